/*
 * Base for the adapter's row holders; the contravariant type parameter ties each holder to the
 * view-model type its bind accepts.
 */
package com.nornelin.sensortag.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

sealed class SensorAdapterViewHolder<in ViewModel: SensorTagAdapterViewModel>(itemView: View)
    : RecyclerView.ViewHolder(itemView) {
    internal abstract fun bind(viewModel: ViewModel, callback: SensorAdapter.SensorAdapterCallback)
}
