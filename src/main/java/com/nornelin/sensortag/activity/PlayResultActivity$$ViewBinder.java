/*
 * Binds the result screen's views and click handlers to a PlayResultActivity, after the
 * PlayActivity binder has bound its own fields. bind finds each required view, casts it to the
 * field's type and stores it, and gives the play-more and finish buttons listeners that call back
 * into the activity. unbind runs the parent's unbind and then clears the same four fields.
 */
package com.nornelin.sensortag.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nornelin.sensortag.R;

public class PlayResultActivity$$ViewBinder<T extends PlayResultActivity> extends PlayActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required, so a missing id stops binding with an error that names the field.
    view = finder.findRequiredView(source, R.id.explanation, "field 'mExplanation'");
    target.mExplanation = finder.castView(view, R.id.explanation, "field 'mExplanation'");
    view = finder.findRequiredView(source, R.id.explanation_title, "field 'mExplanationTitle'");
    target.mExplanationTitle = finder.castView(view, R.id.explanation_title, "field 'mExplanationTitle'");
    view = finder.findRequiredView(source, R.id.section_container, "field 'mSectionContainer'");
    target.mSectionContainer = finder.castView(view, R.id.section_container, "field 'mSectionContainer'");
    // One lookup serves both the field and the listener, so the error text names both uses.
    view = finder.findRequiredView(source, R.id.play_more, "field 'mPlayMoreTextView' and method 'handlePlayMoreClick'");
    target.mPlayMoreTextView = finder.castView(view, R.id.play_more, "field 'mPlayMoreTextView'");
    // DebouncingOnClickListener drops repeat clicks that arrive close together, so a quick double
    // tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.handlePlayMoreClick();
        }
      });
    // The finish button is not kept in a field; only its listener refers to the target.
    view = finder.findRequiredView(source, R.id.finish_button, "method 'handleFinishClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.handleFinishClick();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mExplanation = null;
    target.mExplanationTitle = null;
    target.mSectionContainer = null;
    target.mPlayMoreTextView = null;
  }
}
