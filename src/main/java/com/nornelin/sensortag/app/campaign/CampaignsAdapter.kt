/*
 * Feeds campaign view models into a RecyclerView. It inflates item_campaign rows and gives each
 * holder the same click listener, which the fragment supplies.
 */
package com.nornelin.sensortag.app.campaign

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.nornelin.sensortag.R

class CampaignsAdapter(val listener: Listener): RecyclerView.Adapter<CampaignViewHolder>() {

    /**
     * The adapter owns this copy of the rows, and only setData changes it.
     */
    private val dataSet = mutableListOf<CampaignPresenter.CampaignViewModel>()

    interface Listener {
        fun onClick(campaignId: Int)
    }

    /**
     * Replaces the whole list by copying the given rows into dataSet, then redraws every row; an
     * empty collection leaves zero items.
     */
    fun setData(data: Collection<CampaignPresenter.CampaignViewModel>) {
        dataSet.clear()
        dataSet.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataSet.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CampaignViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_campaign, parent, false)
        return CampaignViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: CampaignViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

}
