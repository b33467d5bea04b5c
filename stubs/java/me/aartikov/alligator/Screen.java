/* Stand-in for Alligator 2's Screen (the library is not served here): a screen to navigate to. */
package me.aartikov.alligator;

public interface Screen {
}
