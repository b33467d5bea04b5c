/*
 * Stand-in for MPAndroidChart 3.0's LineChart (not served here): holds the data, axes, legend,
 * view port and transformers that the app sets and reads, shows a window of the x range, and
 * draws through its LineChartRenderer.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

public class LineChart extends View implements LineDataProvider {

    protected LineChartRenderer mRenderer;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected ChartTouchListener mChartTouchListener;
    protected ArrayList<Runnable> mJobs = new ArrayList<>();

    private LineData mData;
    private XAxis mXAxis;
    private YAxis mAxisLeft;
    private YAxis mAxisRight;
    private Legend mLegend;
    private Description mDescription;
    private Transformer mLeftTransformer;
    private Transformer mRightTransformer;
    private String mNoDataText = "No chart data available.";
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mLowestVisibleX;
    private float mDragOffsetX;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mTouchEnabled = true;
    private OnChartGestureListener mGestureListener;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mChartTouchListener = new BarLineChartTouchListener();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLegend = new Legend();
        mDescription = new Description();
        mLeftTransformer = new Transformer(this, mAxisLeft);
        mRightTransformer = new Transformer(this, mAxisRight);
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * Empty here, like the two setters below. MPAndroidChart stores these flags and uses them for
     * the grid background and for highlighting on drag or tap.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /**
     * Only stored here, and this stub has no onTouchEvent, so touches never reach
     * mChartTouchListener. MPAndroidChart forwards them when touch is enabled.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragOffsetX(float offset) {
        mDragOffsetX = offset;
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftTransformer : mRightTransformer;
    }

    /** Recomputes the axes from the data, after data were added or changed. */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
        updateScale();
        invalidate();
    }

    private float xSpan() {
        return mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
    }

    private void updateScale() {
        mViewPortHandler.setScaleX(getVisibleXRange() > 0 && getVisibleXRange() < xSpan()
                ? xSpan() / getVisibleXRange() : 1f);
        moveViewToX(mLowestVisibleX);
    }

    public void setVisibleXRangeMaximum(float range) {
        mVisibleXRangeMaximum = range;
        updateScale();
    }

    /** The width of the x window shown: the whole range, or at most the maximum set. */
    public float getVisibleXRange() {
        // MPAndroidChart measures this from the viewport as highest minus lowest visible x; here
        // it is the smaller of span and maximum.
        return Math.min(xSpan(), mVisibleXRangeMaximum);
    }

    public float getLowestVisibleX() {
        return mLowestVisibleX;
    }

    /** Shows the window starting at this x value, kept within the data. */
    public void moveViewToX(float xValue) {
        // Moves at once. MPAndroidChart instead queues a move job, posted once the chart has
        // dimensions and otherwise kept in mJobs.
        float highest = mXAxis.getAxisMaximum() - getVisibleXRange();
        mLowestVisibleX = Math.max(mXAxis.getAxisMinimum(), Math.min(xValue, highest));
        invalidate();
    }

    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis) {
        float[] point = {x, y};
        getTransformer(axis).pixelsToValue(point);
        return new MPPointD(point[0], point[1]);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        for (Runnable job : mJobs) {
            post(job);
        }
        mJobs.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // MPAndroidChart draws the no-data text when data is null; this stub draws nothing.
        if (mData != null) {
            mRenderer.drawData(canvas);
        }
    }
}
