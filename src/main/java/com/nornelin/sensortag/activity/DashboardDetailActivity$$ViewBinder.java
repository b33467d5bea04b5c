/*
 * Binds the three views DashboardDetailActivity marks with @Bind. bind looks up each id in the
 * inflated layout and stores it in the matching field, and unbind clears those fields again.
 */
package com.nornelin.sensortag.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class DashboardDetailActivity$$ViewBinder<T extends com.nornelin.sensortag.activity.DashboardDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout, so a renamed id shows up at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'mFragmentContainer'");
    target.mFragmentContainer = finder.castView(view, R.id.fragment_container, "field 'mFragmentContainer'");
  }

  @Override public void unbind(final T target) {
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mFragmentContainer = null;
  }
}
