/*
 * Feeds a RecyclerView with one gauge header at position 0 followed by the cards of an
 * ExtraPlayAdapter, whose positions it shifts by one. The header shows the latest measured value
 * on a non-slidable gauge plus an info view whose visibility shouldShowSecondaryValue controls;
 * updateMeasure and updateSecondaryMeasure store a value and rebind only the header. Card
 * creation, binding and click listeners are delegated to the inner adapter. The nested item
 * decoration pads cards with alternating full and half side margins and leaves the header
 * unpadded.
 */
package com.nornelin.sensortag.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.DashboardDetailContent;
import com.nornelin.sensortag.model.GaugeDetailContent;
import com.nornelin.sensortag.model.LearnAndPlayType;

import java.util.List;

public class DashboardDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position 0 always has HEADER_TYPE and every other position CARD_TYPE, as decided in
     * getItemViewType.
     */
    private static final int HEADER_TYPE = 0;
    private static final int CARD_TYPE = 1;

    private final Context mContext;
    private final LearnAndPlayType mType;
    private GaugeDetailContent mGaugeContent;
    /**
     * Holds the card list; this adapter calls it with card indices that start at 0, not with its
     * own positions.
     */
    private ExtraPlayAdapter mExtraPlayAdapter;
    /**
     * Both stay null until the matching update method runs; a null mValue makes the header place
     * the gauge at its minimum.
     */
    private Double mValue, mSecondaryValue;
    /**
     * Applied to the header's info view on every header bind; GONE until
     * shouldShowSecondaryValue(true) is called.
     */
    private int mSecondaryValueVisibility = View.GONE;

    public DashboardDetailAdapter(Context context,
                                  GaugeDetailContent gaugeContent,
                                  List<DashboardDetailContent> cardContent,
                                  LearnAndPlayType type) {
        mContext = context;
        mGaugeContent = gaugeContent;
        mExtraPlayAdapter = new ExtraPlayAdapter(type);
        mExtraPlayAdapter.setContent(cardContent);
        mType = type;
    }

    /**
     * Only stores the visibility; it shows the next time the header is bound, for example after
     * updateMeasure.
     */
    public void shouldShowSecondaryValue(boolean shouldShowSecondaryValue) {
        mSecondaryValueVisibility = shouldShowSecondaryValue ? View.VISIBLE : View.GONE;
    }

    @Override
    public int getItemCount() {
        // Example: 5 cards give 6 items, with the header at 0 and the cards at 1 to 5.
        return mExtraPlayAdapter.getItemCount() + 1; // + 1 for header
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every non-header type goes to the inner adapter, which receives CARD_TYPE as its
        // viewType.
        return viewType == HEADER_TYPE ? createHeaderViewHolder(parent) : mExtraPlayAdapter.onCreateViewHolder(parent, viewType);
    }

    @NonNull
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        @LayoutRes int layout = R.layout.view_dashboard_detail_gauge;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new DashboardDetailHeaderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == HEADER_TYPE) {
            bindHeader(holder);
        } else {
            // Example: position 3 becomes card index 2; the cast relies on the inner adapter
            // having created a CardViewHolder for this type.
            mExtraPlayAdapter.onBindViewHolder((CardViewHolder) holder, position - 1); // -1 for HEADER
        }
    }

    protected void bindHeader(RecyclerView.ViewHolder holder) {
        DashboardDetailHeaderViewHolder castedHolder = (DashboardDetailHeaderViewHolder) holder;
        // Content is set first, then layout params so the header spans all columns of the grid.
        setupHeader(castedHolder);
        setupHeaderLayoutParams(holder);
    }

    private void setupHeader(DashboardDetailHeaderViewHolder holder) {
        holder.mGaugeView.setGaugeDetailContent(mGaugeContent);
        holder.mGaugeView.setSlidable(false);
        SpannableStringBuilder sb = getSpannableStringBuilderForValueLabel();
        holder.mValueLabel.setText(sb, TextView.BufferType.SPANNABLE);
        // Before the first measurement the gauge rests at its minimum value instead of a null.
        holder.mGaugeView.setValue(null == mValue ? mGaugeContent.getGaugeMinValue() : mValue);
        holder.mInfo.setVisibility(mSecondaryValueVisibility);
    }

    private SpannableStringBuilder getSpannableStringBuilderForValueLabel() {
        SpannableStringBuilder sb;
        // Contents that carry a placeholder string use the overload taking its resource id; both
        // paths use the same value and unit text styles.
        if (mGaugeContent.hasValuePlaceholder()) {
            sb = mType.getSpannableStringBuilder(mValue, mGaugeContent.getValuePlaceholderStringId(),
                    R.style.TextValuePlayGaugeSelection, R.style.TextUnitPlayGaugeSelection);
        } else {
            sb = mType.getSpannableStringBuilder(mValue, R.style.TextValuePlayGaugeSelection, R.style.TextUnitPlayGaugeSelection);
        }
        return sb;
    }

    protected void setupHeaderLayoutParams(RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        // The cast requires a StaggeredGridLayoutManager; null params mean the view has none yet,
        // so full-width, wrap-height ones are created.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Full span stretches the header across every column instead of occupying one.
        layoutParams.setFullSpan(true);
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER_TYPE : CARD_TYPE;
    }

    /**
     * Only position 0 is invalidated, so the cards are not rebound when a new measure arrives.
     */
    public void updateMeasure(Double value) {
        mValue = value;
        notifyItemChanged(0); // update Value only in header
    }

    public void updateSecondaryMeasure(Double secondaryValue) {
        mSecondaryValue = secondaryValue;
        notifyItemChanged(0);
    }

    public static class DashboardDetailItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // The margin is read from the double_list_margin dimension on every call.
            Resources resources = App.getContext().getResources();
            int marginPixel = resources.getDimensionPixelSize(R.dimen.double_list_margin);

            if (itemPosition != 0) { // 0 is header
                // Odd positions get the full margin on the left and half on the right, even ones
                // the reverse; with a 16px margin, position 1 gets left 16 and right 8, position 2
                // left 8 and right 16, so two neighbouring cards are 16px apart.
                outRect.left = itemPosition % 2 == 1 ? marginPixel : marginPixel / 2;
                outRect.right = itemPosition % 2 == 1 ? marginPixel / 2 : marginPixel;
                outRect.top = marginPixel;
                // Only the last two items get a bottom margin; the rest rely on the next item's
                // top margin.
                if (shouldAddBottomMargin(itemPosition, parent)) {
                    outRect.bottom = marginPixel;
                }
            }
        }

        protected boolean shouldAddBottomMargin(int itemPosition, RecyclerView parent) {
            // Example: with 7 items (header plus 6 cards) positions 5 and 6 match; with a single
            // card (2 items) positions 1 and 0 match, but the caller already skips position 0.
            return itemPosition == parent.getAdapter().getItemCount() - 1 || itemPosition == parent.getAdapter().getItemCount() - 2;
        }
    }

    /**
     * Card clicks are handled by the inner adapter; this only hands the listener on.
     */
    public void setOnCardClickListener(CardAdapter.onCardClickListener onCardClickListener) {
        mExtraPlayAdapter.setOnCardClickListener(onCardClickListener);
    }
}
