/*
 * Fills PlayMoreActivity's recycler view, toolbar and toolbar title fields by looking each id up
 * in the layout and casting it. Unlike the measure binder, it has no parent binder to call and
 * wires no clicks. unbind nulls the same three fields.
 */
package com.nornelin.sensortag.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class PlayMoreActivity$$ViewBinder<T extends PlayMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id; the quoted text names the field for
    // that error.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitleTextView'");
    target.mToolbarTitleTextView = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitleTextView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mToolbarTitleTextView = null;
  }
}
