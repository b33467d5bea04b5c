/*
 * Alert dialog whose two buttons forward the user's choice to a callback set by the caller: the
 * positive button asks to measure again, the negative one to continue without a measure. The
 * callback lives in a field, not in the arguments. After the dialog is recreated it is null until
 * setCallback is called again, and until then the buttons only close the dialog.
 */
package com.nornelin.sensortag.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.nornelin.sensortag.R;

/**
 * Tells that the sound recording could not be analysed, and offers to measure again or to go on
 * without a measure.
 */
public class BadPlayRecordingDialog extends BaseDialog {

    public interface BadPlayRecordingDialogCallback {
        void onContinueWithoutMeasure();

        void onMeasureAgain();
    }

    /**
     * Optional; each button checks it for null before calling it.
     */
    private BadPlayRecordingDialogCallback mCallback;

    public static BadPlayRecordingDialog newInstance() {
        return new BadPlayRecordingDialog();
    }

    public void setCallback(BadPlayRecordingDialogCallback callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // AlertDialog buttons dismiss the dialog after their listener runs, so neither handler
        // dismisses it itself.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.bad_play_recording)
                .setPositiveButton(R.string.measure_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onMeasureAgain();
                        }
                    }
                })
                .setNegativeButton(R.string.continue_without_measure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onContinueWithoutMeasure();
                        }
                    }
                })
                .create();
    }
}
