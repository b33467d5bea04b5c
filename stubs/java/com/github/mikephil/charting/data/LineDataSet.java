/* Stand-in for MPAndroidChart 3.0 (not served here): a line of entries with its look and its axis. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final List<Entry> entries;
    private final String label;
    private Mode mode = Mode.LINEAR;
    private int color = 0xFF8CEAFF;
    private float lineWidth = 1f;
    private boolean visible = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Ignored here, so no circles are drawn; the library keeps the flag and draws a circle at each
     * entry.
     */
    public void setDrawCircles(boolean enabled) {
    }

    /**
     * Ignored as well: the library draws value labels when this is set, and this stub never does.
     */
    public void setDrawValues(boolean enabled) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public boolean addEntry(Entry entry) {
        return entries.add(entry);
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** The smallest or largest x or y of the entries, 0 without entries. */
    private float extreme(boolean ofX, boolean largest) {
        float extreme = largest ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (Entry entry : entries) {
            float value = ofX ? entry.getX() : entry.getY();
            extreme = largest ? Math.max(extreme, value) : Math.min(extreme, value);
        }
        return entries.isEmpty() ? 0f : extreme;
    }

    @Override
    public float getYMin() {
        return extreme(false, false);
    }

    @Override
    public float getYMax() {
        return extreme(false, true);
    }

    @Override
    public float getXMin() {
        return extreme(true, false);
    }

    @Override
    public float getXMax() {
        return extreme(true, true);
    }
}
