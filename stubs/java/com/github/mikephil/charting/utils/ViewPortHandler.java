/* Stand-in for MPAndroidChart 3.0 (not served here): the chart's size, the content area inside fixed offsets, and the horizontal zoom. */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    /**
     * The library sets each offset from the chart's axes, legend and extra offsets, but here all
     * four offsets stay fixed at 20 pixels.
     */
    private static final float OFFSET = 20f;
    private float chartWidth;
    private float chartHeight;
    private float scaleX = 1f;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public boolean hasChartDimens() {
        return chartWidth > 0 && chartHeight > 0;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public float offsetLeft() {
        return OFFSET;
    }

    public float offsetRight() {
        return OFFSET;
    }

    public float offsetTop() {
        return OFFSET;
    }

    public float offsetBottom() {
        return OFFSET;
    }

    public float contentWidth() {
        return chartWidth - offsetLeft() - offsetRight();
    }

    public float contentHeight() {
        return chartHeight - offsetTop() - offsetBottom();
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public boolean isInBounds(float x, float y) {
        return x >= offsetLeft() && x <= chartWidth - offsetRight()
                && y >= offsetTop() && y <= chartHeight - offsetBottom();
    }
}
