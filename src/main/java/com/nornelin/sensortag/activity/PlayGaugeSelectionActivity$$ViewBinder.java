/*
 * Extends the base binder. After the parent fills the optional play-screen views, it binds the
 * title, value label and graduated gauge as required views, so a layout missing any of them fails
 * here instead of leaving a null. unbind clears these three after the parent clears its own
 * fields.
 */
package com.nornelin.sensortag.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.view.GraduatedGaugeView;

public class PlayGaugeSelectionActivity$$ViewBinder<T extends PlayGaugeSelectionActivity> extends PlayActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.value_label, "field 'mValueLabel'");
    target.mValueLabel = (TextView) finder.castView(view, R.id.value_label, "field 'mValueLabel'");
    view = finder.findRequiredView(source, R.id.graduated_gauge_view, "field 'mGaugeView'");
    target.mGaugeView = (GraduatedGaugeView) finder.castView(view, R.id.graduated_gauge_view, "field 'mGaugeView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTitle = null;
    target.mValueLabel = null;
    target.mGaugeView = null;
  }
}
