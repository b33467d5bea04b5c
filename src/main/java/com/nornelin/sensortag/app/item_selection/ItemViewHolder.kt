/*
 * Binds one row: puts the item's title resource into the text view and reports taps anywhere on
 * the row, with that item, to the listener.
 */
package com.nornelin.sensortag.app.item_selection

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.nornelin.sensortag.R

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(viewModel: ItemSelectionViewModel, listener: ItemSelectionAdapter.Listener) {
        itemView.findViewById<TextView>(R.id.textview_item_selection)
            .setText(viewModel.title)

        itemView.setOnClickListener { listener.onItemClick(viewModel) }
    }
}
