/*
 * Screen operations the campaign presenter drives: a campaign list, an empty state, loading, or an
 * error message.
 */
package com.nornelin.sensortag.app.campaign

import com.nornelin.sensortag.util.ViewContract

interface CampaignViewContract: ViewContract {

    fun displayCampaigns(campaigns: List<CampaignPresenter.CampaignViewModel>)

    fun displayEmptyState()

    fun displayLoading()

    fun displayError(errorMessage: String)

}
