/*
 * Binds the start screen's six views to a PlayStartActivity, after the PlayActivity binder has
 * run. bind finds each required view by id, stops with an error naming the field if the view is
 * missing, and casts it to the field's type. unbind calls the parent first and then nulls the same
 * six fields.
 */
package com.nornelin.sensortag.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class PlayStartActivity$$ViewBinder<T extends PlayStartActivity> extends PlayActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    // mContainer is declared as a plain View, so the found view is stored without a cast.
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.pictogram, "field 'mPictogram'");
    target.mPictogram = finder.castView(view, R.id.pictogram, "field 'mPictogram'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, R.id.subtitle, "field 'mSubtitle'");
    view = finder.findRequiredView(source, R.id.main_image, "field 'mMainImage'");
    target.mMainImage = finder.castView(view, R.id.main_image, "field 'mMainImage'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContainer = null;
    target.mPictogram = null;
    target.mToolbarTitle = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mMainImage = null;
  }
}
