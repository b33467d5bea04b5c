/* Stand-in for Alligator 2's ScreenResult: what a screen opened for result hands back. */
package me.aartikov.alligator;

public interface ScreenResult {
}
