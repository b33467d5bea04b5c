/*
 * Base list holder whose in-variant ViewModel lets a holder typed for a supertype bind any
 * subtype.
 */
package com.nornelin.sensortag.app.profile

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class ProfileViewHolder<in ViewModel>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(viewModel: ViewModel)
}
