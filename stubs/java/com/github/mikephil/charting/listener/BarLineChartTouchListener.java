/* Stand-in for MPAndroidChart 3.0 (not served here): the touch handling of a line chart; charts here do not scroll on their own. */
package com.github.mikephil.charting.listener;

public class BarLineChartTouchListener extends ChartTouchListener {

    public void stopDeceleration() {
    }
}
