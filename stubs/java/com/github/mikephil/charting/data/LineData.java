/* Stand-in for MPAndroidChart 3.0 (not served here): the data sets of a line chart. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike MPAndroidChart, which caches minimum and maximum values until notifyDataChanged runs,
 * this stub computes them on each call, so its empty notifyDataChanged loses nothing.
 */
public class LineData {

    private final List<ILineDataSet> dataSets = new ArrayList<>();

    public LineData(ILineDataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
    }

    public void addDataSet(ILineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    /** The entries of the data set that has the most of them. */
    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet dataSet : dataSets) {
            count = Math.max(count, dataSet.getEntryCount());
        }
        return count;
    }

    public void notifyDataChanged() {
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (ILineDataSet dataSet : dataSets) {
            min = Math.min(min, dataSet.getXMin());
        }
        return dataSets.isEmpty() ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (ILineDataSet dataSet : dataSets) {
            max = Math.max(max, dataSet.getXMax());
        }
        return dataSets.isEmpty() ? 0f : max;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        float min = Float.MAX_VALUE;
        for (ILineDataSet dataSet : dataSets) {
            if (dataSet.getAxisDependency() == axis && dataSet.getEntryCount() > 0) {
                min = Math.min(min, dataSet.getYMin());
            }
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    /**
     * If no non-empty set uses this axis, the result is 0, where the library falls back to the
     * other axis's value.
     */
    public float getYMax(YAxis.AxisDependency axis) {
        float max = -Float.MAX_VALUE;
        for (ILineDataSet dataSet : dataSets) {
            if (dataSet.getAxisDependency() == axis && dataSet.getEntryCount() > 0) {
                max = Math.max(max, dataSet.getYMax());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
