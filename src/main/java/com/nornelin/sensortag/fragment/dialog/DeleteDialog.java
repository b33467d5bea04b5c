/*
 * Confirmation dialogs for deleting one or more records. newInstance stores the records in the
 * arguments, onCreateDialog reads them back to build a pluralised message, and the positive button
 * passes that same list to getCallbackTarget, cast to DeleteDialogCallback. Cancel only closes the
 * dialog.
 */
package com.nornelin.sensortag.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.db.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks to confirm the deletion of records, then hands them to the target fragment, or else the
 * activity.
 */
public class DeleteDialog extends BaseDialog {

    public interface DeleteDialogCallback {
        void confirmDelete(List<Record> records);
    }

    private static final String ARG_RECORDS = "records";

    /**
     * The list is wrapped in a new ArrayList because putParcelableArrayList takes only an
     * ArrayList, so any List of Parcelable records can be passed.
     */
    public static DeleteDialog newInstance(List<Record> records) {
        DeleteDialog dialog = new DeleteDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(ARG_RECORDS, new ArrayList<>(records));
        dialog.setArguments(arguments);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The records come back from the arguments, so they are still there when the dialog is
        // rebuilt from its saved state. The count is passed both as the plural quantity and as the
        // format argument.
        final List<Record> records = getArguments().getParcelableArrayList(ARG_RECORDS);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getQuantityString(R.plurals.delete_records, records.size(), records.size()))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    // The cast needs the target fragment, or the activity when no target is set,
                    // to implement DeleteDialogCallback; otherwise the click throws
                    // ClassCastException.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((DeleteDialogCallback) getCallbackTarget()).confirmDelete(records);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
