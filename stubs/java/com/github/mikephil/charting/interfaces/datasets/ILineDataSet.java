/* Stand-in for MPAndroidChart 3.0 (not served here): what the renderer reads of a line data set. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    boolean isVisible();

    int getColor();

    float getLineWidth();

    LineDataSet.Mode getMode();

    YAxis.AxisDependency getAxisDependency();
}
