/*
 * One-message dialog with an OK button that only dismisses. newInstance sets an empty argument
 * Bundle, setMessage writes a string resource into it, and onCreateDialog falls back to
 * R.string.home_info when no message was set.
 */
package com.nornelin.sensortag.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.nornelin.sensortag.R;

/**
 * Shows one message with an OK button; without a message set, it explains the home image.
 */
public class InfoDialog extends BaseDialog {

    private static final String ARG_MESSAGE = "message";

    public static InfoDialog newInstance() {
        InfoDialog dialog = new InfoDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Works only on an instance from newInstance, whose Bundle it writes to, and must be called
     * before the dialog is built.
     */
    public void setMessage(@StringRes int message) {
        getArguments().putInt(ARG_MESSAGE, message);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getInt(ARG_MESSAGE, R.string.home_info))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
