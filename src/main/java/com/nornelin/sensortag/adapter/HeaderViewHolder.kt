/*
 * Holds a section header row: bind shows the view model's string resource in the header text view
 * and ignores the click callback.
 */
package com.nornelin.sensortag.adapter

import android.view.View
import android.widget.TextView
import butterknife.ButterKnife
import com.nornelin.sensortag.R

class HeaderViewHolder(itemView: View) : SensorAdapterViewHolder<HeaderViewModel>(itemView) {

    val title: TextView = itemView.findViewById(R.id.textview_header)

    init {
        ButterKnife.bind(this, itemView)
    }

    override fun bind(viewModel: HeaderViewModel, callback: SensorAdapter.SensorAdapterCallback) {
        title.setText(viewModel.title)
    }
}
