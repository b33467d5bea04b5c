/* Stand-in for Alligator 2's Navigator: the navigation commands the app gives. */
package me.aartikov.alligator;

public interface Navigator {

    void goForward(Screen screen);

    void finish();

    void finishWithResult(ScreenResult result);

    void reset(Screen screen);
}
