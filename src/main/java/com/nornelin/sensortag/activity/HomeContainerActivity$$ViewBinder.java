/*
 * Binds the home container's ten widget fields from their layout ids and clears the same ten
 * fields again. bind looks each view up through the Butter Knife finder and casts it into the
 * matching field of the target. unbind nulls those fields, so it pairs with an earlier bind on the
 * same target.
 */
package com.nornelin.sensortag.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class HomeContainerActivity$$ViewBinder<T extends HomeContainerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, so a layout without one of these ids fails at bind
   * time rather than leaving a null field. The quoted text names the field in that failure
   * message. castView then converts the view to the field's declared type, such as ViewPager or
   * Chronometer.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.right_image_button_record, "field 'mRightImageButtonRecord'");
    target.mRightImageButtonRecord = finder.castView(view, R.id.right_image_button_record, "field 'mRightImageButtonRecord'");
    view = finder.findRequiredView(source, R.id.right_image_button_trash, "field 'mRightImageButtonTrash'");
    target.mRightImageButtonTrash = finder.castView(view, R.id.right_image_button_trash, "field 'mRightImageButtonTrash'");
    view = finder.findRequiredView(source, R.id.right_image_button_stop_record, "field 'mRightImageButtonStopRecord'");
    target.mRightImageButtonStopRecord = finder.castView(view, R.id.right_image_button_stop_record, "field 'mRightImageButtonStopRecord'");
    view = finder.findRequiredView(source, R.id.right_image_button_close, "field 'mRightImageButtonClose'");
    target.mRightImageButtonClose = finder.castView(view, R.id.right_image_button_close, "field 'mRightImageButtonClose'");
    view = finder.findRequiredView(source, R.id.left_image_button, "field 'mSettingsButton'");
    target.mSettingsButton = finder.castView(view, R.id.left_image_button, "field 'mSettingsButton'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.record_counter, "field 'mChronometerRecordCounter'");
    target.mChronometerRecordCounter = finder.castView(view, R.id.record_counter, "field 'mChronometerRecordCounter'");
    view = finder.findRequiredView(source, R.id.logo, "field 'mImageViewLogo'");
    target.mImageViewLogo = finder.castView(view, R.id.logo, "field 'mImageViewLogo'");
  }

  /**
   * Drops every reference set in bind, one to one, so the target no longer holds its widgets after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mRightImageButtonRecord = null;
    target.mRightImageButtonTrash = null;
    target.mRightImageButtonStopRecord = null;
    target.mRightImageButtonClose = null;
    target.mSettingsButton = null;
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mChronometerRecordCounter = null;
    target.mImageViewLogo = null;
  }
}
