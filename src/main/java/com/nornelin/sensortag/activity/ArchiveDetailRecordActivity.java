/*
 * Plots a stored record's samples as four line series (illuminance, temperature, noise and
 * humidity) on a zoomable main chart and on a small touch-free chart under a seek bar. At most two
 * series are selected at once; each selection borrows one of two floating value cells and one of
 * the main chart's two Y axes from pools, and gives them back when it is dropped or pushed out.
 * Each time the main chart draws a series path, its callback finds the point on that path at the
 * chart's horizontal center, moves the series' cell there showing the value, and moves the seek
 * bar. Dragging the seek bar recenters the chart instead. onCreate builds data, charts, cells and
 * listeners before forcing the first two selections, and sizes that depend on layout wait for
 * onViewDrawn.
 */
package com.nornelin.sensortag.activity;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.db.Record;
import com.nornelin.sensortag.db.Sample;
import com.nornelin.sensortag.model.EvictingQueue;
import com.nornelin.sensortag.model.LearnAndPlayType;
import com.nornelin.sensortag.util.MPAndroidChartUtils;
import com.nornelin.sensortag.util.ViewUtils;
import com.nornelin.sensortag.view.GraphButton;
import com.nornelin.sensortag.view.GraphCell;
import com.nornelin.sensortag.view.LineChartOnDraw;
import com.nornelin.sensortag.view.LineChartRendererOnDraw;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ArchiveDetailRecordActivity extends BaseArchiveDetailActivity {

    /**
     * Toggles one series from its button, using the main-chart data set and type fixed at
     * construction, then refreshes which series are visible.
     */
    private class GraphButtonClickListener implements View.OnClickListener {

        private LineDataSet mLineDataSet;
        private LearnAndPlayType mLearnAndPlayType;

        public GraphButtonClickListener(LineDataSet lineDataSet, LearnAndPlayType learnAndPlayType) {
            mLineDataSet = lineDataSet;
            mLearnAndPlayType = learnAndPlayType;
        }

        @Override
        public void onClick(View view) {
            handleSelection((GraphButton) view, mLineDataSet, mLearnAndPlayType);
            updateUI();
        }
    }

    /**
     * Holds everything one selected series owns while selected: its button, its borrowed cell and
     * Y axis, and the data set and type used to format the cell's value. The cell and axis are
     * null until handleSelection polls them from the pools.
     */
    private static class SelectionData {

        private GraphButton mGraphButton;
        private GraphCell mGraphCell;
        private LineDataSet mLineDataSet;
        private YAxis mRelativeYAxis;
        private LearnAndPlayType mLearnAndPlayType;

        public SelectionData(GraphButton graphButton, GraphCell graphCell, LineDataSet lineDataSet, LearnAndPlayType learnAndPlayType) {
            mGraphButton = graphButton;
            mGraphCell = graphCell;
            mLineDataSet = lineDataSet;
            mLearnAndPlayType = learnAndPlayType;
        }

        public YAxis getRelativeYAxis() {
            return mRelativeYAxis;
        }

        public void setRelativeYAxis(YAxis relativeYAxis) {
            mRelativeYAxis = relativeYAxis;
        }

        public void setGraphCell(GraphCell graphCell) {
            this.mGraphCell = graphCell;
        }

        public GraphButton getGraphButton() {
            return mGraphButton;
        }

        public GraphCell getGraphCell() {
            return mGraphCell;
        }

        public LineDataSet getLineDataSet() {
            return mLineDataSet;
        }

        public LearnAndPlayType getLearnAndPlayType() {
            return mLearnAndPlayType;
        }
    }

    public static final String TYPE_LABEL_HUMIDITY = "Humidity";
    public static final String TYPE_LABEL_ILLUMINANCE = "Illuminance";
    public static final String TYPE_LABEL_NOISE = "Noise";
    public static final String TYPE_LABEL_TEMPERATURE = "Temperature";

    /**
     * Extra room, in the series' own units, added above and below a selected series on its Y axis;
     * see bindYAxisToLineDataSet.
     */
    private static final int Y_RANGE_MARGIN = 3;
    /**
     * Only two cells and two Y axes exist, one of each per selection, so the selection queue is
     * sized to this count.
     */
    private static final int MAX_SELECTION = 2;
    private final EvictingQueue<SelectionData> mSelectionData = new EvictingQueue<>(MAX_SELECTION);
    /**
     * Pools of unused cells and Y axes, each holding two items at start; a selection takes one of
     * each and its release puts them back.
     */
    private final Queue<GraphCell> mAvailableGraphCells = new LinkedList<>();
    private final Queue<YAxis> mAvailableYAxis = new LinkedList<>();

    @Bind(R.id.chart_container)
    ViewGroup mGraphContainer;

    @Bind(R.id.graph_seekbar)
    SeekBar mSeekBar;

    @Bind(R.id.button_illuminance)
    GraphButton mGraphButtonIlluminance;

    @Bind(R.id.button_temperature)
    GraphButton mGraphButtonTemperature;

    @Bind(R.id.button_noise)
    GraphButton mGraphButtonNoise;

    @Bind(R.id.button_humidity)
    GraphButton mGraphButtonHumidity;

    @Bind(R.id.line_chart)
    LineChartOnDraw mLineChart;

    @Bind(R.id.seek_line_chart)
    LineChartOnDraw mSeekLineChart;

    @Bind(R.id.marker_line)
    View mMarkerLine;

    private LineDataSet mIlluminanceDataSet;
    private LineDataSet mTemperatureDataSet;
    private LineDataSet mNoiseDataSet;
    private LineDataSet mHumidityDataSet;

    /**
     * Seek bar maximum; it starts at 100 and initSeekBar replaces it with the bar's pixel width.
     */
    private int mMaxSeekBar = 100;
    /**
     * False while the user drags the seek bar, so the draw callback stops setting progress under
     * their finger.
     */
    private boolean mIsSeekBarUpdateEnable = true;

    /**
     * Scratch point reused on every draw; getCubicCenterPosition overwrites both values before
     * updateGraphCell reads them.
     */
    private float[] mBuffer = new float[2];
    private int onDrawUtilDotSize;
    private PathMeasure onDrawUtilPathMeasure;

    @Override
    protected int getRecordDrawableId() {
        return R.drawable.archive_record;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_archive_detail_record_content;
    }

    /**
     * Filled by initDataFromRecord: index i in each list is sample i, and mXVals holds that
     * sample's time label.
     */
    private List<String> mXVals = new ArrayList<>();
    private List<Entry> mYIlluminanceVals = new ArrayList<>();
    private List<Entry> mYTemperatureVals = new ArrayList<>();
    private List<Entry> mYNoiseVals = new ArrayList<>();
    private List<Entry> mYHumidityVals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the init steps below, as they all touch the bound fields.
        ButterKnife.bind(this);

        // The data sets must exist before the charts, the listeners and the forced selections,
        // which all take them as arguments.
        initDataFromRecord(mRecord);

        initMainChart();

        initSeekChart();

        // Must come after initMainChart, whose axis setup fills the Y axis pool, and before the
        // forced selections, which poll both pools.
        initGraphCells();

        initGraphButtonListeners();

        initOnDrawUtils();

        // Force selection of illuminance and temperature
        handleSelection(mGraphButtonIlluminance, mIlluminanceDataSet, LearnAndPlayType.LearnAndPlayTypeIlluminance);
        // Illuminance takes the first items from each pool, the left axis and the LEFT_TO_RIGHT
        // cell; temperature then takes the right axis and the RIGHT_TO_LEFT cell.
        handleSelection(mGraphButtonTemperature, mTemperatureDataSet, LearnAndPlayType.LearnAndPlayTypeTemperature);

        // Hides noise and humidity, whose buttons are not selected, and redraws.
        updateUI();
    }

    /**
     * Rebuilds all series from the record's samples, using the sample index as the X value.
     * Illuminance is stored as log10, so a reading of 1000 is plotted as 3. Readings below 1 lux,
     * the illuminance gauge's minimum, are plotted as 1 lux, as zero would give negative infinity.
     */
    private void initDataFromRecord(Record record) {
        mXVals.clear();
        mYIlluminanceVals.clear();
        mYTemperatureVals.clear();
        mYNoiseVals.clear();
        mYHumidityVals.clear();

        Sample sample;
        // Labels use the default time zone and locale. Because X is the sample index, uneven gaps
        // between samples still plot at even spacing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        for (int i = 0; i < record.getTimeRecords().size(); i++) {
            sample = record.getTimeRecords().get(i);
            mXVals.add(simpleDateFormat.format(sample.getDateRecord()));
            final float illum = (float) Math.log10(Math.max(1, sample.getIlluminance().floatValue()));
            mYIlluminanceVals.add(new Entry(i, illum));
            mYTemperatureVals.add(new Entry(i, sample.getTemperature().floatValue()));
            mYNoiseVals.add(new Entry(i, sample.getNoiseLevel().floatValue()));
            mYHumidityVals.add(new Entry(i, sample.getHumidity().floatValue()));
        }
        initMainDataSets();
    }

    /**
     * Builds a plain line with no point circles and no value labels. Width and curve mode are
     * parameters so that the main chart and the seek chart can differ.
     */
    private LineDataSet initDataSet(List<Entry> yValues, String label, @ColorRes int colorID, float width, LineDataSet.Mode lineDisplayMode) {
        final LineDataSet lineDataSet = new LineDataSet(yValues, label);
        lineDataSet.setColor(getResources().getColor(colorID));
        lineDataSet.setMode(lineDisplayMode);
        lineDataSet.setLineWidth(width);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        return lineDataSet;
    }

    private void initMainDataSets() {
        // Above 1000 samples the main chart draws straight lines of width 2 instead of cubic
        // curves of width 4. For example, 1500 samples give LINEAR at 2, and 800 give CUBIC_BEZIER
        // at 4.
        boolean simplifyDrawing = mXVals.size() > 1000;

        final int lineWidthInDp = simplifyDrawing ? 2 : 4;
        final LineDataSet.Mode mode = simplifyDrawing ? LineDataSet.Mode.LINEAR : LineDataSet.Mode.CUBIC_BEZIER;
        mIlluminanceDataSet = initDataSet(mYIlluminanceVals, TYPE_LABEL_ILLUMINANCE, R.color.illuminance, lineWidthInDp, mode);
        mTemperatureDataSet = initDataSet(mYTemperatureVals, TYPE_LABEL_TEMPERATURE, R.color.temperature, lineWidthInDp, mode);
        mNoiseDataSet = initDataSet(mYNoiseVals, TYPE_LABEL_NOISE, R.color.noise_level, lineWidthInDp, mode);
        mHumidityDataSet = initDataSet(mYHumidityVals, TYPE_LABEL_HUMIDITY, R.color.humidity, lineWidthInDp, mode);
    }

    private void initChart(LineChart lineChart) {
        // An empty description text stops the chart from drawing its default description label;
        // highlighting on tap and on drag are turned off as well.
        final Description description = new Description();
        description.setText("");
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);

        lineChart.getLegend().setEnabled(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDescription(description);
    }

    private void initMainChart() {
        initChart(mLineChart);

        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        mLineChart.getXAxis().setTextColor(getResources().getColor(R.color.gray));
        // Entry X values are sample indices, so the index formatter puts label i of mXVals, the
        // time of sample i, under X position i.
        mLineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(mXVals));


        final LineData lineData = initLineData();
        mLineChart.setData(lineData);

        // Both Y axes go through the same setup, which also adds them to the axis pool, left
        // before right.
        final YAxis yAxisLeft = mLineChart.getAxisLeft();
        initMainChartYAxe(yAxisLeft);

        final YAxis yAxisRight = mLineChart.getAxisRight();
        initMainChartYAxe(yAxisRight);

        // Runs during chart drawing with a data set and its drawn path. It moves that set's cell
        // if the set is selected and, unless a seek drag is under way, sets progress to the
        // maximum times the center's position; for example, a maximum of 300 and a position of 0.5
        // give 150.
        mLineChart.setOnDrawCallback(new LineChartRendererOnDraw.OnDrawCallback() {
            @Override
            public void onDrawCubic(LineDataSet dataSet, Path path) {
                updateGraphCells(path, dataSet);
                if (mIsSeekBarUpdateEnable) {
                    final float normalizedDisplayedTime = computeNormalizedDisplayedTime(dataSet);
                    mSeekBar.setProgress((int) (mMaxSeekBar * normalizedDisplayedTime));
                }
            }
        });

        mLineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            // Only zooming changes how much of the record is visible, so only this gesture resizes
            // the seek thumb; panning reaches the seek bar through the draw callback.
            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                updateSeekThumb();
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }

    private LineData initLineData() {
        return new LineData(mIlluminanceDataSet, mTemperatureDataSet, mNoiseDataSet, mHumidityDataSet);
    }

    private void initMainChartYAxe(YAxis yAxis) {
        // Six labels are fixed over the axis span, but they stay hidden until a selection binds
        // the axis.
        yAxis.setLabelCount(6, true);

        yAxis.setDrawLabels(false);
        yAxis.setTextColor(getResources().getColor(R.color.gray));
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.setYOffset(-ViewUtils.convertPixelsToDp(yAxis.getTextSize()) / 2);

        mAvailableYAxis.add(yAxis);
    }

    private void initSeekChart() {

        initChart(mSeekLineChart);

        mSeekLineChart.getXAxis().setDrawLabels(false);
        mSeekLineChart.getXAxis().setDrawAxisLine(false);
        mSeekLineChart.getAxisLeft().setDrawLabels(false);
        mSeekLineChart.getAxisRight().setDrawLabels(false);

        mSeekLineChart.getAxisLeft().setDrawGridLines(false);
        mSeekLineChart.getAxisRight().setDrawGridLines(false);

        // Display only: this chart takes no drag, zoom or touch input.
        mSeekLineChart.setDragEnabled(false);
        mSeekLineChart.setScaleEnabled(false);
        mSeekLineChart.setTouchEnabled(false);

        final LineData lineData = initSeekLineData();
        mSeekLineChart.setData(lineData);
    }

    private LineData initSeekLineData() {
        final float LINE_WIDTH = 2;
        final LineDataSet.Mode mode = LineDataSet.Mode.CUBIC_BEZIER;
        // Separate data sets over the same value lists, so the axis dependencies and widths set
        // here do not touch the main chart's sets.
        final LineDataSet illuminanceDataSet = initDataSet(mYIlluminanceVals, TYPE_LABEL_ILLUMINANCE, R.color.illuminance, LINE_WIDTH, mode);
        final LineDataSet temperatureDataSet = initDataSet(mYTemperatureVals, TYPE_LABEL_TEMPERATURE, R.color.temperature, LINE_WIDTH, mode);
        final LineDataSet noiseDataSet = initDataSet(mYNoiseVals, TYPE_LABEL_NOISE, R.color.noise_level, LINE_WIDTH, mode);
        final LineDataSet humiditySet = initDataSet(mYHumidityVals, TYPE_LABEL_HUMIDITY, R.color.humidity, LINE_WIDTH, mode);


        // Illuminance, in log10 units, has the left axis to itself with one unit of margin; for
        // example, values 0 to 3 give an axis from -1 to 4.
        mSeekLineChart.getAxisLeft().setAxisMaxValue(illuminanceDataSet.getYMax() + 1);
        mSeekLineChart.getAxisLeft().setAxisMinValue(illuminanceDataSet.getYMin() - 1);
        mSeekLineChart.getAxisLeft().setStartAtZero(false);
        illuminanceDataSet.setAxisDependency(mSeekLineChart.getAxisLeft().getAxisDependency());

        // The other three series share the right axis, which runs from the lowest minimum to the
        // highest maximum plus one unit each way. For example, temperature 18 to 25, noise 40 to
        // 70 and humidity 30 to 60 give an axis from 17 to 71.
        final float yMaxRight = Math.max(Math.max(temperatureDataSet.getYMax(), noiseDataSet.getYMax()), humiditySet.getYMax());
        final float yMinRight = Math.min(Math.min(temperatureDataSet.getYMin(), noiseDataSet.getYMin()), humiditySet.getYMin());
        mSeekLineChart.getAxisRight().setAxisMaxValue(yMaxRight + 1);
        mSeekLineChart.getAxisRight().setAxisMinValue(yMinRight - 1);
        mSeekLineChart.getAxisRight().setStartAtZero(false);
        temperatureDataSet.setAxisDependency(mSeekLineChart.getAxisRight().getAxisDependency());
        noiseDataSet.setAxisDependency(mSeekLineChart.getAxisRight().getAxisDependency());
        humiditySet.setAxisDependency(mSeekLineChart.getAxisRight().getAxisDependency());

        return new LineData(illuminanceDataSet, temperatureDataSet, noiseDataSet, humiditySet);
    }

    private void initGraphCells() {

        // Both cells start invisible and appear only after updateGraphCell places one on a drawn
        // path. Because of queue order, the LEFT_TO_RIGHT cell is the first one handed out.
        final GraphCell graphCellLeft = new GraphCell(this);
        graphCellLeft.init(GraphCell.Direction.LEFT_TO_RIGHT);

        final GraphCell graphCellRight = new GraphCell(this);
        graphCellRight.init(GraphCell.Direction.RIGHT_TO_LEFT);

        graphCellLeft.setVisibility(View.INVISIBLE);
        graphCellRight.setVisibility(View.INVISIBLE);

        mAvailableGraphCells.add(graphCellLeft);
        mAvailableGraphCells.add(graphCellRight);

        mGraphContainer.addView(graphCellLeft);
        mGraphContainer.addView(graphCellRight);
    }

    private void initGraphButtonListeners() {
        // Each listener keeps the main-chart data set, which is the set that updateUI and the axis
        // binding act on; the seek chart's sets are never selected.
        mGraphButtonIlluminance.setOnClickListener(new GraphButtonClickListener(mIlluminanceDataSet, LearnAndPlayType.LearnAndPlayTypeIlluminance));
        mGraphButtonTemperature.setOnClickListener(new GraphButtonClickListener(mTemperatureDataSet, LearnAndPlayType.LearnAndPlayTypeTemperature));
        mGraphButtonNoise.setOnClickListener(new GraphButtonClickListener(mNoiseDataSet, LearnAndPlayType.LearnAndPlayTypeNoiseLevel));
        mGraphButtonHumidity.setOnClickListener(new GraphButtonClickListener(mHumidityDataSet, LearnAndPlayType.LearnAndPlayTypeHumidity));
    }

    private void initOnDrawUtils() {
        // Every draw callback uses these, so they must exist before the first draw; the dot size
        // sets how far cells sit from the center line.
        onDrawUtilPathMeasure = new PathMeasure();
        onDrawUtilDotSize = getResources().getDimensionPixelSize(R.dimen.graph_cell_dot_size);
    }

    @Override
    protected void onViewDrawn() {
        // Widths and chart offsets are only known once the view is laid out, so these steps wait
        // for this call instead of running in onCreate.
        super.onViewDrawn();

        initMarkerLine();

        initSeekBar();

        initXPadding();
    }

    private void initMarkerLine() {

        // The height of the plotting area is the chart height minus its top and bottom offsets,
        // for example 600 - 20 - 40 = 540 px. The line is placed at the chart's top plus its top
        // offset, so it spans only the plotted area.
        final float paramsHeightFloatValue = mLineChart.getViewPortHandler().getChartHeight() - mLineChart.getViewPortHandler().offsetTop() - mLineChart.getViewPortHandler().offsetBottom();
        mMarkerLine.getLayoutParams().height = (int) paramsHeightFloatValue;
        mMarkerLine.setY(mLineChart.getY() + mLineChart.getViewPortHandler().offsetTop());
    }

    private void initSeekBar() {
        // Gives one progress step per pixel of the bar; for example, a 300 px bar gets a maximum
        // of 300.
        mMaxSeekBar = mSeekBar.getWidth();
        mSeekBar.setMax(mMaxSeekBar);

        updateSeekThumb();

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips changes made by the draw callback's setProgress, which would otherwise
                // recenter the chart on every draw.
                if (fromUser) {
                    // Maps progress to a sample index. Example: progress 150 of 300 with 200
                    // samples centers the view on X 100.
                    float targetX = ((float) progress / (float) mMaxSeekBar) * mXVals.size();

                    mLineChart.stopAnyScroll();
                    mLineChart.centerViewTo(targetX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsSeekBarUpdateEnable = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsSeekBarUpdateEnable = true;
            }
        });
    }

    private void initXPadding() {
        // Plotting width in px, for example 1080 - 30 - 30 = 1020. Half of that, converted to the
        // dp unit setDragOffsetX takes, lets the first and last samples be dragged to the center,
        // where the cells read values.
        final float chartWidthPx = mLineChart.getViewPortHandler().getChartWidth() - mLineChart.getViewPortHandler().offsetLeft() - mLineChart.getViewPortHandler().offsetRight();
        final float chartWidthDP = ViewUtils.convertPixelsToDp(chartWidthPx);
        mLineChart.setDragOffsetX(chartWidthDP / 2);
    }

    private void updateUI() {
        mIlluminanceDataSet.setVisible(mGraphButtonIlluminance.isSelected());
        mTemperatureDataSet.setVisible(mGraphButtonTemperature.isSelected());
        mNoiseDataSet.setVisible(mGraphButtonNoise.isSelected());
        mHumidityDataSet.setVisible(mGraphButtonHumidity.isSelected());
        //Refresh UI
        mLineChart.invalidate();
    }

    /**
     * Turns the chart's horizontal center into an X value, then divides by the data set's last
     * index, so the result runs 0 to 1 across the entries. Example: center at 50 with 101 entries
     * gives 0.5.
     * With one entry or none it returns 1.
     */
    private float computeNormalizedDisplayedTime(LineDataSet lineDataSet) {

        float[] points = new float[]{
                mLineChart.getWidth() / 2,
                0,
        };

        // pixelsToValue converts the array in place, so points[0] becomes the chart X value, a
        // fractional sample index, at the view's center.
        mLineChart.getTransformer(lineDataSet.getAxisDependency()).pixelsToValue(points);

        final float centerIndex = points[0];

        return lineDataSet.getEntryCount() > 1 ? centerIndex / (float) (lineDataSet.getEntryCount() - 1) : 1.0f;
    }

    private void updateGraphCells(Path path, LineDataSet runningDataSet) {
        // Search for corresponding line data set
        for (SelectionData selectionData : mSelectionData) {
            final LineDataSet dataSet = selectionData.getLineDataSet();

            if (dataSet.equals(runningDataSet)) {

                getCubicCenterPosition(path, mBuffer, mLineChart);

                updateGraphCell(selectionData, mBuffer);
                break;
            }
        }
    }

    // Binary search along the path for the point at the horizontal center of the chart
    protected void getCubicCenterPosition(Path path, float[] trPointA, LineChart lineChartOnDraw) {
        // Relies on the path's X growing with distance along it, as it does for entries in index
        // order, so halving the distance range homes in on the center X.
        onDrawUtilPathMeasure.setPath(path, false);

        float maxSearch = onDrawUtilPathMeasure.getLength();
        float minSearch = 0;

        int count = 0;

        float expectedXPosition = lineChartOnDraw.getWidth() / 2;

        while (true) {
            count++;

            final float centerSearch = (maxSearch + minSearch) / 2.0f;
            onDrawUtilPathMeasure.getPosTan(centerSearch, trPointA, null);

            if (expectedXPosition > trPointA[0]) {
                minSearch = centerSearch;
            } else {
                maxSearch = centerSearch;
            }

            // Break the loop if x & expectedXPosition are close enough
            if (!(Math.abs(trPointA[0] - expectedXPosition) > 1) || count >= 10) {
                break;
            }
        }
    }

    private void updateGraphCell(SelectionData selectionData, float[] centerPosition) {
        GraphCell graphCell = selectionData.getGraphCell();
        graphCell.setVisibility(View.VISIBLE);

        final int halfCircleWidth = onDrawUtilDotSize / 2;
        // Example with a 20 px dot and a 200 px cell: a LEFT_TO_RIGHT cell gets -190 and ends 10
        // px past the center, while the other cell gets -10 and starts 10 px before it, so each
        // overlaps the dot by half.
        int xOffset = graphCell.getDirection().equals(GraphCell.Direction.LEFT_TO_RIGHT) ? -graphCell.getWidth() + halfCircleWidth : -halfCircleWidth;

        graphCell.setX(mLineChart.getWidth() / 2 + xOffset);
        graphCell.setY(centerPosition[1] - graphCell.getHeight() / 2);

        // Retrieve float Y values
        Double valueToDisplay = (double) mLineChart.getValuesByTouchPoint(centerPosition[0], centerPosition[1], selectionData.getLineDataSet().getAxisDependency()).y;

        if (selectionData.getLineDataSet().equals(mIlluminanceDataSet)) {
            // Compute real value as stored values are log10
            valueToDisplay = Math.pow(10.0, valueToDisplay);
        }


        graphCell.setText(selectionData.getLearnAndPlayType().getSpannableStringBuilder(valueToDisplay,R.style.TextValueDashBoard,R.style.TextUnitDashBoard));
    }

    private void updateSeekThumb() {
        // The chart's getScaleX is its zoom, so the thumb width tracks the visible share of the
        // record; for example, 1080 px at zoom 4 gives a 270 px thumb with an offset of 135.
        int newThumbWidth = (int) (mLineChart.getWidth() / mLineChart.getScaleX());

        mSeekBar.setThumbOffset(newThumbWidth / 2);

        // Builds a new rectangle at the new width; setThumb replaces the previous thumb.
        final ShapeDrawable shape = new ShapeDrawable(new RectShape());
        shape.setIntrinsicWidth(newThumbWidth);
        shape.setIntrinsicHeight(getResources().getDimensionPixelSize(R.dimen.graph_seek_height));
        shape.getPaint().setColor(getResources().getColor(R.color.blue));
        mSeekBar.setThumb(shape);
    }

    private void handleSelection(GraphButton graphButton, LineDataSet lineDataSet, LearnAndPlayType learnAndPlayType) {
        graphButton.setSelected(!graphButton.isSelected());

        if (!graphButton.isSelected()) {
            // Deselecting removes this button's entry, if there is one, and returns its cell and
            // axis; a button with no entry simply ends up unselected.
            Iterator<SelectionData> selectionDataIterator = mSelectionData.iterator();

            while (selectionDataIterator.hasNext()) {
                final SelectionData selectionData = selectionDataIterator.next();
                if (selectionData.getGraphButton().equals(graphButton)) {

                    releaseSelectionData(selectionData);
                    selectionDataIterator.remove();

                    break;
                }
            }

            return;
        }

        final SelectionData selectionData = new SelectionData(graphButton, null, lineDataSet, learnAndPlayType);
        // A non-null result is a selection pushed out by a third pick. It is unselected and
        // released before the polls below, so each pool again holds one cell and one axis to hand
        // out.
        final SelectionData dataToUnSelect = mSelectionData.addWithEviction(selectionData);
        if (dataToUnSelect != null) {
            dataToUnSelect.getGraphButton().setSelected(false);

            releaseSelectionData(dataToUnSelect);
        }

        selectionData.setGraphCell(mAvailableGraphCells.poll());
        selectionData.setRelativeYAxis(mAvailableYAxis.poll());

        // Moves the series onto the borrowed axis and fits that axis to the series.
        bindYAxisToLineDataSet(selectionData.getRelativeYAxis(), selectionData.mLineDataSet, selectionData.getLearnAndPlayType());

        mLineChart.notifyDataSetChanged();
    }

    private void releaseSelectionData(SelectionData selectionData) {
        // Hides the cell, then returns it and the axis to their pools for the next selection.
        selectionData.getGraphCell().setVisibility(View.INVISIBLE);

        mAvailableGraphCells.add(selectionData.getGraphCell());

        releaseYAxis(selectionData.getRelativeYAxis());
    }

    private void releaseYAxis(YAxis yAxis) {
        // Restores the automatic range, hides the labels and drops the formatter, so an axis with
        // no series shows no stale scale.
        yAxis.setDrawLabels(false);
        yAxis.resetAxisMaximum();
        yAxis.resetAxisMinimum();
        yAxis.setValueFormatter(null);

        mAvailableYAxis.add(yAxis);
    }

    private void bindYAxisToLineDataSet(YAxis yAxis, LineDataSet lineDataSet, LearnAndPlayType learnAndPlayType) {
        lineDataSet.setAxisDependency(yAxis.getAxisDependency());

        // The range is the series' minimum and maximum widened by Y_RANGE_MARGIN. For example,
        // temperature 18 to 25 gives 15 to 28, and illuminance log values 0 to 3 give -3 to 6.
        yAxis.setAxisMaxValue(lineDataSet.getYMax() + Y_RANGE_MARGIN);
        yAxis.setAxisMinValue(lineDataSet.getYMin() - Y_RANGE_MARGIN);
        yAxis.setStartAtZero(false);
        yAxis.setDrawLabels(true);
        yAxis.setValueFormatter(new MPAndroidChartUtils.YFormatter(learnAndPlayType));
    }

}
