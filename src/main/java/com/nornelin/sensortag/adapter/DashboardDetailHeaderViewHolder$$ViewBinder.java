/*
 * Resolves the header's value label, gauge and info view by id within the header's root view and
 * stores them in DashboardDetailHeaderViewHolder, then nulls them on unbind. The holder's
 * constructor triggers bind through ButterKnife.bind, and DashboardDetailAdapter's setupHeader
 * depends on all three fields being set.
 */
package com.nornelin.sensortag.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.view.GraduatedGaugeView;

public class DashboardDetailHeaderViewHolder$$ViewBinder<T extends DashboardDetailHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a header layout lacking one of the three ids fails here instead
   * of leaving a null field; mInfo is kept as a plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.value_label, "field 'mValueLabel'");
    target.mValueLabel = finder.castView(view, R.id.value_label, "field 'mValueLabel'");
    view = finder.findRequiredView(source, R.id.graduated_gauge_view, "field 'mGaugeView'");
    target.mGaugeView = finder.castView(view, R.id.graduated_gauge_view, "field 'mGaugeView'");
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = view;
  }

  @Override public void unbind(T target) {
    target.mValueLabel = null;
    target.mGaugeView = null;
    target.mInfo = null;
  }
}
