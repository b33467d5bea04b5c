package com.nornelin.sensortag.service;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the app's services.
 */
public abstract class BaseService extends Service {

    /**
     * Runs at once on the main thread, or posts there from another thread.
     */
    protected void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
