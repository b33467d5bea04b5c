/*
 * Looks up the top and bottom containers and stores them on the target activity, nulling both on
 * unbind. The ScanActivity, StartOffActivity and StartSensorActivity binders extend this one and
 * call its bind and unbind before handling their own fields.
 */
package com.nornelin.sensortag.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class SetupActivity$$ViewBinder<T extends SetupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_container, "field 'mTopContainer'");
    target.mTopContainer = view;
    view = finder.findRequiredView(source, R.id.bottom_container, "field 'mBottomContainer'");
    target.mBottomContainer = view;
  }

  @Override public void unbind(T target) {
    target.mTopContainer = null;
    target.mBottomContainer = null;
  }
}
