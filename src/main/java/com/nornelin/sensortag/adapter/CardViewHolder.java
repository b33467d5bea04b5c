/*
 * Base holder for one card in a RecyclerView: the constructor binds six child views of the card
 * layout into protected fields, and each subclass fills them in bind. Adapters pass the card data,
 * its type, whether to show the pictogram and the button label resource on every bind call.
 */
package com.nornelin.sensortag.adapter;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.LearnAndPlayType;

abstract public class CardViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.pictogram)
    protected ImageView pictogram;
    @Bind(R.id.title)
    protected TextView title;
    @Bind(R.id.subtitle)
    protected TextView subtitle;
    @Bind(R.id.button_text)
    protected TextView buttonText;
    @Bind(R.id.container)
    protected View container;
    @Bind(R.id.mask_click)
    protected View viewClick;


    public CardViewHolder(View itemView) {
        super(itemView);
        // Binding here makes the fields ready before any bind call; the layout must contain all
        // six ids.
        ButterKnife.bind(this, itemView);
    }

    abstract public void bind(Cardable card, LearnAndPlayType learnAndPlayType, boolean displayPictoGram, @StringRes int alternativeButtonTitleRes);
}
