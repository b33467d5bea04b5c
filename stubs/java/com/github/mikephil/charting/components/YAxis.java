/* Stand-in for MPAndroidChart 3.0 (not served here): a y axis, left or right. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mStartAtZero = true;

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    /**
     * MPAndroidChart sets the minimum to 0 or resets it; here only calculate widens the range.
     */
    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        super.calculate(mStartAtZero && !mCustomAxisMin ? Math.min(0f, dataMin) : dataMin, dataMax);
    }
}
