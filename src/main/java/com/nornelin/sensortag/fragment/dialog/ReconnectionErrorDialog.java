/*
 * Fixed message saying the sensor could not be reconnected, with an OK button that only dismisses.
 * It reads no arguments, so the plain constructor is enough.
 */
package com.nornelin.sensortag.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.nornelin.sensortag.R;

/**
 * Tells that the sensor could not be reconnected.
 */
public class ReconnectionErrorDialog extends BaseDialog {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.reconnection_error)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
