/*
 * Fills one information row of the profile list from an InformationViewModel: an optional icon, a
 * title resource, plain value text, and a click that hands the row's content to the adapter
 * listener.
 */
package com.nornelin.sensortag.app.profile

import android.support.v4.content.res.ResourcesCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.nornelin.sensortag.R

class InformationViewHolder(itemView: View, private val listener: SettingsAdapter.Listener)
    : ProfileViewHolder<InformationViewModel>(itemView) {

    override fun bind(viewModel: InformationViewModel) {
        with(itemView) {
            val image = findViewById<ImageView>(R.id.imageview_item_information)
            // A null icon collapses the image with GONE, so the title takes its space instead of
            // leaving a blank gap.
            if (viewModel.icon == null) {
                image.visibility = View.GONE
            } else {
                image.visibility = View.VISIBLE
                image.background = ResourcesCompat.getDrawable(resources, viewModel.icon, null)
            }
            val title = findViewById<TextView>(R.id.textview_item_information_title)
            title.setText(viewModel.title)

            val value = findViewById<TextView>(R.id.textview_item_information_value)
            value.text = viewModel.value

            // Only rows that carry content get a click listener, and the battery row built by
            // ProfileAdapter passes null, so it stays inert.
            if (viewModel.content != null) {
                setOnClickListener {
                    listener.onClickInformation(viewModel.content)
                }
            }
        }
    }
}
