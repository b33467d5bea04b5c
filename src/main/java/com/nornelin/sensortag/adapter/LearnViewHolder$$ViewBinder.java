/*
 * Binds the six CardViewHolder views through the parent binder, then adds LearnViewHolder's button
 * container; unbind clears the parent's fields before its own.
 */
package com.nornelin.sensortag.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class LearnViewHolder$$ViewBinder<T extends LearnViewHolder> extends CardViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A layout without button_container fails here, after the parent's six lookups have succeeded.
    view = finder.findRequiredView(source, R.id.button_container, "field 'buttonContainer'");
    target.buttonContainer = finder.castView(view, R.id.button_container, "field 'buttonContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.buttonContainer = null;
  }
}
