/*
 * Base adapter for card lists whose items implement Cardable. Subclasses supply the display type,
 * whether to show a pictogram and an alternative button title, and the adapter passes these to the
 * holder on each bind. getItemViewType sorts each item into play, new learn or learn, and
 * onCreateViewHolder inflates the matching holder. A click on a card's viewClick is forwarded to
 * the registered listener, and getCardItemDecoration spaces cards by the same isNew flag.
 */
package com.nornelin.sensortag.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.LearnAndPlayType;

import java.util.ArrayList;
import java.util.List;

public abstract class CardAdapter<T extends Cardable> extends RecyclerView.Adapter<CardViewHolder> {
    private static final int TYPE_PLAY = 0;
    private static final int TYPE_LEARN = 1;
    private static final int TYPE_NEW_LEARN = 2;

    protected List<T> mContent;

    private onCardClickListener<T> mListener;

    public void setContent(List<T> content) {
        // Copies the list, so later changes to the caller's list do not reach the adapter without
        // another setContent call.
        mContent = new ArrayList<>(content);
        notifyDataSetChanged();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PLAY:
                return createPlayViewHolder(parent);

            case TYPE_LEARN:
                return createLearnViewHolder(parent);

            case TYPE_NEW_LEARN:
                return createNewLearnViewHolder(parent);

            default:
                // Unreachable with the values getItemViewType returns, which are only these three.
                return null;
        }
    }

    private CardViewHolder createPlayViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card, parent, false);
        return new PlayViewHolder(view);
    }

    private CardViewHolder createNewLearnViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_new, parent, false);
        return new NewLearnViewHolder(view);
    }

    private CardViewHolder createLearnViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card, parent, false);
        return new LearnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final T content = mContent.get(position);
        // The three abstract hooks are queried on every bind, so subclass answers can change
        // between refreshes.
        holder.bind(content, getType(content), shouldDisplayPictogram(), getAlternativeButtonTitleRes());
        holder.viewClick.setOnClickListener(getOnViewClickListener(content));
    }

    @Override
    public int getItemCount() {
        return mContent == null ? 0 : mContent.size();
    }

    @Override
    public int getItemViewType(int position) {
        final T content = mContent.get(position);
        // Play takes precedence over the new flag; e.g. an item that is both play and new gets
        // TYPE_PLAY and the regular card layout.
        return content.isPlay() ? TYPE_PLAY : (content.isNew() ? TYPE_NEW_LEARN : TYPE_LEARN);
    }

    @NonNull
    private View.OnClickListener getOnViewClickListener(final T content) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are dropped.
                if (mListener != null) {
                    mListener.onCardClick(content);
                }
            }
        };
    }

    protected abstract LearnAndPlayType getType(T content);

    protected abstract boolean shouldDisplayPictogram();

    @StringRes
    protected abstract int getAlternativeButtonTitleRes();

    public void setOnCardClickListener(onCardClickListener listener) {
        mListener = listener;
    }

    public RecyclerView.ItemDecoration getCardItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int marginPixel = App.getContext().getResources().getDimensionPixelSize(R.dimen.double_list_margin);
                outRect.left = 0;
                outRect.bottom = marginPixel;
                outRect.right = marginPixel;
                final int viewIndex = parent.getChildAdapterPosition(view);
                final Cardable item = mContent.get(viewIndex);
                // Top margin goes on a new item only at index 0, and on a non-new item at index 0,
                // or at index 1 when item 0 is also not new; e.g. [new, A, B] gives a margin only
                // to the new card, while [A, B, C] gives one to A and B.
                final boolean isFirstItemAndMustAddTopMargin = item.isNew() && viewIndex == 0;
                final boolean hasMoreThanOneItemAndMustAddTopMargin = !item.isNew()
                        && (viewIndex == 0 || (viewIndex == 1 && !mContent.get(0).isNew()));
                outRect.top = isFirstItemAndMustAddTopMargin || hasMoreThanOneItemAndMustAddTopMargin ? outRect.bottom : 0;
            }
        };
    }

    public interface onCardClickListener<T> {
        void onCardClick(T content);
    }
}
