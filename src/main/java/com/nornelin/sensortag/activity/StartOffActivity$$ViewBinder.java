/*
 * Binds StartOffActivity's activate-Bluetooth button after the parent binder's containers.
 * castView() turns the found view into the Button field and reports that field name on failure.
 * Unbind clears the button after the parent's fields.
 */
package com.nornelin.sensortag.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class StartOffActivity$$ViewBinder<T extends StartOffActivity> extends SetupActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.button_activate_bluetooth, "field 'mButtonActivateBluetooth'");
    target.mButtonActivateBluetooth = finder.castView(view, R.id.button_activate_bluetooth, "field 'mButtonActivateBluetooth'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mButtonActivateBluetooth = null;
  }
}
