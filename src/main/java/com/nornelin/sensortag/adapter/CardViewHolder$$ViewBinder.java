/*
 * Looks up each of the six child views that CardViewHolder declares by resource id inside the
 * card's root view and stores them in the holder's fields, then clears the same fields on unbind.
 * ButterKnife.bind(this, itemView) in CardViewHolder's constructor reaches this binder, and
 * LearnViewHolder's binder calls into it before adding its own field.
 */
package com.nornelin.sensortag.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class CardViewHolder$$ViewBinder<T extends CardViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent from the layout, so
   * every field is set once bind returns; the quoted string names the field in that failure
   * message, and castView converts to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pictogram, "field 'pictogram'");
    target.pictogram = finder.castView(view, R.id.pictogram, "field 'pictogram'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
    target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'");
    view = finder.findRequiredView(source, R.id.button_text, "field 'buttonText'");
    target.buttonText = finder.castView(view, R.id.button_text, "field 'buttonText'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    // container and viewClick are declared as plain View, so they are assigned without a cast.
    target.container = view;
    view = finder.findRequiredView(source, R.id.mask_click, "field 'viewClick'");
    target.viewClick = view;
  }

  /**
   * Nulls every field bound above so the holder drops its references to the card's views.
   */
  @Override public void unbind(T target) {
    target.pictogram = null;
    target.title = null;
    target.subtitle = null;
    target.buttonText = null;
    target.container = null;
    target.viewClick = null;
  }
}
