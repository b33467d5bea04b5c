/*
 * Sends a debug line through Timber, prefixed with the instance's simple class name and identity
 * hash, so logs from separate instances can be told apart.
 */
package com.nornelin.sensortag.util;

import timber.log.Timber;

/**
 * Helpers for manipulating log purpose
 */
public final class LogUtils {

    /**
     * Private constructor to prevent instantiation.
     */
    private LogUtils() {
    }

    public static void logInstance(Object instance, String logTxt) {
        Timber.d(instance.getClass().getSimpleName() + "@" +
                System.identityHashCode(instance) + ": " + logTxt);
    }
}
