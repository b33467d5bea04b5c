/*
 * Binds ScanActivity's phone container view after the SetupActivity binder has bound the shared
 * top and bottom containers, and nulls it again on unbind, keeping the parent's order.
 */
package com.nornelin.sensortag.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class ScanActivity$$ViewBinder<T extends ScanActivity> extends SetupActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.phone_container, "field 'mPhoneContainer'");
    target.mPhoneContainer = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPhoneContainer = null;
  }
}
