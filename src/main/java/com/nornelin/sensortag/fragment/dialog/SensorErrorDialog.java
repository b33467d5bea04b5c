/*
 * Dialog shown when a scan found no sensor: a title, a message and an OK button that only
 * dismisses. newInstance sets no arguments because nothing is read from them.
 */
package com.nornelin.sensortag.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.nornelin.sensortag.R;

/**
 * Tells that no sensor was found by the scan.
 */
public class SensorErrorDialog extends BaseDialog {

    public static SensorErrorDialog newInstance() {
        return new SensorErrorDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sensor_not_found_title)
                .setMessage(R.string.sensor_not_found)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
