/*
 * Fills a one-column card in a staggered grid from a Cardable and a LearnAndPlayType, using the
 * same inherited views as NewLearnViewHolder with the colors swapped. The container takes the
 * type's color under a white title, the pictogram is tinted white, and the button's text and left
 * icon are blue.
 */
package com.nornelin.sensortag.adapter;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.LearnAndPlayType;

public class PlayViewHolder extends CardViewHolder {

    public PlayViewHolder(View view) {
        super(view);
    }

    /**
     * buttonTitle is not read; the label always comes from R.string.lets_play in setupAllTexts.
     */
    @Override
    public void bind(
            final Cardable card,
            LearnAndPlayType learnAndPlayType,
            boolean shouldDisplayPicto,
            @StringRes int buttonTitle) {
        setupPictogram(learnAndPlayType, shouldDisplayPicto);
        setupAllTexts(card, learnAndPlayType);
        setupButton();
        disableFullSpan();
    }

    private void setupPictogram(LearnAndPlayType learnAndPlayType, boolean shouldDisplayPicto) {
        if(!shouldDisplayPicto){
            pictogram.setVisibility(View.GONE);
        } else {
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), learnAndPlayType.getPictogramId()).mutate();
            int color = ContextCompat.getColor(itemView.getContext(), android.R.color.white);
            // Zero multiply plus white add paints the icon white while keeping its transparency;
            // mutate() above keeps that tint off other uses of the resource.
            drawable.setColorFilter(new LightingColorFilter(0xFF000000, color));
            pictogram.setImageDrawable(drawable);
            pictogram.setVisibility(View.VISIBLE);
        }
    }

    private void setupAllTexts(Cardable card, LearnAndPlayType learnAndPlayType) {
        setTitle(card);
        // A null or empty subtitle gives GONE, so the view takes no room.
        boolean shouldHideSubTitle = TextUtils.isEmpty(card.getSubtitle());
        subtitle.setVisibility(shouldHideSubTitle ? View.GONE : View.VISIBLE);
        subtitle.setText(card.getSubtitle());
        int colorResId = learnAndPlayType.getColorId();
        int colorContainer = ContextCompat.getColor(itemView.getContext(), colorResId);
        container.setBackgroundColor(colorContainer);
        CharSequence textButton = itemView.getContext().getText(R.string.lets_play);
        buttonText.setText(textButton);
    }

    private void setTitle(Cardable card) {
        title.setText(card.getTitle());
        int color = ContextCompat.getColor(itemView.getContext(), android.R.color.white);
        title.setTextColor(color);
    }

    private void setupButton() {
        int color = ContextCompat.getColor(itemView.getContext(), R.color.blue);
        // The left compound drawable (index 0) must exist in the layout, otherwise mutate() is
        // called on null.
        Drawable drawable = buttonText.getCompoundDrawables()[0].mutate();
        drawable.setColorFilter(new LightingColorFilter(0xFF000000, color));
        buttonText.setTextColor(color);
    }

    /**
     * Params are replaced on every bind with full span off, so the item occupies a single column
     * of the StaggeredGridLayoutManager.
     */
    private void disableFullSpan() {
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
        );
        lp.setFullSpan(false);
        itemView.setLayoutParams(lp);
    }
}
