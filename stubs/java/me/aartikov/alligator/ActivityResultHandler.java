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

    private Class<? extends Screen> pendingScreenClass;
    private ScreenResult pendingResult;

    /**
     * An activity gets its results before it resumes, while no context is bound: the result then
     * waits for the next bind.
     */
    public void handle(int requestCode, int resultCode, Intent data) {
        Class<? extends Screen> screenClass = navigator.screenClassOfRequest(requestCode);
        if (screenClass == null) {
            return;
        }
        pendingScreenClass = screenClass;
        pendingResult = resultCode == Activity.RESULT_OK && data != null
                ? (ScreenResult) data.getSerializableExtra(KEY_RESULT) : null;
        deliverPending();
    }

    void deliverPending() {
        NavigationContext context = navigator.context;
        if (pendingScreenClass != null && context != null && context.screenResultListener != null) {
            Class<? extends Screen> screenClass = pendingScreenClass;
            pendingScreenClass = null;
            context.screenResultListener.onScreenResult(screenClass, pendingResult);
        }
    }
}
