/*
 * Shows a single-field text input dialog built on AlertDialog and hands the entered text back
 * through EditDialogListener. A caller chains the setters, each of which returns the same
 * fragment, and then shows it. onCreateDialog reads those fields to inflate R.layout.edit_dialog,
 * fill its views and wire the two buttons. When the fragment is recreated, onSaveInstanceState
 * stores the title, hint, text, button labels and input type under the companion keys, and
 * onCreateDialog reads them back before building.
 */
package com.nornelin.sensortag.util.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.text.InputType
import android.widget.EditText
import android.widget.TextView

import com.nornelin.sensortag.R

class EditDialog : DialogFragment() {

    //region Variables
    private var listener: EditDialogListener? = null
    /**
     * Empty strings are the defaults, and they are also what a restored bundle yields when it
     * lacks the key.
     */
    private var title: String = ""
    private var hint: String = ""
    private var text: String = ""
    private var value: String = ""
    /**
     * Null means no label was set, and onCreateDialog then substitutes the ok or cancel string
     * resource.
     */
    private var positiveButtonText: String? = null
    private var negativeButtonText: String? = null
    /**
     * Holds only a variation flag by default, because onCreateDialog adds the text class when it
     * applies it.
     */
    private var inputType: Int =
        InputType.TYPE_TEXT_VARIATION_PERSON_NAME

    //endregion

    //region Override Methods
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // The keys come from the companion, so they match the reads in onCreateDialog one for one.
        outState?.apply {
            putString(TITLE_KEY, title)
            putString(HINT_KEY, hint)
            putString(TEXT_KEY, text)
            putString(POSITIVE_TEXT_KEY, positiveButtonText)
            putString(NEGATIVE_TEXT_KEY, negativeButtonText)
            putInt(INPUT_TYPE_KEY, inputType)
        }

    }

    override fun onDetach() {
        // Clicks after detach reach no listener, and a recreated dialog calls back only once
        // setListener is invoked again.
        listener = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This runs only on recreation, and on first creation the fields still hold what the
        // setters put there.
        savedInstanceState?.run {
            title = getString(TITLE_KEY, "")
            hint = getString(HINT_KEY, "")
            text = getString(TEXT_KEY, "")
            positiveButtonText = getString(POSITIVE_TEXT_KEY, null)
            negativeButtonText = getString(NEGATIVE_TEXT_KEY, null)
            inputType = getInt(INPUT_TYPE_KEY, InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
        }
        val builder = AlertDialog.Builder(activity)
        // Resolving the labels after the restore means a label saved as null falls back to the
        // resource again.
        positiveButtonText = positiveButtonText ?: getString(R.string.ok)
        negativeButtonText = negativeButtonText ?: getString(R.string.cancel)

        // Get the layout inflater
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.edit_dialog, null)

        view.findViewById<EditText>(EditDialogIds.editText).apply {
            // For example, TYPE_TEXT_VARIATION_PERSON_NAME (0x60) OR TYPE_CLASS_TEXT (0x1) gives
            // 0x61, so a caller that passes only a variation still gets a text field.
            inputType = this@EditDialog.inputType or InputType.TYPE_CLASS_TEXT
            // Inside this apply, setText resolves to the EditText's own method, while value is the
            // dialog's initial value field.
            setText(value)
        }
        view.findViewById<TextView>(EditDialogIds.textView).text = text
        view.findViewById<TextInputLayout>(EditDialogIds.textInputLayout).hint = hint


        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder
            .setView(
                view
            )
            .setTitle(title)
            // Add action buttons
            .setPositiveButton(
                positiveButtonText,
                { _, _ ->
                    listener?.onPositiveClick(
                        view.findViewById<EditText>(EditDialogIds.editText).text.toString()
                    )
                }
            )
            .setNegativeButton(
                negativeButtonText,
                { _, _ ->
                    listener?.onNegativeClick()
                }
            )

        // The positive handler looks up the EditText again and reads it at click time, so the
        // listener receives what was typed. Both buttons dismiss the dialog, as AlertDialog
        // buttons do, even when no listener is set.
        return builder.create()
    }

    //endregion

    //region Public Methods

    fun setTitle(title: String) = apply { this.title = title }

    /**
     * Shown on the TextInputLayout, not on the EditText itself.
     */
    fun setHint(hint: String) = apply { this.hint = hint }

    /**
     * Shown in the TextView above the input, which is separate from the prefilled value.
     */
    fun setText(text: String) = apply { this.text = text }

    /**
     * Prefills the edit field, and unlike the other setters it is not written by
     * onSaveInstanceState.
     */
    fun setInitialValue(value: String) = apply { this.value = value }

    fun setPositiveButtonText(positiveButtonText: String) =
        apply { this.positiveButtonText = positiveButtonText }

    fun setNegativeButtonText(negativeButtonText: String) =
        apply { this.negativeButtonText = negativeButtonText }

    fun setInputType(inputType: Int) = apply { this.inputType = inputType }

    fun setListener(listener: EditDialogListener) = apply { this.listener = listener }

    //endregion

    //region Private Class
    private object EditDialogIds {
        const val editText = R.id.edittext_edit_dialog
        const val textView = R.id.textview_edit_dialog
        const val textInputLayout = R.id.textinputlayout_edit_dialog
    }
    //endregion

    //region Companion

    companion object {

        //region Variables
        private const val TITLE_KEY = "title"
        /**
         * Each key is used by exactly one put and one get, so renaming one side alone loses that
         * value on restore.
         */
        private const val HINT_KEY = "hint"
        private const val TEXT_KEY = "text"
        private const val POSITIVE_TEXT_KEY = "positive_text"
        private const val NEGATIVE_TEXT_KEY = "negative_text"
        private const val INPUT_TYPE_KEY = "input_type"
        //endregion
    }


    //endregion

    //region Interface
    interface EditDialogListener {
        fun onPositiveClick(value: String)

        /**
         * The empty default lets implementers handle only the positive case.
         */
        fun onNegativeClick() {}
    }

    //endregion
}
