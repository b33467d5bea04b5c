/*
 * Shows a live line graph of one sensor reading, selected by the inherited mType. Once a sensor
 * connects, readSensor reads the current value, updates the text, clamps the value to the gauge
 * range (taking log10 for logarithmic gauges), appends it to a single data set and posts itself
 * again after INTERVAL ms on mHandler; stopping or disconnecting clears those posts. A draw
 * callback on the chart places mBlueDot at the right edge of the plot and realigns the
 * comfort-zone band horizontally. onViewDrawn sets the band's vertical position by converting its
 * bounds to pixels. mBufferPoint is the shared scratch point for these conversions.
 */
package com.nornelin.sensortag.fragment;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.GaugeDetailContent;
import com.nornelin.sensortag.util.MPAndroidChartUtils;
import com.nornelin.sensortag.view.LineChartOnDraw;
import com.nornelin.sensortag.view.LineChartRendererOnDraw;

import java.util.ArrayList;
import java.util.List;

public class DashboardDetailGraphFragment extends DashboardDetailFragment {
    /**
     * Both the widest x span shown at once and the number of entries a new data set is seeded
     * with, so the first line spans the whole window.
     */
    private static final int MAX_X_RANGE = 10;
    /**
     * Delay between sensor reads; the x-axis labels read each entry step as one second.
     */
    private static final int INTERVAL = 1000;//ms
    @Bind(R.id.comfort_zone_view) TextView mComfortZoneView;
    @Bind(R.id.value) TextView mTextViewValue;
    @Bind(R.id.value_type) TextView mTextViewValueType;
    @Bind(R.id.line_chart) LineChartOnDraw mLineChart;
    @Bind(R.id.blue_dot) View mBlueDot;

    /**
     * Built in onCreate, before onCreateView, whose initYAxis and comfort-zone code read the gauge
     * range from it.
     */
    private GaugeDetailContent mGaugeContent;
    private Handler mHandler = new Handler();
    /**
     * Two-element [x, y] point, overwritten in place by each transformer or PathMeasure call, so
     * no value carries over between uses.
     */
    private float[] mBufferPoint= new float[2];
    /**
     * Stays null until the first reading arrives; createDatasetIfNeeded creates it only once.
     */
    private LineDataSet mLineDataSet;
    /**
     * Kept so the draw callback can read the root's width when placing the dot.
     */
    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGaugeContent = GaugeDetailContent.gaugeDetailContent(mType);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_dashboard_detail_graph, container, false);
        // Must run before initViews, which dereferences the bound views.
        ButterKnife.bind(this, mRootView);
        initViews();
        return mRootView;
    }

    @Override protected void onViewDrawn() {
        super.onViewDrawn();
        // Pixel positions come from the chart's transformer, so the band is placed only once the
        // chart has been drawn at its final size.
        updateYComfortView();
    }

    @Override public void onStop() {
        super.onStop();
        // Drops any pending readSensor post, which ends the polling loop.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        mTextViewValueType.setText(getString(mType.getLearnAndPlayToolbarTitleId()));
        initGraph();
        initComfortView();
    }

    /**
     * Matches the band's horizontal extent to the chart's content area. Each side is the chart's
     * margin plus the viewport offset reserved for axis labels. For example, a leftMargin of 16
     * and an offsetLeft of 40 give the band a leftMargin of 56.
     */
    @SuppressWarnings("ConstantConditions") private void updateXComfortView() {
        ViewGroup.MarginLayoutParams layoutParamsTextView =
              (ViewGroup.MarginLayoutParams) mComfortZoneView.getLayoutParams();
        float leftValueOffset = mLineChart.getViewPortHandler().offsetLeft();
        layoutParamsTextView.leftMargin =
              (int) (((ViewGroup.MarginLayoutParams) mLineChart.getLayoutParams()).leftMargin + leftValueOffset);
        int rightValueOffset = (int) mLineChart.getViewPortHandler().offsetRight();
        layoutParamsTextView.rightMargin =
              ((ViewGroup.MarginLayoutParams) mLineChart.getLayoutParams()).rightMargin + rightValueOffset;
        mComfortZoneView.requestLayout();
    }

    /**
     * Maps the comfort zone's end (top) and start (bottom) to pixels on the left axis. Log10 is
     * applied first for logarithmic gauges, to match the plotted values. Only y is used. With the
     * end at 100 px, the start at 300 px and a chart topMargin of 20, the band's Y is 120 and its
     * height is 300 − 120 + 20 = 200.
     */
    @SuppressWarnings("ConstantConditions") private void updateYComfortView() {
        mBufferPoint[0] = 0;
        mBufferPoint[1] = (float) (mGaugeContent.isLogarithmic() ?
              Math.log10(mGaugeContent.getComfortZoneEnd()) : mGaugeContent.getComfortZoneEnd());
        mLineChart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(mBufferPoint);
        // Transformer pixels are relative to the chart, so adding the chart's top margin gives the
        // position in the parent.
        mComfortZoneView.setY(mBufferPoint[1] + ((ViewGroup.MarginLayoutParams) mLineChart.getLayoutParams()).topMargin);

        mBufferPoint[0] = 0;
        mBufferPoint[1] = (float) (mGaugeContent.isLogarithmic() ?
              Math.log10(mGaugeContent.getComfortZoneStart()) : mGaugeContent.getComfortZoneStart());
        mLineChart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(mBufferPoint);
        ViewGroup.LayoutParams layoutParams = mComfortZoneView.getLayoutParams();
        layoutParams.height = (int) (mBufferPoint[1] - mComfortZoneView.getY()
              + ((ViewGroup.MarginLayoutParams) mLineChart.getLayoutParams()).topMargin);
        // Reveals the band that initComfortView hid, now that it has a position.
        mComfortZoneView.setVisibility(View.VISIBLE);
    }

    private void initComfortView() {
        // Hidden until updateYComfortView has positioned it.
        mComfortZoneView.setVisibility(View.INVISIBLE);
        mComfortZoneView.setTextColor(getResources().getColor(mType.getColorDarkId()));
        // mutate gives this view its own drawable state, so the filter doesn't tint other views
        // sharing the same background.
        Drawable gradientDrawable = mComfortZoneView.getBackground().mutate();
        // Multiplying by black zeroes the original RGB and the added colour replaces it, so the
        // background becomes the type's colour while keeping its alpha.
        gradientDrawable.setColorFilter(
                new LightingColorFilter(
                        Color.BLACK,
                        App.getContext().getResources().getColor(mType.getColorId())
                )
        );
        mComfortZoneView.setBackground(gradientDrawable);
    }

    private void initGraph() {
        mLineChart.setOnDrawCallback(
                new LineChartRendererOnDraw.OnDrawCallback() {
                    @Override public void onDrawCubic(LineDataSet dataSet, Path path) {
                        // The position at the full path length is the end of the drawn line, in
                        // chart pixels.
                        PathMeasure pm = new PathMeasure(path, false);
                        pm.getPosTan(pm.getLength(), mBufferPoint, null);
                        // Hides the dot when that end point falls outside the chart's content
                        // area.
                        if (mLineChart.getViewPortHandler().isInBounds(mBufferPoint[0], mBufferPoint[1])) {
                            float rootWidth = mRootView.getWidth();
                            float valueOffset = mLineChart.getViewPortHandler().offsetRight();
                            // Right edge of the content area in root coordinates: the root width
                            // minus the chart's right margin and right viewport offset.
                            int x = (int) (rootWidth - (((ViewGroup.MarginLayoutParams) mLineChart.getLayoutParams())
                                    .rightMargin + valueOffset));
                            // Half the dot's height is subtracted so that a dot as wide as it is
                            // tall is centred on that edge.
                            x -= mBlueDot.getHeight() / 2;
                            mBlueDot.setX(x);
                            mBlueDot.setY(mBufferPoint[1] - mBlueDot.getHeight() / 2 +
                                    ((ViewGroup.MarginLayoutParams) mLineChart.getLayoutParams()).topMargin);
                            mBlueDot.setVisibility(View.VISIBLE);
                        } else {
                            mBlueDot.setVisibility(View.INVISIBLE);
                        }

                        // Repeated on every draw because the viewport offsets depend on the
                        // current axis labels.
                        updateXComfortView();
                    }
                }
        );
        // The data comes last: an empty LineData, which gets its data set on the first reading.
        initGraphProperties();
        initXAxis();
        initYAxis();
        initGraphData();
    }

    private void initGraphProperties( ) {
        Description description = new Description();
        // The description and no-data texts are emptied so nothing is drawn before the first
        // reading.
        description.setText("");
        mLineChart.setTouchEnabled(false);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.setDescription(description);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setNoDataText("");
        mLineChart.getAxisRight().setDrawGridLines(false);
    }

    private void initGraphData() {
        LineData data = new LineData();
        mLineChart.setData(data);
    }

    /**
     * Seeds MAX_X_RANGE entries at x = 0 to 9, all with the first value, so the graph starts as a
     * flat line across the whole window. Later readings are appended after these.
     */
    private void createDataSet(float value) {
        List<Entry> data = new ArrayList<>();
        for (int i = 0; i < MAX_X_RANGE; i++){
            data.add(new Entry(i, value));
        }
        mLineDataSet = new LineDataSet(data, "values");
        mLineDataSet.setColor(getResources().getColor(mType.getColorId()));
        mLineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        mLineDataSet.setLineWidth(4f);
        mLineDataSet.setDrawCircles(false);
        mLineDataSet.setDrawValues(false);
        mLineDataSet.setAxisDependency(mLineChart.getAxisLeft().getAxisDependency());
    }

    private void initYAxis() {
        mLineChart.getAxisRight().setDrawLabels(false);
        // The axis bounds use the same space as the plotted values: a logarithmic gauge from 1 to
        // 10000 gives an axis from 0 to 4.
        float min = (float) (mGaugeContent.isLogarithmic() ?
              Math.log10(mGaugeContent.getGaugeMinValue()) : mGaugeContent.getGaugeMinValue());
        float max = (float) (mGaugeContent.isLogarithmic() ?
              Math.log10(mGaugeContent.getGaugeMaxValue()) : mGaugeContent.getGaugeMaxValue());
        mLineChart.getAxisLeft().setAxisMaximum(max);
        mLineChart.getAxisLeft().setAxisMinimum(min);
        mLineChart.getAxisLeft().setValueFormatter(new MPAndroidChartUtils.YFormatter(mType));
        // Forces exactly six evenly spaced labels between the minimum and the maximum.
        mLineChart.getAxisLeft().setLabelCount(6, true);
        mLineChart.getAxisLeft().setDrawAxisLine(false);
        mLineChart.getAxisRight().setDrawAxisLine(false);
        mLineChart.getAxisLeft().setTextColor(getResources().getColor(R.color.blue));
        mLineChart.getAxisLeft()
                .setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirNextLTPro-Bold.otf"));
        mLineChart.getAxisLeft().setTextSize(13f);
    }

    private void initXAxis() {
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getXAxis().setTextColor(getResources().getColor(R.color.gray));
        mLineChart.getXAxis().setTextSize(13f);
        mLineChart.getXAxis().setAvoidFirstLastClipping(true);
        limitXAxis();
        mLineChart.getXAxis().setValueFormatter(getXAxisValueFormatter());
    }

    /**
     * Labels each x as seconds before the newest entry. With 15 entries, x = 14 shows the "now"
     * string and x = 10 shows "-4s". Rounding absorbs the float positions the axis asks for.
     */
    @NonNull private IAxisValueFormatter getXAxisValueFormatter() {
        return new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        int valueRounded = Math.round(value);
                        int seconds = mLineChart.getData().getEntryCount() - 1 - valueRounded;
                        return seconds == 0 ? getString(R.string.graph_now) : "-" + seconds + "s";
                    }
                };
    }

    /**
     * The text shows the raw value, while the chart gets the clamped and possibly log-scaled one.
     * The chart then scrolls so the newest entry stays in view.
     */
    protected void valueWasUpdated(Double value) {
        computeValueText(value);
        Double targetValue = getTargetValue(value);

        createDatasetIfNeeded(targetValue);
        populateChartWithNewValue(targetValue);

        // The visible-range limit is computed from the current x range, so it is applied again
        // after each append.
        limitXAxis();
        mLineChart.moveViewToX(mLineChart.getData().getEntryCount());
    }

    private void computeValueText(Double value) {
        SpannableStringBuilder sb =
              mType.getSpannableStringBuilder(value, R.style.TextValueDashBoard, R.style.TextUnitDashBoard);
        mTextViewValue.setText(sb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Clamps first, then takes the log. With a minimum of 1 and a maximum of 10000 on a
     * logarithmic gauge, 0 becomes 1 and then 0, and 50000 becomes 10000 and then 4.
     */
    @NonNull private Double getTargetValue(Double value) {
        Double targetValue = value;
        targetValue = Math.min(mGaugeContent.getGaugeMaxValue(), targetValue);
        targetValue = Math.max(mGaugeContent.getGaugeMinValue(), targetValue);
        targetValue = mGaugeContent.isLogarithmic() ? Math.log10(targetValue) : targetValue;
        return targetValue;
    }

    private void createDatasetIfNeeded(Double targetValue) {
        if (mLineDataSet == null) {
            createDataSet(targetValue.floatValue());
            mLineChart.getData().addDataSet(mLineDataSet);
        }
    }

    private void populateChartWithNewValue(Double targetValue) {
        // Using the entry count as x keeps positions consecutive. The first reading is added at x
        // = 10, right after the ten seeded entries.
        Entry newEntry = new Entry(mLineDataSet.getEntryCount(), targetValue.floatValue());
        mLineDataSet.addEntry(newEntry);
        // The data is refreshed first (its min and max), then the chart recalculates its axes and
        // redraws.
        mLineChart.getData().notifyDataChanged();
        mLineChart.notifyDataSetChanged();
    }

    private void limitXAxis() {
        mLineChart.setVisibleXRangeMaximum(MAX_X_RANGE);
    }

    @Override public void onSensorConnected() {
        super.onSensorConnected();
        // Starts the polling loop; onSensorDisconnected and onStop end it.
        readSensor();
    }

    @Override public void onSensorsEnabled() {

    }

    @Override public void onBatteryServiceUnavailable() {

    }

    @Override public void onSensorDisconnected() {
        super.onSensorDisconnected();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override public void onBatteryLevelRead(Integer newBatteryLevel) {

    }

    /**
     * Reads the field of the current value buffer that matches mType. Other types skip the update
     * but still reschedule. Each call posts exactly one follow-up read after INTERVAL ms.
     */
    @SuppressWarnings("ConstantConditions") private void readSensor() {
        switch (mType) {
            case LearnAndPlayTypeNoiseLevel:
                valueWasUpdated(mSensorReaderWrapper.readCurrentValueBuffer().getSoundLevel());
                break;
            case LearnAndPlayTypeHumidity:
                valueWasUpdated(mSensorReaderWrapper.readCurrentValueBuffer().getHumidity());
                break;
            case LearnAndPlayTypeIlluminance:
                valueWasUpdated(mSensorReaderWrapper.readCurrentValueBuffer().getIlluminance());
                break;
            case LearnAndPlayTypeTemperature:
                valueWasUpdated(mSensorReaderWrapper.readCurrentValueBuffer().getTemperature());
                break;
            default:
                break;
        }
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                readSensor();
            }
        }, INTERVAL);
    }
}
