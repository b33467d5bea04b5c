/*
 * Turns the start and stop callbacks of every activity in the application into two app-level
 * events by counting the activities that are currently started. The constructor registers the
 * counter with the application. Listeners added through addListener are told when the count leaves
 * zero or returns to it.
 */
package com.nornelin.sensortag;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app goes to the background (no activity started any more) and when
 * it comes back to the foreground (an activity starts again).
 */
public class BackgroundManager implements Application.ActivityLifecycleCallbacks
{
    public interface Listener
    {
        void onBecameForeground();

        void onBecameBackground();
    }

    private final List<Listener> mListeners = new ArrayList<>();
    /**
     * Number of activities between onStart and onStop. The manager must be built before any
     * activity starts, or the first stop would push this below zero.
     */
    private int mStartedActivities = 0;

    public BackgroundManager(Application application)
    {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addListener(Listener listener)
    {
        mListeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        // The post-increment tests the old value, so only the step from 0 to 1 reports foreground.
        // If activity A starts and then B starts, only A's start fires.
        if (mStartedActivities++ == 0) {
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        // The pre-decrement tests the new value. When A opens B, B starts before A stops, so the
        // count goes 1, 2, 1 and background never fires.
        if (--mStartedActivities == 0) {
            for (Listener listener : mListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
