/*
 * Tells whether a boxed Double holds a real value: false for null and for NaN, true for
 * infinities.
 */
package com.nornelin.sensortag.util;

/**
 * Helpers for manipulating number purpose
 */
public final class NumberUtils {
    /**
     * Private constructor to prevent instantiation.
     */
    private NumberUtils() {
    }

    /**
     * Is given number a number ?
     */
    public static boolean isANumber(Double number) {
        return number != null && !Double.isNaN(number);
    }

}
