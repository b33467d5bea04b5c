/*
 * Connects the dialog's annotated fields and click handlers to views in the inflated layout. bind
 * finds each id in source, casts the view to the field's type and stores it on the target. The
 * submit and close views also get click listeners that call the dialog's handlers.
 * findRequiredView fails, using the given description, when an id is missing. unbind clears the
 * view fields so the dialog no longer holds the views.
 */
package com.nornelin.sensortag.fragment.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dd.CircularProgressButton;
import com.nornelin.sensortag.R;

public class ShareInfoDialog$$ViewBinder<T extends ShareInfoDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sharing_title, "field 'sharingTitle'");
    target.sharingTitle = finder.castView(view, R.id.sharing_title, "field 'sharingTitle'");
    view = finder.findRequiredView(source, R.id.where, "field 'mWhere'");
    target.mWhere = finder.castView(view, R.id.where, "field 'mWhere'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'handleOnSubmitClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a double
    // tap cannot run submit twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleOnSubmitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seek_bar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.commentary, "field 'commentary'");
    target.commentary = finder.castView(view, R.id.commentary, "field 'commentary'");
    view = finder.findRequiredView(source, R.id.close, "method 'handleOnCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleOnCloseClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.sharingTitle = null;
    target.mWhere = null;
    target.mSubmit = null;
    target.mSeekBar = null;
    target.commentary = null;
  }
}
