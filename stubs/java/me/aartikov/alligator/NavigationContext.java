/* Stand-in for Alligator 2's NavigationContext: the resumed activity that carries out navigation. */
package me.aartikov.alligator;

import android.app.Activity;

import me.aartikov.alligator.listeners.ScreenResultListener;

public class NavigationContext {

    final Activity activity;
    final ScreenResultListener screenResultListener;

    private NavigationContext(Builder builder) {
        activity = builder.activity;
        screenResultListener = builder.screenResultListener;
    }

    /**
     * Keeps only the activity and a result listener, whereas Alligator's builder also takes
     * fragment containers and other listeners.
     */
    public static class Builder {

        private final Activity activity;
        private ScreenResultListener screenResultListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder screenResultListener(ScreenResultListener listener) {
            screenResultListener = listener;
            return this;
        }

        public NavigationContext build() {
            return new NavigationContext(this);
        }
    }
}
