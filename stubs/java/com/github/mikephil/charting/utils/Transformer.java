/* Stand-in for MPAndroidChart 3.0 (not served here): maps values of one axis to pixels of the content area and back. */
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;

public class Transformer {

    private final LineChart chart;
    private final YAxis axis;

    public Transformer(LineChart chart, YAxis axis) {
        this.chart = chart;
        this.axis = axis;
    }

    private float xScale() {
        float range = chart.getVisibleXRange();
        return range > 0 ? chart.getViewPortHandler().contentWidth() / range : 0f;
    }

    private float yScale() {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return range > 0 ? chart.getViewPortHandler().contentHeight() / range : 0f;
    }

    /** Turns pairs of (x, y) values into pixels, in place. */
    public void pointValuesToPixel(float[] points) {
        ViewPortHandler port = chart.getViewPortHandler();
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = port.offsetLeft() + (points[i] - chart.getLowestVisibleX()) * xScale();
            points[i + 1] = port.offsetTop() + (axis.getAxisMaximum() - points[i + 1]) * yScale();
        }
    }

    /** Turns pairs of (x, y) pixels into values, in place. */
    public void pixelsToValue(float[] pixels) {
        ViewPortHandler port = chart.getViewPortHandler();
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = xScale() == 0 ? 0 : chart.getLowestVisibleX() + (pixels[i] - port.offsetLeft()) / xScale();
            pixels[i + 1] = yScale() == 0 ? 0 : axis.getAxisMaximum() - (pixels[i + 1] - port.offsetTop()) / yScale();
        }
    }
}
