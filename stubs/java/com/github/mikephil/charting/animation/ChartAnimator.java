/* Stand-in for MPAndroidChart 3.0 (not served here): the chart's animation phase; charts here draw at once. */
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    public float getPhaseY() {
        return 1f;
    }
}
