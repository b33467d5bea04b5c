/*
 * Shows one category row and reports taps on it.
 */
package com.nornelin.sensortag.app.category_selection

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.nornelin.sensortag.R

class CategorySelectionViewHolder(itemView: View, private val listener: CategorySelectionAdapter.Listener) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(viewModel: CategorySelectionViewModel) {
        itemView.findViewById<TextView>(R.id.textview_category_selection).setText(viewModel.title)
        // Replaced on every bind, so a recycled row reports the id of the item it currently shows.
        itemView.setOnClickListener { listener.onCategoryClick(viewModel.id) }
    }

}
