/*
 * Binds TutorialActivity's four view fields by id from the inflated layout, after the inherited
 * SetupActivity bindings, and clears them on unbind.
 */
package com.nornelin.sensortag.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class TutorialActivity$$ViewBinder<T extends TutorialActivity> extends SetupActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent bindings run first, so fields declared in SetupActivity are set before this class's
    // own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws, naming the field, when the id is absent from the layout, and
    // castView throws if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.message, "field 'messageView'");
    target.messageView = finder.castView(view, R.id.message, "field 'messageView'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.next_button, "field 'nextButton'");
    target.nextButton = finder.castView(view, R.id.next_button, "field 'nextButton'");
    view = finder.findRequiredView(source, R.id.no_connection_button, "field 'noConnectionButton'");
    target.noConnectionButton = finder.castView(view, R.id.no_connection_button, "field 'noConnectionButton'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.messageView = null;
    target.emailEditText = null;
    target.nextButton = null;
    target.noConnectionButton = null;
  }
}
