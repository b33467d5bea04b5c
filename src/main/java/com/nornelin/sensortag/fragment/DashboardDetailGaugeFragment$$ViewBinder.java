/*
 * Connects the fragment's RecyclerView field to the view with id recycler_view. bind finds that
 * view in source, fails if it is absent, then casts and assigns it; unbind sets the field back to
 * null.
 */
package com.nornelin.sensortag.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class DashboardDetailGaugeFragment$$ViewBinder<T extends DashboardDetailGaugeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
