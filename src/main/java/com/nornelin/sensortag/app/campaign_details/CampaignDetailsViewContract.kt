/*
 * Declares the three states the presenter can put the campaign details view in: loading, error and
 * content.
 */
package com.nornelin.sensortag.app.campaign_details

import com.nornelin.sensortag.util.ViewContract

interface CampaignDetailsViewContract : ViewContract {

    fun displayLoading()

    fun displayError(errorMessage: String)

    fun displayCampaignDetails(viewModel: CampaignDetailsPresenter.CampaignDetailViewModel)
}
