/*
 * Fills one card view from a Cardable and its LearnAndPlayType: bind shows or hides a tinted
 * pictogram, sets the title, subtitle, background and button label, colours the button by type,
 * and replaces the layout params so the card takes a single column. News cards invert the button
 * colours, showing white text and icon on the type's colour instead of the type's colour on white.
 * Visibility is set on both branches of the pictogram and subtitle checks, so a recycled holder
 * never keeps the previous card's visibility.
 */
package com.nornelin.sensortag.adapter;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.LearnAndPlayType;

public class LearnViewHolder extends CardViewHolder {

    /**
     * Its background carries the button colour chosen in setupButton.
     */
    @Bind(R.id.button_container)
    ViewGroup buttonContainer;

    public LearnViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Cardable card, LearnAndPlayType learnAndPlayType, boolean displayPictoGram, @StringRes int alternativeButtonTitleRes) {
        setupPictogram(learnAndPlayType, displayPictoGram);
        setupAllTexts(card, alternativeButtonTitleRes);
        setupButton(learnAndPlayType);
        // Runs last, so the params it installs are the ones the card is laid out with.
        disableFullSpan();
    }

    private void setupPictogram(LearnAndPlayType learnAndPlayType, boolean displayPictoGram) {
        if (!displayPictoGram) {
            pictogram.setVisibility(View.GONE);
        } else {
            // mutate gives this card its own drawable state, so the colour filter does not spread
            // to other users of the same resource.
            Drawable pictogramDrawable = ContextCompat.getDrawable(itemView.getContext(), learnAndPlayType.getPictogramId()).mutate();
            @ColorRes int colorId = learnAndPlayType.getColorId();
            @ColorInt int color = ContextCompat.getColor(itemView.getContext(), colorId);
            // LightingColorFilter(BLACK, color) multiplies each colour channel by zero and adds
            // the type colour, so every pixel becomes that colour while alpha is kept; the shape
            // comes only from the pictogram's transparency.
            pictogramDrawable.setColorFilter(new LightingColorFilter(Color.BLACK, color));

            pictogram.setImageDrawable(pictogramDrawable);
            pictogram.setVisibility(View.VISIBLE);
        }
    }

    private void setupAllTexts(Cardable card, @StringRes int alternativeButtonTitleRes) {
        // Title
        setTitle(card);

        // Subtitle
        boolean hasSubtitle = !TextUtils.isEmpty(card.getSubtitle());
        // A null or empty subtitle hides the view; the text is still set so the view holds no
        // stale text.
        subtitle.setVisibility(hasSubtitle ? View.VISIBLE : View.GONE);
        subtitle.setText(card.getSubtitle());

        // The card background is reset to white on every bind.
        container.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), android.R.color.white));

        // Button text
        @StringRes int buttonTitleRes = alternativeButtonTitleRes;
        CharSequence text = itemView.getContext().getText(buttonTitleRes);
        buttonText.setText(text);
    }

    private void setTitle(Cardable card) {
        title.setText(card.getTitle());
        // Color
        @ColorInt int color = ContextCompat.getColor(itemView.getContext(), R.color.blue);
        title.setTextColor(color);
    }

    private void setupButton(LearnAndPlayType learnAndPlayType) {
        // News: text and icon white, container in the type colour; any other type: text and icon
        // in the type colour on white.
        @ColorRes int colorId = learnAndPlayType == LearnAndPlayType.LearnAndPlayTypeNews ? android.R.color.white : learnAndPlayType.getColorId();
        @ColorInt int color = ContextCompat.getColor(itemView.getContext(), colorId);

        @ColorRes int colorBackgroundId = learnAndPlayType == LearnAndPlayType.LearnAndPlayTypeNews ? learnAndPlayType.getColorId() : android.R.color.white;
        @ColorInt int colorBackground = ContextCompat.getColor(itemView.getContext(), colorBackgroundId);

        // Requires the button label to have a left compound drawable (the array is left, top,
        // right, bottom); mutate keeps the tint local to this card.
        Drawable drawable = buttonText.getCompoundDrawables()[0].mutate(); // [0] = left
        drawable.setColorFilter(new LightingColorFilter(Color.BLACK, color));

        buttonText.setTextColor(color);
        buttonContainer.setBackgroundColor(colorBackground);
    }

    private void disableFullSpan() {
        // New params instead of editing the existing ones, so a full span set earlier on this view
        // is dropped.
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setFullSpan(false);
        itemView.setLayoutParams(layoutParams);
    }
}
