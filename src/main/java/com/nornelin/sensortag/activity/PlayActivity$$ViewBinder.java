/*
 * Fills a PlayActivity's four optional view fields from the given source, looking each up by id
 * and leaving it null when the layout has no such view. unbind later clears all four. The back
 * button, exit button and next-button title are cast to their declared widget types, while the
 * next-button area is kept as a plain View.
 */
package com.nornelin.sensortag.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class PlayActivity$$ViewBinder<T extends PlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.back_button, null);
    target.mBackButton = finder.castView(view, R.id.back_button, "field 'mBackButton'");
    view = (View) finder.findOptionalView(source, R.id.exit_button, null);
    target.mExitButton = finder.castView(view, R.id.exit_button, "field 'mExitButton'");
    view = (View) finder.findOptionalView(source, R.id.next_button_title, null);
    target.mNextButtonTitle = finder.castView(view, R.id.next_button_title, "field 'mNextButtonTitle'");
    view = finder.findOptionalView(source, R.id.next_button, null);
    target.mNextButton = view;
  }

  /**
   * Clears every reference that bind set, so the activity holds no views once binding ends.
   */
  @Override public void unbind(T target) {
    target.mBackButton = null;
    target.mExitButton = null;
    target.mNextButtonTitle = null;
    target.mNextButton = null;
  }
}
