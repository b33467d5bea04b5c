/*
 * Lists finished records in a two-column grid, lets the user select several for deletion, and
 * handles rename, delete, export and open requests coming from the adapter for single records.
 * updateUI reloads finished records from DBProvider, switches between the list and an empty-state
 * message, and tells the hosting activity whether the trash action is available. mIsInSelection
 * drives selection mode, which the adapter, the delete button and the right action reported to the
 * host all share; onRightActionClicked flips it and forceRefreshAction makes the host read
 * getRightAction again. Rename and delete go through dialogs that target this fragment and answer
 * through confirmRename and confirmDelete. Local broadcasts from the logger service and the share
 * dialog trigger reloads while the fragment is started.
 */
package com.nornelin.sensortag.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.activity.BaseArchiveDetailActivity;
import com.nornelin.sensortag.adapter.ArchiveAdapter;
import com.nornelin.sensortag.db.DBProvider;
import com.nornelin.sensortag.db.Record;
import com.nornelin.sensortag.fragment.dialog.DeleteDialog;
import com.nornelin.sensortag.fragment.dialog.RenameDialog;
import com.nornelin.sensortag.fragment.dialog.ShareInfoDialog;
import com.nornelin.sensortag.service.RecordLoggerService;
import com.nornelin.sensortag.util.ShareUtils;

import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * Shows the list of recorded data for the archive module.
 */
public class ArchiveFragment extends BaseFragment implements HomeFragment, ArchiveAdapter.ArchiveAdapterCallback,
        RenameDialog.RenameDialogCallback, DeleteDialog.DeleteDialogCallback {

    @Bind(R.id.no_record_layout)
    protected ViewGroup mNoRecordLayout;
    @Bind(R.id.no_record)
    protected TextView mNoRecordTextView;
    @Bind(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @Bind(R.id.button_delete)
    protected Button mButtonDelete;

    /**
     * Built once per fragment instance and reattached to the new RecyclerView each time
     * onCreateView runs.
     */
    private ArchiveAdapter mArchiveAdapter = new ArchiveAdapter(this);
    private final RecordLoggerServiceReceiver mRecordReceiver = new RecordLoggerServiceReceiver();
    private final ShareInfoDialogReceiver shareReceiver = new ShareInfoDialogReceiver();

    /**
     * Saved and restored through Icepick by BaseFragment, so selection mode survives recreation;
     * onCreateView pushes the restored value into the adapter.
     */
    @State
    protected boolean mIsInSelection = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_archive, container, false);
        ButterKnife.bind(this, rootView);

        // Builds the empty-state text: line one has the camera button icon between its left and
        // right halves, followed by two more lines.
        SpannableStringBuilder emptyCommentSpan = new SpannableStringBuilder();
        emptyCommentSpan.append(getString(R.string.empty_archive_comment_line1_left)).append("  ");
        final ImageSpan imageSpan = new ImageSpan(getActivity(), R.drawable.archive_camera_button);
        // The span covers only the last of the two appended spaces, so one plain space stays
        // before the icon; e.g. with a left text of length 10 the buffer is 12 long and the icon
        // replaces index 11.
        emptyCommentSpan.setSpan(imageSpan, emptyCommentSpan.length() - 1, emptyCommentSpan.length(), 0);
        emptyCommentSpan.append(" ").append(getString(R.string.empty_archive_comment_line1_right));

        emptyCommentSpan.append('\n').append(getString(R.string.empty_archive_comment_line2));
        emptyCommentSpan.append('\n').append(getString(R.string.empty_archive_comment_line3));

        mNoRecordTextView.setText(emptyCommentSpan);

        // Two columns, scrolling vertically, with items of uneven height.
        final RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // RecyclerView rejects a change to stable ids once the adapter has registered observers,
        // so this has to come before setAdapter.
        mArchiveAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mArchiveAdapter);
        mArchiveAdapter.enableSelection(mIsInSelection);

        mRecyclerView.addItemDecoration(new ArchiveAdapter.ArchiveItemDecoration());

        mButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every record currently selected in the adapter, once the dialog is
                // confirmed.
                showDialogDelete(mArchiveAdapter.getSelectedRecords());
            }
        });

        // Sets the delete button's initial visibility and enabled state from the restored
        // selection mode.
        updateButtonDelete();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers live only between onStart and onStop; the updateUI call below picks up changes
        // made while nothing was listening.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRecordReceiver,
                RecordLoggerService.newBroadcastIntentFilter());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(shareReceiver,
                ShareInfoDialog.newBroadcastIntentFilter());

        updateUI();
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRecordReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(shareReceiver);
    }

    private void showDialogDelete(List<Record> recordsToDelete) {
        DeleteDialog dialog = DeleteDialog.newInstance(recordsToDelete);
        // This fragment implements DeleteDialogCallback and becomes the dialog's target;
        // confirmDelete is its side of that callback.
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Removes the records from the database one by one, then leaves selection mode: the selection
     * is cleared, the host re-reads its right action (now TRASH or NONE), the delete button is
     * hidden and the list is reloaded.
     */
    @Override
    public void confirmDelete(List<Record> recordsToDelete) {
        for (Record record : recordsToDelete) {
            DBProvider.deleteRecord(record);
        }
        mIsInSelection = false;
        mArchiveAdapter.enableSelection(mIsInSelection);
        mArchiveAdapter.clearSelection();

        ((HomeFragmentCallback) getActivity()).forceRefreshAction();
        updateButtonDelete();

        updateUI();
    }

    /**
     * Writes the new name into the record, persists it through DBProvider and reloads so the grid
     * shows it.
     */
    @Override
    public void confirmRename(Record record, String newName) {
        record.setName(newName);
        DBProvider.updateRecord(record);
        updateUI();
    }

    /**
     * Reads finished records from the database on each call; an empty result shows the no-record
     * layout and disables the host's trash action, otherwise the grid is shown and trash enabled.
     */
    public void updateUI() {

        List<Record> finishedRecord = DBProvider.getFinishedRecords();

        mArchiveAdapter.setDataSet(finishedRecord);
        mArchiveAdapter.notifyDataSetChanged();

        if (finishedRecord.isEmpty()) {
            Timber.d("No records");
            mNoRecordLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            ((HomeFragmentCallback) getActivity()).enableAction(RightAction.TRASH, false);
        } else {
            Timber.d("There are records");

            // sort the records, most recent first
            Collections.sort(finishedRecord, new Comparator<Record>() {

                @Override
                public int compare(Record object1, Record object2) {
                    // Sorts by the date of each record's first sample, newest first; a record with
                    // no samples would throw here.
                    return object2.getTimeRecords().get(0).getDateRecord()
                            .compareTo(object1.getTimeRecords().get(0).getDateRecord());
                }
            });

            mNoRecordLayout.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            ((HomeFragmentCallback) getActivity()).enableAction(RightAction.TRASH, true);
        }

    }

    // //////////////////////
    // HomeFragment Implementation
    @Override
    public RightAction getRightAction() {

        // Queries the database on every call: NONE when nothing is finished, otherwise CLOSE while
        // selecting and TRASH when not.
        List<Record> finishedRecord = DBProvider.getFinishedRecords();

        if (finishedRecord.isEmpty()) {
            return RightAction.NONE;
        } else {
            if (mIsInSelection) {
                return RightAction.CLOSE;
            } else {
                return RightAction.TRASH;
            }
        }
    }

    /**
     * Flips selection mode first, then checks the clicked action fits: entering selection must
     * come from TRASH, leaving it from CLOSE, else IllegalStateException. E.g. outside selection
     * getRightAction reports TRASH; a click sets mIsInSelection to true and passes the check.
     * Leaving clears the adapter's selection before the button and adapter are updated and the
     * host re-reads getRightAction.
     */
    @Override
    public void onRightActionClicked(RightAction rightAction) {

        mIsInSelection = !mIsInSelection;

        if (mIsInSelection) {
            if (!rightAction.equals(RightAction.TRASH)) {
                throw new IllegalStateException("Inconsistent state");
            }
        } else {
            if (!rightAction.equals(RightAction.CLOSE)) {
                throw new IllegalStateException("Inconsistent state");
            }
            mArchiveAdapter.clearSelection();
        }

        updateButtonDelete();

        mArchiveAdapter.enableSelection(mIsInSelection);
        ((HomeFragmentCallback) getActivity()).forceRefreshAction();
    }

    /**
     * Visible only in selection mode and enabled only while at least one record is selected;
     * INVISIBLE outside selection, so the button still takes its place in the layout.
     */
    private void updateButtonDelete() {
        if (mIsInSelection) {
            mButtonDelete.setVisibility(View.VISIBLE);
            if (mArchiveAdapter.getSelectedRecords().isEmpty()) {
                mButtonDelete.setEnabled(false);
            } else {
                mButtonDelete.setEnabled(true);
            }
        } else {
            mButtonDelete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each selection change reported by the adapter re-evaluates whether the delete button can be
     * enabled.
     */
    @Override
    public void onRecordSelected(Record record, boolean isSelected) {
        updateButtonDelete();
    }

    /**
     * Refreshes the list when a record becomes available or is updated.
     */
    private class RecordLoggerServiceReceiver extends BroadcastReceiver {

        /**
         * Other broadcasts matching the service's filter are ignored; only a new or updated record
         * triggers a reload.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (RecordLoggerService.isBroadcastingNewRecordAvailable(intent)
                    || RecordLoggerService.isBroadcastingRecordUpdated(intent)) {
                updateUI();
            }
        }
    }

    /**
     * Reloads on any broadcast matching the share dialog's filter, without inspecting the intent.
     */
    private class ShareInfoDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI();
        }
    }

    /**
     * Wraps the single record in a list so it goes through the same delete dialog and
     * confirmDelete path as a multi-record delete.
     */
    @Override
    public void onAskDeleteRecord(Record record) {
        List<Record> deleteRecordList = new ArrayList<>();
        deleteRecordList.add(record);
        showDialogDelete(deleteRecordList);
    }

    @Override
    public void onAskRenameRecord(Record record) {
        // This fragment implements RenameDialogCallback and becomes the dialog's target;
        // confirmRename receives the result.
        RenameDialog renameDialogFragment = RenameDialog.newInstance(record);
        renameDialogFragment.setTargetFragment(this, 0);
        renameDialogFragment.show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void onAskExportRecord(Record record) {
        // Launches whatever intent ShareUtils.export builds for this record.
        startActivity(ShareUtils.export(record));
    }

    @Override
    public void onClickRecord(Record record) {
        // Opens the detail screen for the tapped record.
        getActivity().startActivity(BaseArchiveDetailActivity.newIntent(getActivity(),
                record));
    }
}
