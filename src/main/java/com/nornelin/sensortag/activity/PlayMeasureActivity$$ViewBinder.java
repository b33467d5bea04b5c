/*
 * Fills PlayMeasureActivity's view fields and wires its measure button. The parent binder runs
 * first, then each view is looked up by id, cast, and stored on the target. A debounced click on
 * the measure button calls handleMeasure. unbind clears the same four fields after the parent's
 * unbind.
 */
package com.nornelin.sensortag.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.view.PlayMeasureImagesView;

public class PlayMeasureActivity$$ViewBinder<T extends PlayMeasureActivity> extends PlayActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so fields declared by the parent activity, such as the back
    // and exit buttons used by setColorBackground, are set before this activity touches them.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_view, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.subtitle_view, "field 'mSubtitleView'");
    target.mSubtitleView = finder.castView(view, R.id.subtitle_view, "field 'mSubtitleView'");
    // findRequiredView fails when the id is missing from the layout; the description text names
    // both the field and the click method for that error message.
    view = finder.findRequiredView(source, R.id.measure_button, "field 'mMeasureButton' and method 'handleMeasure'");
    target.mMeasureButton = finder.castView(view, R.id.measure_button, "field 'mMeasureButton'");
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled, so one double tap cannot start and stop a recording at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleMeasure(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_measure_view, "field 'mImagesView'");
    target.mImagesView = finder.castView(view, R.id.play_measure_view, "field 'mImagesView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // Nulling the fields drops the activity's references to views of a layout that is going away.
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mMeasureButton = null;
    target.mImagesView = null;
  }
}
