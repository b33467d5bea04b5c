/* Stand-in for MPAndroidChart 3.0 (not served here): draws each visible data set of a line chart as a straight or a cubic path. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws through the chart's transformer and ignores the animator, which the library uses to
 * animate the lines in.
 */
public class LineChartRenderer {

    protected final LineDataProvider mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected Path cubicPath = new Path();
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Canvas canvas;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator,
                             ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.STROKE);
    }

    public void drawData(Canvas canvas) {
        this.canvas = canvas;
        if (mChart.getLineData() == null) {
            return;
        }
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (dataSet.isVisible() && dataSet.getEntryCount() > 0) {
                // STEPPED and HORIZONTAL_BEZIER fall through to straight segments here, where the
                // library draws steps and horizontal curves.
                if (dataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    drawCubicBezier(dataSet);
                } else {
                    drawPath(dataSet, buildPath(dataSet, false));
                }
            }
        }
    }

    private float[] pixels(ILineDataSet dataSet) {
        float[] points = new float[dataSet.getEntryCount() * 2];
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            points[2 * i] = dataSet.getEntryForIndex(i).getX();
            points[2 * i + 1] = dataSet.getEntryForIndex(i).getY();
        }
        mChart.getTransformer(dataSet.getAxisDependency()).pointValuesToPixel(points);
        return points;
    }

    private Path buildPath(ILineDataSet dataSet, boolean cubic) {
        float[] points = pixels(dataSet);
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i + 1 < points.length; i += 2) {
            if (cubic) {
                // Both control points sit at the x midpoint, which differs from the library's
                // cubic intensity.
                float midX = (points[i - 2] + points[i]) / 2f;
                path.cubicTo(midX, points[i - 1], midX, points[i + 1], points[i], points[i + 1]);
            } else {
                path.lineTo(points[i], points[i + 1]);
            }
        }
        return path;
    }

    protected void drawCubicBezier(ILineDataSet dataSet) {
        cubicPath = buildPath(dataSet, true);
        drawPath(dataSet, cubicPath);
    }

    private void drawPath(ILineDataSet dataSet, Path path) {
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        if (canvas != null) {
            canvas.drawPath(path, mRenderPaint);
        }
    }
}
