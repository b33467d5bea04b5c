/*
 * Binds the ten row views of an archive list holder by id from the item view passed in as source,
 * and nulls the same fields on unbind. There are no parent bindings to run first, so bind starts
 * directly with the lookups.
 */
package com.nornelin.sensortag.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class ArchiveAdapter$ArchiveViewHolder$$ViewBinder<T extends ArchiveAdapter.ArchiveViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row's item view; target is the holder whose fields receive the views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each lookup throws, naming the field, if the row layout lacks the id, and castView throws if
    // the found view does not match the field's declared type, e.g. mask_selection must be a
    // FrameLayout and card_view a CardView.
    view = finder.findRequiredView(source, R.id.mask_selection, "field 'mMaskSelectionView'");
    target.mMaskSelectionView = finder.castView(view, R.id.mask_selection, "field 'mMaskSelectionView'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.card_view, "field 'mCardView'");
    view = finder.findRequiredView(source, R.id.image_parameter, "field 'mParameterButton'");
    target.mParameterButton = finder.castView(view, R.id.image_parameter, "field 'mParameterButton'");
    view = finder.findRequiredView(source, R.id.image_selector, "field 'mImageSelector'");
    target.mImageSelector = finder.castView(view, R.id.image_selector, "field 'mImageSelector'");
    view = finder.findRequiredView(source, R.id.duration, "field 'mTextViewDuration'");
    target.mTextViewDuration = finder.castView(view, R.id.duration, "field 'mTextViewDuration'");
    view = finder.findRequiredView(source, R.id.comfort_rating, "field 'comfortRatingView'");
    target.comfortRatingView = finder.castView(view, R.id.comfort_rating, "field 'comfortRatingView'");
    view = finder.findRequiredView(source, R.id.image_home, "field 'mImageViewHome'");
    target.mImageViewHome = finder.castView(view, R.id.image_home, "field 'mImageViewHome'");
    view = finder.findRequiredView(source, R.id.name, "field 'mTextViewName'");
    target.mTextViewName = finder.castView(view, R.id.name, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.location, "field 'mTextViewLocation'");
    target.mTextViewLocation = finder.castView(view, R.id.location, "field 'mTextViewLocation'");
    view = finder.findRequiredView(source, R.id.date, "field 'mTextViewDate'");
    target.mTextViewDate = finder.castView(view, R.id.date, "field 'mTextViewDate'");
  }

  @Override public void unbind(T target) {
    // Clearing every bound field drops the holder's references to its row views; bind must run
    // again before the fields are used.
    target.mMaskSelectionView = null;
    target.mCardView = null;
    target.mParameterButton = null;
    target.mImageSelector = null;
    target.mTextViewDuration = null;
    target.comfortRatingView = null;
    target.mImageViewHome = null;
    target.mTextViewName = null;
    target.mTextViewLocation = null;
    target.mTextViewDate = null;
  }
}
