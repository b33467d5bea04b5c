/*
 * Copies the activity's layout views into its fields and clears them again. bind looks up each
 * view id in the given source and assigns it to the matching field, casting it to the field's
 * type; unbind sets each of those fields to null. bind must run before the activity touches these
 * fields, and nothing may read them after unbind.
 */
package com.nornelin.sensortag.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.view.GraphButton;
import com.nornelin.sensortag.view.LineChartOnDraw;

public class ArchiveDetailRecordActivity$$ViewBinder<T extends ArchiveDetailRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name in its message when an id is absent, so a
   * layout missing any of these nine views stops here rather than later on a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line_chart, "field 'mLineChart'");
    target.mLineChart = finder.castView(view, R.id.line_chart, "field 'mLineChart'");
    view = finder.findRequiredView(source, R.id.seek_line_chart, "field 'mSeekLineChart'");
    target.mSeekLineChart = finder.castView(view, R.id.seek_line_chart, "field 'mSeekLineChart'");
    view = finder.findRequiredView(source, R.id.button_illuminance, "field 'mGraphButtonIlluminance'");
    target.mGraphButtonIlluminance = finder.castView(view, R.id.button_illuminance, "field 'mGraphButtonIlluminance'");
    view = finder.findRequiredView(source, R.id.button_temperature, "field 'mGraphButtonTemperature'");
    target.mGraphButtonTemperature = finder.castView(view, R.id.button_temperature, "field 'mGraphButtonTemperature'");
    view = finder.findRequiredView(source, R.id.button_noise, "field 'mGraphButtonNoise'");
    target.mGraphButtonNoise = finder.castView(view, R.id.button_noise, "field 'mGraphButtonNoise'");
    view = finder.findRequiredView(source, R.id.button_humidity, "field 'mGraphButtonHumidity'");
    target.mGraphButtonHumidity = finder.castView(view, R.id.button_humidity, "field 'mGraphButtonHumidity'");
    view = finder.findRequiredView(source, R.id.graph_seekbar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.graph_seekbar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.chart_container, "field 'mGraphContainer'");
    target.mGraphContainer = finder.castView(view, R.id.chart_container, "field 'mGraphContainer'");
    // No castView step here, as this field is typed as a plain View.
    view = finder.findRequiredView(source, R.id.marker_line, "field 'mMarkerLine'");
    target.mMarkerLine = view;
  }

  /**
   * Clears the same nine fields that bind sets, so the target keeps no view references.
   */
  @Override public void unbind(T target) {
    target.mLineChart = null;
    target.mSeekLineChart = null;
    target.mGraphButtonIlluminance = null;
    target.mGraphButtonTemperature = null;
    target.mGraphButtonNoise = null;
    target.mGraphButtonHumidity = null;
    target.mSeekBar = null;
    target.mGraphContainer = null;
    target.mMarkerLine = null;
  }
}
