/*
 * Connects each view field of a LearnActivity to its view in the inflated layout, and clears those
 * fields again. bind looks up every id with findRequiredView, so a layout that lacks one of these
 * ids fails at bind time rather than leaving a null field. Fields declared as a subtype go through
 * castView, while plain View fields take the found view directly. unbind nulls the same sixteen
 * fields that bind sets.
 */
package com.nornelin.sensortag.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornelin.sensortag.R;

public class LearnActivity$$ViewBinder<T extends LearnActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Sets all sixteen fields in one pass, reusing the local view for each lookup. The quoted text
   * names the field in the error raised when a view is missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    // mHeader is declared as a plain View, so no cast is needed; the same holds for mSubheader,
    // mQuestionContainer and mQuestionButton.
    target.mHeader = view;
    view = finder.findRequiredView(source, R.id.subheader, "field 'mSubheader'");
    target.mSubheader = view;
    view = finder.findRequiredView(source, R.id.pictogram, "field 'mPictogram'");
    target.mPictogram = finder.castView(view, R.id.pictogram, "field 'mPictogram'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.main_image, "field 'mMainImage'");
    target.mMainImage = finder.castView(view, R.id.main_image, "field 'mMainImage'");
    view = finder.findRequiredView(source, R.id.news_image, "field 'newsImage'");
    target.newsImage = finder.castView(view, R.id.news_image, "field 'newsImage'");
    view = finder.findRequiredView(source, R.id.main_title, "field 'mMainTitle'");
    target.mMainTitle = finder.castView(view, R.id.main_title, "field 'mMainTitle'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, R.id.subtitle, "field 'mSubtitle'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.source, "field 'mSource'");
    target.mSource = finder.castView(view, R.id.source, "field 'mSource'");
    view = finder.findRequiredView(source, R.id.lets_play_card, "field 'letsPlayCard'");
    target.letsPlayCard = finder.castView(view, R.id.lets_play_card, "field 'letsPlayCard'");
    view = finder.findRequiredView(source, R.id.question_container, "field 'mQuestionContainer'");
    target.mQuestionContainer = view;
    view = finder.findRequiredView(source, R.id.question_pictogram, "field 'mQuestionPictogram'");
    target.mQuestionPictogram = finder.castView(view, R.id.question_pictogram, "field 'mQuestionPictogram'");
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestion'");
    target.mQuestion = finder.castView(view, R.id.question, "field 'mQuestion'");
    // The mask_click view fills mQuestionButton; LearnActivity.setupListeners puts the click
    // handler that opens the play screen on it.
    view = finder.findRequiredView(source, R.id.mask_click, "field 'mQuestionButton'");
    target.mQuestionButton = view;
  }

  /**
   * Releases the view references so the activity no longer holds views after unbinding; it adds no
   * listeners and removes none.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mHeader = null;
    target.mSubheader = null;
    target.mPictogram = null;
    target.mToolbarTitle = null;
    target.mMainImage = null;
    target.newsImage = null;
    target.mMainTitle = null;
    target.mSubtitle = null;
    target.mText = null;
    target.mSource = null;
    target.letsPlayCard = null;
    target.mQuestionContainer = null;
    target.mQuestionPictogram = null;
    target.mQuestion = null;
    target.mQuestionButton = null;
  }
}
