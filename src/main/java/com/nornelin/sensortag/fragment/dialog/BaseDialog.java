package com.nornelin.sensortag.fragment.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * Base of the app's dialogs.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * The object that receives the dialog's answer: the target fragment when one is set, else
     * the activity.
     */
    protected Object getCallbackTarget() {
        Fragment target = getTargetFragment();
        return target != null ? target : getActivity();
    }
}
