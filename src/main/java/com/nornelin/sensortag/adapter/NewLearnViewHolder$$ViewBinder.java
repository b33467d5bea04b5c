/*
 * Binds NewLearnViewHolder's rootContainer to R.id.root_container after the parent binder fills
 * the inherited card views, and clears it after the parent unbinds; findRequiredView throws if the
 * layout lacks that id.
 */
package com.nornelin.sensortag.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class NewLearnViewHolder$$ViewBinder<T extends NewLearnViewHolder> extends CardViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.root_container, "field 'rootContainer'");
    target.rootContainer = finder.castView(view, R.id.root_container, "field 'rootContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.rootContainer = null;
  }
}
