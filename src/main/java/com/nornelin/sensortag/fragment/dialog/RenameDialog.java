/*
 * Rename dialog for one record. newInstance parcels the record into the arguments. onCreateDialog
 * pre-fills an EditText with its current name, and OK sends the record and the typed text to
 * getCallbackTarget, cast to RenameDialogCallback. Cancel only closes.
 */
package com.nornelin.sensortag.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.db.Record;

/**
 * Asks for a record's new name and hands it to the target fragment, or else the activity.
 */
public class RenameDialog extends BaseDialog {

    public interface RenameDialogCallback {
        void confirmRename(Record record, String newName);
    }

    private static final String ARG_RECORD = "record";

    public static RenameDialog newInstance(Record record) {
        RenameDialog dialog = new RenameDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_RECORD, record);
        dialog.setArguments(arguments);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The record is read from the arguments, so the dialog can be rebuilt after a
        // configuration change.
        final Record record = getArguments().getParcelable(ARG_RECORD);
        final EditText name = new EditText(getActivity());
        name.setText(record.getName());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rename)
                .setView(name)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // The text goes out exactly as typed, empty string included. The callback
                    // target must implement RenameDialogCallback, or the cast throws.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((RenameDialogCallback) getCallbackTarget())
                                .confirmRename(record, name.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
