/*
 * Binds one switch row: three text labels set from string resource ids, and a SwitchCompat that
 * starts at the model's defaultValue and forwards later toggles to the shared SettingsAdapter
 * listener.
 */
package com.nornelin.sensortag.app.profile

import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.TextView

import com.nornelin.sensortag.R

class SwitchViewHolder(
        itemView: View,
        private val listener: SettingsAdapter.Listener
) : ProfileViewHolder<SwitchViewModel>(itemView) {

    override fun bind(viewModel: SwitchViewModel) {
        itemView.findViewById<TextView>(R.id.textview_item_switch_title).setText(viewModel.title)
        itemView.findViewById<TextView>(R.id.textview_item_switch_first).setText(viewModel.firstOption)
        itemView.findViewById<TextView>(R.id.textview_item_switch_second).setText(viewModel.secondOption)
        itemView.findViewById<SwitchCompat>(R.id.switch_item_switch).run {
            isChecked = viewModel.defaultValue
            // Rows without content get no change callback from this bind. Because content is a
            // val, the null check smart-casts it for use inside the lambda.
            if (viewModel.content != null) {
                setOnCheckedChangeListener { _, isChecked -> listener.onChangeSwitch(viewModel.content, isChecked) }
            }
        }
    }
}
