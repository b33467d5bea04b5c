/*
 * Converts between dp and px using the system display density: at density 2.0, 8 dp gives 16 px
 * and 16 px gives 8 dp.
 */
package com.nornelin.sensortag.util;

import android.content.res.Resources;

/**
 * Conversions between pixels and density-independent pixels.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
