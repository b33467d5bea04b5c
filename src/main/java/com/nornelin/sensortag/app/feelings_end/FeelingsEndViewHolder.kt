/*
 * Binds one category row: the logo and title tinted in the category color, three level labels, and
 * three radio buttons. The buttons act as a single-choice group kept in step with the view model,
 * and every change is reported to the listener.
 */
package com.nornelin.sensortag.app.feelings_end

import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nornelin.sensortag.R
import com.nornelin.sensortag.core.model.Level

class FeelingsEndViewHolder(itemView: View, val listener: FeelingsEndAdapter.Listener) : RecyclerView.ViewHolder(itemView) {

    fun bind(viewModel: FeelingsEndViewModel) {
        val color = ContextCompat.getColor(itemView.context, viewModel.color)
        val blueColor = ContextCompat.getColor(itemView.context, R.color.blue)

        itemView.findViewById<ImageView>(R.id.imageview_feelings_end_logo).apply {
            setImageResource(viewModel.logo)
            ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
        }

        itemView.findViewById<TextView>(R.id.textview_feelings_end_title).apply {
            setText(viewModel.title)
            setTextColor(color)
        }

        itemView.findViewById<TextView>(R.id.textview_feelings_end_low).apply {
            setText(viewModel.lowLabel)
        }
        itemView.findViewById<TextView>(R.id.textview_feelings_end_medium).apply {
            setText(viewModel.mediumLabel)
        }
        itemView.findViewById<TextView>(R.id.textview_feelings_end_high).apply {
            setText(viewModel.highLabel)
        }

        // The checked state and tint come from the view model, with the previous row's listeners
        // removed first, so a recycled row shows its own level and reports nothing for it.
        val low = itemView.findViewById<AppCompatRadioButton>(R.id.radiobutton_feelings_end_low)
        val medium = itemView.findViewById<AppCompatRadioButton>(R.id.radiobutton_feelings_end_medium)
        val high = itemView.findViewById<AppCompatRadioButton>(R.id.radiobutton_feelings_end_high)
        val buttons = mapOf(low to Level.LOW, medium to Level.MEDIUM, high to Level.HIGH)
        buttons.forEach { (button, level) ->
            button.setOnCheckedChangeListener(null)
            // A null level leaves all three buttons unchecked, each tinted blue.
            button.isChecked = viewModel.level == level
            button.backgroundTintList = ColorStateList.valueOf(if (button.isChecked) color else blueColor)
        }

        buttons.forEach { (button, level) ->
            button.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    viewModel.level = level
                    button.backgroundTintList = ColorStateList.valueOf(color)
                    // Unchecking the other buttons fires their listeners with false before this
                    // one reports at the end. For example, moving from LOW to MEDIUM reports LOW
                    // unchecked, then MEDIUM checked, so the presenter ends on MEDIUM.
                    buttons.keys.filter { it != button }.forEach { it.isChecked = false }
                } else {
                    button.backgroundTintList = ColorStateList.valueOf(blueColor)
                    // The guard keeps the new level set by the newly checked button, since the old
                    // button's uncheck arrives after it.
                    if (viewModel.level == level) viewModel.level = null
                }
                // Sent for both checks and unchecks, with the button's own level.
                listener.onItemSelected(viewModel.content, level, isChecked)
            }
        }
    }
}
