/*
 * Loads ongoing campaigns through GetOngoingCampaignsInteractor, maps each one to a
 * CampaignViewModel, and tells the view to show the list, an empty state or a mapped error
 * message. Every load, whether it comes from init, onRetry or onResume, first shows loading. Row
 * clicks navigate to the campaign details screen, and dispose disposes the interactor before the
 * base presenter.
 */
package com.nornelin.sensortag.app.campaign

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import com.nornelin.sensortag.app.campaign_details.CampaignDetailsActivity
import com.nornelin.sensortag.core.interactor.GetOngoingCampaignsInteractor
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.model.Campaign
import com.nornelin.sensortag.util.NavigationHelper
import com.nornelin.sensortag.util.Presenter
import com.nornelin.sensortag.util.helper.ErrorMapper

class CampaignPresenter(view: CampaignViewContract): Presenter<CampaignViewContract>(view) {

    private val interactor = GetOngoingCampaignsInteractor()
    private val campaignMapper = CampaignMapper()
    private val errorMapper = ErrorMapper()
    private val navigator = NavigationHelper.navigator()

    fun init() {
        fetchData()
    }

    private fun fetchData() {
        view.displayLoading()
        interactor.execute(object : Interactor.Listener<List<Campaign>> {
            override fun onSuccess(result: List<Campaign>) {
                // An empty result maps to an empty list, which selects the empty state instead of
                // an empty recycler.
                val campaigns = result.map(campaignMapper::map)

                if (campaigns.isEmpty()) {
                    view.displayEmptyState()
                } else {
                    view.displayCampaigns(campaigns)
                }
            }

            override fun onError(exception: Exception) {
                // The exception becomes user-facing text through ErrorMapper before it reaches the
                // view.
                view.displayError(errorMapper.mapMessage(exception))
            }
        }, GetOngoingCampaignsInteractor.Params(false))
    }

    fun onRetry() {
        fetchData()
    }

    fun onCampaignClick(campaignId: Int) {
        navigator.goForward(CampaignDetailsActivity.Screen(campaignId))
    }

    override fun dispose() {
        interactor.dispose()
        super.dispose()
    }

    fun onResume() {
        fetchData()
    }

    /**
     * color and logo are resource ids; they are resolved to an actual color and image only in
     * CampaignViewHolder.
     */
    data class CampaignViewModel(
            val id: Int,
            val title: String,
            val timeDescription: String,
            @ColorRes val color: Int,
            @DrawableRes val logo: Int
    )
}
