/*
 * Binds ExtraPlayActivity's five @Bind views. bind finds each required id in the layout that is
 * already set and casts the view into the matching field, and unbind sets every one back to null.
 */
package com.nornelin.sensortag.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class ExtraPlayActivity$$ViewBinder<T extends com.nornelin.sensortag.activity.ExtraPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if its id is missing from the layout,
    // and castView fails the same way if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.pictogram, "field 'mPictogram'");
    target.mPictogram = finder.castView(view, R.id.pictogram, "field 'mPictogram'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.explanation, "field 'mExplanation'");
    target.mExplanation = finder.castView(view, R.id.explanation, "field 'mExplanation'");
  }

  @Override public void unbind(final T target) {
    // Clearing the fields drops the activity's references to its views.
    target.mToolbar = null;
    target.mPictogram = null;
    target.mToolbarTitle = null;
    target.mTitle = null;
    target.mExplanation = null;
  }
}
