/* Stand-in for Alligator 2's ScreenImplementation: how one screen class is shown. */
package me.aartikov.alligator.screenimplementations;

public interface ScreenImplementation {
}
