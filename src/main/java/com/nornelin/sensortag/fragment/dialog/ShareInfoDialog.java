/*
 * Dialog where the user rates comfort with a seek bar and picks a place from a spinner before
 * submitting. The submit button is enabled only after the seek bar has moved and a non-placeholder
 * place is chosen; both listeners set a flag and then run the same enable check. Submitting writes
 * the seek bar value as the comfort rating into the most recent database record and sends a local
 * broadcast, which other components can receive by registering with newBroadcastIntentFilter. It
 * then animates the submit button for three seconds and dismisses. The Bluetooth device given to
 * newInstance is kept in the fragment arguments, so it survives the fragment being recreated.
 */
package com.nornelin.sensortag.fragment.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.db.DBProvider;
import com.nornelin.sensortag.db.Record;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareInfoDialog extends BaseDialog {

    /**
     * The argument key is prefixed with the class's canonical name so it cannot clash with other
     * keys in the same Bundle.
     */
    private static final String BLUETOOTH_DEVICE_KEY = ShareInfoDialog.class.getCanonicalName().concat("BLUETOOTH_DEVICE_KEY");
    /**
     * Length in milliseconds of the submit button progress animation that runs before the dialog
     * closes.
     */
    public static final int PROGRESS_BUTTON_ANIMATION_DURATION = 3000;

    @Bind(R.id.sharing_title)
    TextView         sharingTitle;
    @Bind(R.id.where)
    Spinner          mWhere;
    @Bind(R.id.submit)
    CircularProgressButton mSubmit;
    @Bind(R.id.seek_bar)
    SeekBar          mSeekBar;
    @Bind(R.id.commentary)
    EditText         commentary;
    private BluetoothDevice mBluetoothDevice;
    /**
     * Holds the id from share_where_ids for the last non-placeholder spinner position; it keeps
     * its previous value when the spinner goes back to position 0.
     */
    private String          mCurrentPlace;
    private String[]        mWhereIds;
    /**
     * Once set, this flag is never cleared; together with hasPlaceBeenSelected it decides whether
     * submit is enabled.
     */
    private boolean         hasFeelingBeenSelected;
    private boolean         hasPlaceBeenSelected;

    /**
     * The device goes into the arguments Bundle rather than a field, so Android can rebuild the
     * fragment with the same device after recreation.
     */
    public static ShareInfoDialog newInstance(BluetoothDevice bluetoothDevice) {
        ShareInfoDialog dialog = new ShareInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BLUETOOTH_DEVICE_KEY, bluetoothDevice);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Receivers register with this filter to learn that the last record got a new comfort rating;
     * it matches the action of the intents built by newBroadcastRecordUpdated.
     */
    public static IntentFilter newBroadcastIntentFilter() {
        return new IntentFilter(BROADCAST_ACTION);
    }

    private static final String BROADCAST_ACTION = ShareInfoDialog.class.getName();


    private static Intent newBroadcastRecordUpdated() {
        return new Intent(BROADCAST_ACTION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids array is read here, before any view exists, so handlePlaceSelected can index it;
        // it must have the same order and length as the share_where label array shown by the
        // spinner.
        mWhereIds = getContext().getResources().getStringArray(R.array.share_where_ids);
        mBluetoothDevice = getArguments().getParcelable(BLUETOOTH_DEVICE_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_feelings, container, false);
        // A window feature has to be requested before the dialog's content is set, and that
        // happens after onCreateView returns its view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Binding must come before the setup calls, because they use the bound spinner and seek
        // bar.
        ButterKnife.bind(this, view);

        setupSpinner();
        setupSeekBar();

        return view;
    }

    private void setupSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                                                             R.array.share_where,
                                                                             R.layout.view_share_spinner_item);
        adapter.setDropDownViewResource(R.layout.view_share_spinner_item);
        mWhere.setAdapter(adapter);
        mWhere.setOnItemSelectedListener(getOnPlaceSelectedListener());
    }

    private AdapterView.OnItemSelectedListener getOnPlaceSelectedListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                handlePlaceSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * Position 0 is the placeholder entry, including when the spinner reports its initial
     * selection. For example, position 2 stores mWhereIds[2] and marks a place as chosen; going
     * back to 0 clears the flag and disables submit again.
     */
    protected void handlePlaceSelected(int position) {
        hasPlaceBeenSelected = !isDefaultSelection(position);
        if (hasPlaceBeenSelected) {
            mCurrentPlace = mWhereIds[position];
        }
        enableSubmitIfPossible();
    }

    private boolean isDefaultSelection(int position) {
        return position == 0;
    }

    /**
     * Submit needs both a feeling and a place; if either is missing the button stays disabled or
     * becomes disabled.
     */
    private void enableSubmitIfPossible() {
        mSubmit.setEnabled(hasFeelingBeenSelected && hasPlaceBeenSelected);
    }

    private void setupSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(getOnSeekBarChangeListener());
    }

    private SeekBar.OnSeekBarChangeListener getOnSeekBarChangeListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change counts as choosing a feeling, whatever the value of
                // fromUser.
                handleFeelingSelected();
                handleFeelingPercentDisplay(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
    }

    private void handleFeelingSelected() {
        hasFeelingBeenSelected = true;
        enableSubmitIfPossible();
    }

    /**
     * Puts the raw progress value into the title format string; for example, progress 70 inserts
     * "70".
     */
    private void handleFeelingPercentDisplay(int progress) {
        String feeling = String.valueOf(progress);
        String title = getString(R.string.sharing_feeling_title_format);
        sharingTitle.setText(String.format(title, feeling));
    }

    @Override
    public void onStart() {
        super.onStart();
        forceHeightToWrapContent();
    }

    /**
     * Runs from onStart, once the dialog window exists, so the dialog spans the full width while
     * its height follows its content.
     */
    private void forceHeightToWrapContent() {
        this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick(R.id.close)
    public void handleOnCloseClick() {
        dismiss();
    }

    /**
     * The order matters: the record is updated and the broadcast sent before the animation starts,
     * and the dialog closes only when the animation ends.
     */
    @OnClick(R.id.submit)
    public void handleOnSubmitClick() {
        Record record = DBProvider.getLastRecord();
        updateDatabaseRecord(record);
        sendCollectedInfos(record);
        animateSubmitAndDismiss();
    }

    private void updateDatabaseRecord(Record record) {
        // The comfort rating is the seek bar's progress at the moment of the click.
        record.setComfortRating(mSeekBar.getProgress());
        DBProvider.updateRecord(record);
        // The broadcast is sent only after updateRecord, so receivers that read the database see
        // the new rating.
        broadcastRecordUpdated();
    }

    private void broadcastRecordUpdated() {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(newBroadcastRecordUpdated());
    }

    private void sendCollectedInfos(Record record) {
    }

    private Callback<ResponseBody> getShareCallback() {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        };
    }

    private void animateSubmitAndDismiss() {
        // The target is 200, twice a full 100, and the button receives every integer progress
        // value on the way there.
        int reachPercentTwice = 100 + 100;
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, reachPercentTwice);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was built with ofInt, so the animated value is an Integer and the
                // cast is valid.
                mSubmit.setProgress((int) animation.getAnimatedValue());
            }
        });
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.setDuration(ShareInfoDialog.PROGRESS_BUTTON_ANIMATION_DURATION);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismissing at the end of the animation, not right after start, lets the whole
                // animation play.
                dismiss();
            }
        });
        progressAnimator.start();
    }
}
