/*
 * Feeds a list of recorded sessions into a RecyclerView, one card per Record, and reports taps to
 * an ArchiveAdapterCallback. Each bind reads the record's first and last samples for date and
 * duration, and gets a home drawable from a shared HomeState fed with the last sample's readings.
 * Selection lives in a position-keyed SparseBooleanArray. enableSelection switches card taps from
 * opening a record to toggling it, and getSelectedRecords collects the toggled rows. The per-row
 * menu button briefly marks all other rows to dim them until the popup closes. setDataSet does not
 * notify the view, so callers refresh it themselves.
 */
package com.nornelin.sensortag.adapter;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.db.Record;
import com.nornelin.sensortag.db.Sample;
import com.nornelin.sensortag.model.HomeState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArchiveAdapter extends RecyclerView.Adapter<ArchiveAdapter.ArchiveViewHolder> {


    /**
     * Keyed by adapter position, not record id, so entries match records only while the data set
     * order is unchanged; a missing key reads as false.
     */
    private final SparseBooleanArray mSelectionState = new SparseBooleanArray();
    private boolean mIsSelectionEnable = false;
    private List<Record> mDataSet = new ArrayList<>();
    /**
     * One HomeState is reused for every row: each bind overwrites its four readings and reads the
     * drawable straight after, so no row's values carry into another.
     */
    private final HomeState mHomeState = new HomeState();
    private final DateFormat mDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
    private ArchiveAdapterCallback mArchiveAdapterCallback;

    public ArchiveAdapter(ArchiveAdapterCallback callback) {
        mArchiveAdapterCallback = callback;
    }

    public void setDataSet(List<Record> dataSet) {
        mDataSet = dataSet;
    }

    @Override
    public ArchiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArchiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_archive, parent, false));
    }

    @Override
    public void onBindViewHolder(final ArchiveViewHolder holder, int position) {
        Record currentRecord = mDataSet.get(position);
        // Assumes each record has at least one sample; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        Sample firstSample = currentRecord.getTimeRecords().get(0);
        Sample lastSample = currentRecord.getTimeRecords().get(currentRecord.getTimeRecords().size() - 1);
        // Milliseconds between the first and last sample, truncated to whole seconds; e.g. 125500
        // ms gives 125 s.
        int durationInSeconds = (int) ((lastSample.getDateRecord().getTime() - firstSample.getDateRecord().getTime()) / 1000);
        mHomeState.updateNoise(lastSample.getNoiseLevel());
        mHomeState.updateHumidity(lastSample.getHumidity());
        mHomeState.updateIlluminance(lastSample.getIlluminance());
        mHomeState.updateTemperature(lastSample.getTemperature());

        if (currentRecord.getName() != null && !currentRecord.getName().isEmpty()) {
            holder.mTextViewName.setText(currentRecord.getName());
        } else {
            holder.mTextViewName.setText(App.getContext().getString(R.string.untitled));
        }

        // With a null rating the view is cleared, so a recycled row keeps no older value.
        if (currentRecord.getComfortRating() != null) {
            holder.comfortRatingView.setText(String.format("%d%%", currentRecord.getComfortRating()));
        } else {
            holder.comfortRatingView.setText("");
        }

        holder.mImageViewHome.setImageResource(mHomeState.getCurrentArchiveDrawableId());
        holder.mTextViewLocation.setText(currentRecord.getLocation() != null ? currentRecord.getLocation() : "");
        holder.mTextViewDate.setText(mDateFormat.format(currentRecord.getTimeRecords().get(0).getDateRecord()));

        // A single sample spans no time, so the duration is blanked instead of shown; setting
        // empty text also clears a recycled row.
        if (currentRecord.getTimeRecords().size() > 1) {
            holder.mTextViewDuration.setText(computeDurationString(durationInSeconds));
        } else {
            holder.mTextViewDuration.setText("");
        }

        // Selection mode swaps the menu button for the selector icon; INVISIBLE keeps both in
        // their layout slots.
        if (mIsSelectionEnable) {
            holder.mImageSelector.setVisibility(View.VISIBLE);
            holder.mImageSelector.setActivated(mSelectionState.get(holder.getAdapterPosition()));
            holder.mParameterButton.setVisibility(View.INVISIBLE);
        } else {
            holder.mImageSelector.setVisibility(View.INVISIBLE);
            holder.mParameterButton.setVisibility(View.VISIBLE);
        }

        // Fades the mask from its current alpha to fully shown for a selected position or fully
        // hidden otherwise, so recycled rows animate rather than jump.
        ObjectAnimator.ofFloat(holder.mMaskSelectionView, "alpha", holder.mMaskSelectionView.getAlpha(), mSelectionState.get(holder.getAdapterPosition()) ? 1 : 0).start();
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // NO_POSITION means the row is being removed or the data changed without a new
                // layout pass, so the tap is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {

                    if (mIsSelectionEnable) {
                        boolean newSelectionState = !mSelectionState.get(holder.getAdapterPosition());
                        // append stores the toggled value at this position, overwriting any
                        // existing entry.
                        mSelectionState.append(holder.getAdapterPosition(), newSelectionState);
                        mArchiveAdapterCallback.onRecordSelected(mDataSet.get(holder.getLayoutPosition()), newSelectionState);
                        holder.mImageSelector.setActivated(newSelectionState);
                        ObjectAnimator.ofFloat(holder.mMaskSelectionView, "alpha", newSelectionState ? 1 : 0).start();
                    } else {
                        mArchiveAdapterCallback.onClickRecord(mDataSet.get(holder.getAdapterPosition()));
                    }
                }
            }
        });

        holder.mParameterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {

                    // Marks every row except this one as selected, e.g. tapping row 1 of 3 gives
                    // {0:true, 1:false, 2:true}, so notifyDataSetChanged fades the mask in over
                    // all other rows while the menu is open.
                    for (int i = 0; i < mDataSet.size(); i++) {
                        mSelectionState.append(i, holder.getAdapterPosition() != i);
                    }

                    notifyDataSetChanged();

                    PopupMenu popup = new PopupMenu(v.getContext(), holder.mParameterButton);
                    popup.getMenuInflater().inflate(R.menu.record_menu, popup.getMenu());

                    popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        @Override
                        public void onDismiss(PopupMenu menu) {
                            // Dismissal ends the highlight by wiping all selection state,
                            // whichever menu item was chosen.
                            clearSelection();
                        }
                    });

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            boolean handled = true;

                            switch (item.getItemId()) {
                                case R.id.delete:
                                    mArchiveAdapterCallback.onAskDeleteRecord(mDataSet.get(holder.getAdapterPosition()));
                                    break;
                                case R.id.rename:
                                    mArchiveAdapterCallback.onAskRenameRecord(mDataSet.get(holder.getAdapterPosition()));
                                    break;
                                case R.id.export:
                                    mArchiveAdapterCallback.onAskExportRecord(mDataSet.get(holder.getAdapterPosition()));
                                    break;
                                default:
                                    handled = false;
                            }
                            // Returning false for unknown ids reports the click as not handled
                            // here.
                            return handled;
                        }
                    });

                    popup.show();
                }
            }
        });
    }

    /**
     * Formats whole seconds as hours and minutes, showing "1" minute for anything under a minute;
     * e.g. 3725 s gives 3725/3600 = 1 → "1h", then (3725 % 3600)/60 = 2 → "1h2m", while 45 s gives
     * "1m" and 3600 s gives "1h0m".
     */
    private String computeDurationString(int durationInSecond) {
        StringBuilder builder = new StringBuilder();
        builder.append(durationInSecond / 3600 == 0 ? "" : durationInSecond / 3600 + "h") //compute hours
                .append(durationInSecond / 60 == 0 ? "1" : (durationInSecond % 3600) / 60 + "") //compute minutes
                .append('m');
        return builder.toString();
    }


    @Override
    public int getItemCount() {
        // A null data set reports zero rows instead of failing.
        return mDataSet != null ? mDataSet.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns the record's id, which RecyclerView consults only when stable ids are enabled.
        return mDataSet.get(position).getId();
    }
    
    public void clearSelection() {
        mSelectionState.clear();
        notifyDataSetChanged();
    }

    public void enableSelection(boolean enable) {
        mIsSelectionEnable = enable;
        notifyDataSetChanged();
    }

    /**
     * Walks the data indices and keeps those flagged true, so the result follows list order;
     * positions never toggled read as false.
     */
    public List<Record> getSelectedRecords() {
        List<Record> selectedRecords = new ArrayList<>();
        for (int i = 0; i < mDataSet.size(); i++) {
            if (mSelectionState.get(i)) {
                selectedRecords.add(mDataSet.get(i));
            }
        }
        return selectedRecords;
    }


    protected class ArchiveViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        protected TextView mTextViewName;

        @Bind(R.id.image_home)
        protected ImageView mImageViewHome;

        @Bind(R.id.location)
        protected TextView mTextViewLocation;

        @Bind(R.id.date)
        protected TextView mTextViewDate;

        @Bind(R.id.duration)
        protected TextView mTextViewDuration;

        @Bind(R.id.comfort_rating)
        protected TextView comfortRatingView;

        @Bind(R.id.image_selector)
        protected ImageView mImageSelector;

        @Bind(R.id.mask_selection)
        protected FrameLayout mMaskSelectionView;

        @Bind(R.id.image_parameter)
        protected ImageButton mParameterButton;

        @Bind(R.id.card_view)
        protected CardView mCardView;

        public ArchiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ArchiveAdapterCallback {

        void onClickRecord(Record record);

        void onRecordSelected(Record record, boolean isSelected);

        void onAskDeleteRecord(Record record);

        void onAskRenameRecord(Record record);

        void onAskExportRecord(Record record);
    }

    /**
     * Spaces archive cards: no left inset, a double_list_margin on the right and bottom, and the
     * same margin on top only for adapter positions 0 and 1; a view with NO_POSITION (-1) also
     * passes the <= 1 test and gets the top margin.
     */
    public static class ArchiveItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int marginPixel = App.getContext().getResources().getDimensionPixelSize(R.dimen.double_list_margin);
            outRect.left = 0;
            outRect.bottom = marginPixel;
            outRect.right = marginPixel;
            outRect.top = parent.getChildAdapterPosition(view) <= 1 ? outRect.bottom : 0;
        }
    }
}
