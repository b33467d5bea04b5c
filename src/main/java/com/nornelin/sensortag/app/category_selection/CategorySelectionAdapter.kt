/*
 * Binds category rows to a RecyclerView with a single view type, inflating each row from the
 * category_selection layout and giving every holder the same listener.
 */
package com.nornelin.sensortag.app.category_selection

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.nornelin.sensortag.R

class CategorySelectionAdapter(private val listener: Listener) :
    RecyclerView.Adapter<CategorySelectionViewHolder>() {

    private val dataSet: MutableList<CategorySelectionViewModel> = mutableListOf()

    /**
     * Replaces the whole list with this adapter's own copy of the given elements and redraws every
     * row; an empty collection leaves zero rows.
     */
    fun setData(data: Collection<CategorySelectionViewModel>) {
        dataSet.clear()
        dataSet.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataSet.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategorySelectionViewHolder =
        CategorySelectionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.category_selection, parent, false),
            listener
        )

    override fun onBindViewHolder(holder: CategorySelectionViewHolder, position: Int) =
        holder.bind(dataSet[position])

    interface Listener {
        fun onCategoryClick(id: Int)
    }
}
