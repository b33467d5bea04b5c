/*
 * Fills a full-width card in a staggered grid from a Cardable and a LearnAndPlayType, using views
 * inherited from CardViewHolder plus rootContainer. bind tints the pictogram white and gives the
 * root container the type's color, makes the card span every column, then sets title, subtitle and
 * button label on a white container with a blue title. Finally the button's text and left icon
 * take the type's color.
 */
package com.nornelin.sensortag.adapter;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.LearnAndPlayType;

public class NewLearnViewHolder extends CardViewHolder {

    /**
     * Outer layout behind the card; its background takes the type's color only when the pictogram
     * is shown.
     */
    @Bind(R.id.root_container)
    ViewGroup rootContainer;

    public NewLearnViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(
            final Cardable card,
            LearnAndPlayType learnAndPlayType,
            boolean shouldDisplayPicto,
            @StringRes int buttonTitle) {
        setupPictogram(learnAndPlayType, shouldDisplayPicto);
        enableFullSpan();
        setupAllTexts(card, buttonTitle);
        setupButton(learnAndPlayType);
    }

    private void setupPictogram(LearnAndPlayType learnAndPlayType, boolean shouldDisplayPicto) {
        if(!shouldDisplayPicto){
            pictogram.setVisibility(View.GONE);
        } else {
            // mutate() gives this holder its own drawable state, so the tint does not spread to
            // other users of the same resource.
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), learnAndPlayType.getPictogramId()).mutate();
            int color = ContextCompat.getColor(itemView.getContext(), android.R.color.white);
            // Multiplying RGB by zero and adding white turns every pixel white while keeping its
            // alpha, so the icon keeps its shape as a white silhouette.
            drawable.setColorFilter(new LightingColorFilter(0xFF000000, color));
            pictogram.setImageDrawable(drawable);
            pictogram.setVisibility(View.VISIBLE);

            int colorResId = learnAndPlayType.getColorId();
            int colorContainer = ContextCompat.getColor(itemView.getContext(), colorResId);
            rootContainer.setBackgroundColor(colorContainer);
        }
    }

    private void setupAllTexts(Cardable card, @StringRes int buttonTitle) {
        setTitle(card);
        // A null or empty subtitle sets the view to GONE, so it takes no room in the card.
        boolean shouldHideSubTitle = TextUtils.isEmpty(card.getSubtitle());
        subtitle.setVisibility(shouldHideSubTitle ? View.GONE : View.VISIBLE);
        subtitle.setText(card.getSubtitle());
        int colorContainer = ContextCompat.getColor(itemView.getContext(), android.R.color.white);
        container.setBackgroundColor(colorContainer);
        CharSequence textButton = itemView.getContext().getText(buttonTitle);
        buttonText.setText(textButton);
    }

    private void setTitle(Cardable card) {
        title.setText(card.getTitle());
        int color = ContextCompat.getColor(itemView.getContext(), R.color.blue);
        title.setTextColor(color);
    }

    private void setupButton(LearnAndPlayType learnAndPlayType) {
        int colorResId = learnAndPlayType.getColorId();
        int color = ContextCompat.getColor(itemView.getContext(), colorResId);
        // Index 0 is the left compound drawable; the button view must have one in its layout,
        // otherwise mutate() is called on null.
        Drawable drawable = buttonText.getCompoundDrawables()[0].mutate();
        drawable.setColorFilter(new LightingColorFilter(0xFF000000, color));
        buttonText.setTextColor(color);
    }

    /**
     * Fresh params with setFullSpan(true) make this item take the whole row across every column of
     * the StaggeredGridLayoutManager.
     */
    private void enableFullSpan() {
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
        );
        lp.setFullSpan(true);
        itemView.setLayoutParams(lp);
    }
}
