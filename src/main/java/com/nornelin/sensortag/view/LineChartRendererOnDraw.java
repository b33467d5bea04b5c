/*
 * Draws cubic Bezier line sets as the base renderer does, then reports each set and the path just
 * built to the OnDrawCallback given at construction.
 */
package com.nornelin.sensortag.view;

import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRendererOnDraw extends LineChartRenderer {

    private OnDrawCallback mOnDrawCallback;

    public interface OnDrawCallback {
        void onDrawCubic(LineDataSet dataSet, Path cubicPath);
    }

    public LineChartRendererOnDraw(OnDrawCallback onDrawCallback, LineDataProvider chart,
                                   ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mOnDrawCallback = onDrawCallback;
    }

    @Override
    protected void drawCubicBezier(ILineDataSet dataSet) {
        super.drawCubicBezier(dataSet);
        // Called after super so cubicPath holds this set's curve; the cast requires every cubic
        // set to be a LineDataSet, and the callback is used without a null check.
        mOnDrawCallback.onDrawCubic((LineDataSet) dataSet, cubicPath);
    }

}
