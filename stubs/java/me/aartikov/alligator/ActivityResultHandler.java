/*
 * Stand-in for Alligator 2's ActivityResultHandler: turns an activity result back into the
 * ScreenResult of the screen that was opened for it, for the bound screen-result listener.
 */
package me.aartikov.alligator;

import android.app.Activity;
import android.content.Intent;

import me.aartikov.alligator.screenimplementations.ActivityScreenImplementation;

public class ActivityResultHandler {

    static final String KEY_RESULT = "me.aartikov.alligator.KEY_RESULT";

    private final AndroidNavigator navigator;

    ActivityResultHandler(AndroidNavigator navigator) {
        this.navigator = navigator;
    }

    public void handle(int requestCode, int resultCode, Intent data) {
        Class<? extends Screen> screenClass = navigator.screenClassOfRequest(requestCode);
        NavigationContext context = navigator.context;
        if (screenClass == null || context == null || context.screenResultListener == null) {
            return;
        }
        ScreenResult result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            result = (ScreenResult) data.getSerializableExtra(KEY_RESULT);
        }
        context.screenResultListener.onScreenResult(screenClass, result);
    }
}
