/*
 * Fills one campaign row from its view model and reports taps on the row by campaign id.
 */
package com.nornelin.sensortag.app.campaign

import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlinx.android.synthetic.main.item_campaign.view.*

class CampaignViewHolder(itemView: View, val listener: CampaignsAdapter.Listener): RecyclerView.ViewHolder(itemView) {
    // The color resource is resolved once and reused for both the logo background and the arrow
    // tint. Each bind replaces the row's click listener, so a recycled row reports the id of the
    // model that is bound to it now.
    fun bind(viewModel: CampaignPresenter.CampaignViewModel) {
        val logo = itemView.imageview_campaign_logo
        val color = ContextCompat.getColor(itemView.context, viewModel.color)
        logo.setBackgroundColor(color)
        logo.setImageResource(viewModel.logo)
        itemView.textview_campaign_title.text = viewModel.title
        itemView.textview_campaign_description.text = viewModel.timeDescription
        val arrow = itemView.imageview_campaign_arrow
        ImageViewCompat.setImageTintList(arrow, ColorStateList.valueOf(color))
        itemView.constraint_test.setOnClickListener {
            listener.onClick(viewModel.id)
        }
    }
}
