/* Stand-in for MPAndroidChart 3.0 (not served here): a job that moves the chart's view to an x value. */
package com.github.mikephil.charting.jobs;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MoveViewJob implements Runnable {

    private final float xValue;
    private final View view;

    public MoveViewJob(ViewPortHandler viewPortHandler, float xValue, float yValue,
                       Transformer transformer, View view) {
        this.xValue = xValue;
        this.view = view;
    }

    @Override
    public void run() {
        ((LineChart) view).moveViewToX(xValue);
    }
}
