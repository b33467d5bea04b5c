/*
 * Wires the graph fragment's views after layout inflation, using Butter Knife: bind looks up each
 * view by id in the source, casts it to the matching field's type and stores it on the target, and
 * unbind clears those same five fields.
 */
package com.nornelin.sensortag.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.view.LineChartOnDraw;

public class DashboardDetailGraphFragment$$ViewBinder<T extends DashboardDetailGraphFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.value, "field 'mTextViewValue'");
    target.mTextViewValue = finder.castView(view, R.id.value, "field 'mTextViewValue'");
    view = finder.findRequiredView(source, R.id.value_type, "field 'mTextViewValueType'");
    target.mTextViewValueType = finder.castView(view, R.id.value_type, "field 'mTextViewValueType'");
    view = finder.findRequiredView(source, R.id.line_chart, "field 'mLineChart'");
    target.mLineChart = finder.castView(view, R.id.line_chart, "field 'mLineChart'");
    view = finder.findRequiredView(source, R.id.blue_dot, "field 'mBlueDot'");
    // The field is declared as a plain View, so no cast step is needed here.
    target.mBlueDot = view;
    view = finder.findRequiredView(source, R.id.comfort_zone_view, "field 'mComfortZoneView'");
    target.mComfortZoneView = finder.castView(view, R.id.comfort_zone_view, "field 'mComfortZoneView'");
  }

  @Override
  public void unbind(T target) {
    target.mTextViewValue = null;
    target.mTextViewValueType = null;
    target.mLineChart = null;
    target.mBlueDot = null;
    target.mComfortZoneView = null;
  }
}
