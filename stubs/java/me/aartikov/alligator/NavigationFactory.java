/* Stand-in for Alligator 2's NavigationFactory: how each screen class is opened. */
package me.aartikov.alligator;

import me.aartikov.alligator.screenimplementations.ScreenImplementation;

public interface NavigationFactory {

    ScreenImplementation getScreenImplementation(Class<? extends Screen> screenClass);
}
