/*
 * Extends the MPAndroidChart line chart so that each cubic Bezier data set, once drawn, is handed
 * with its path to an optional listener. init() installs a renderer that calls back into this
 * chart, and onDrawCubic passes the call on to whatever was given to setOnDrawCallback. Two
 * helpers halt fling scrolling and center the visible range on an x value.
 */
package com.nornelin.sensortag.view;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.jobs.MoveViewJob;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;

public class LineChartOnDraw extends LineChart implements LineChartRendererOnDraw.OnDrawCallback {

    private LineChartRendererOnDraw.OnDrawCallback mOnDrawCallback;

    public LineChartOnDraw(Context context) {
        super(context);
    }

    public LineChartOnDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartOnDraw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LineChartRendererOnDraw.OnDrawCallback getOnDrawCallback() {
        return mOnDrawCallback;
    }

    public void setOnDrawCallback(LineChartRendererOnDraw.OnDrawCallback onDrawCallback) {
        this.mOnDrawCallback = onDrawCallback;
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init(), so this renderer replaces the parent's and reuses the animator
        // and viewport handler already set up; the chart serves as both callback and data
        // provider.
        mRenderer = new LineChartRendererOnDraw(this, this, mAnimator, mViewPortHandler);
    }

    @Override
    public void onDrawCubic(LineDataSet dataSet, Path path) {
        // With no callback set, drawing goes on without notification.
        if (mOnDrawCallback != null) {
            mOnDrawCallback.onDrawCubic(dataSet, path);
        }
    }

    public void stopAnyScroll() {
        ((BarLineChartTouchListener) mChartTouchListener).stopDeceleration();
    }

    public void centerViewTo(float xIndex) {
        // Visible x range is the axis maximum divided by the zoom, e.g. max 100 at scaleX 4 gives
        // 25, so centering on 50 moves the left edge to 37.5.
        float xsInView = getXAxis().getAxisMaximum() / mViewPortHandler.getScaleX();
        Runnable job = new MoveViewJob(mViewPortHandler, xIndex - (xsInView / 2f),
                0, getTransformer(YAxis.AxisDependency.LEFT), this);
        // Before the chart has dimensions the job is kept in mJobs instead of being posted.
        if (mViewPortHandler.hasChartDimens()) {
            post(job);
        } else {
            mJobs.add(job);
        }
    }

}
