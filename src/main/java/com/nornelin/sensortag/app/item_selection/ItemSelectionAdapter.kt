/*
 * Shows a list of selectable items in a RecyclerView and routes taps back to a listener. The
 * adapter keeps its own copy of the view models, inflates one row layout per holder and hands
 * binding to ItemViewHolder, which attaches the click handler that calls the listener.
 */
package com.nornelin.sensortag.app.item_selection

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.nornelin.sensortag.R

class ItemSelectionAdapter(
    private val listener: Listener
) : RecyclerView.Adapter<ItemViewHolder>() {

    private val dataSet: MutableList<ItemSelectionViewModel> = mutableListOf()

    /**
     * Replaces the whole list rather than merging, then asks for a full rebind; an empty
     * collection leaves the list blank.
     */
    fun setData(data: Collection<ItemSelectionViewModel>) {
        dataSet.clear()
        dataSet.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_selection, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(dataSet[position], listener)
    }

    override fun getItemCount(): Int = dataSet.size

    //region Nested classes

    interface Listener {
        fun onItemClick(viewModel: ItemSelectionViewModel)
    }

    //endregion
}
