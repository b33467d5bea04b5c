/*
 * Loads one campaign for the details screen and sends the outcome to the view. init stores the id
 * and starts a fetch, which first shows loading and then either the mapped view model or an error
 * message. Retry repeats that fetch with the stored id, and validation closes the screen returning
 * the id. init must run first, or campaignId is still null.
 */
package com.nornelin.sensortag.app.campaign_details

import android.support.annotation.ColorRes
import android.text.SpannableString
import com.nornelin.sensortag.core.interactor.GetCampaignInteractor
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.model.Campaign
import com.nornelin.sensortag.util.NavigationHelper
import com.nornelin.sensortag.util.Presenter
import com.nornelin.sensortag.util.helper.ErrorMapper

class CampaignDetailsPresenter(view: CampaignDetailsViewContract) : Presenter<CampaignDetailsViewContract>(view) {

    private val getCampaignInteractor = GetCampaignInteractor()
    private val campaignDetailsMapper = CampaignDetailsMapper()
    private val errorMapper = ErrorMapper()

    /**
     * Set only by init and null until then.
     */
    private var campaignId: Int? = null
    private val navigator = NavigationHelper.navigator()

    fun init(screen: CampaignDetailsActivity.Screen) {
        this.campaignId = screen.campaignId
        fetchData()
    }

    private fun fetchData() {
        view.displayLoading()
        // The stored id is passed after the listener; a success goes through the mapper, and a
        // failure goes through the error mapper to a display string.
        getCampaignInteractor.execute(object : Interactor.Listener<Campaign> {
            override fun onSuccess(campaign: Campaign) {
                view.displayCampaignDetails(campaignDetailsMapper.map(campaign))
            }

            override fun onError(exception: Exception) {
                view.displayError(errorMapper.mapMessage(exception))
            }
        }, campaignId)
    }

    fun onRetry() {
        fetchData()
    }

    fun onValidation() {
        // Finishes the screen and hands the stored campaign id back to the caller as its result.
        navigator.finishWithResult(CampaignDetailsActivity.ScreenResult(campaignId))
    }

    /**
     * Both colors are resource ids rather than color values; the view resolves them.
     */
    data class CampaignDetailViewModel(val dates: String,
                                       val title: String,
                                       val instructions: SpannableString,
                                       @ColorRes val instructionBackgroundColor: Int,
                                       @ColorRes val buttonBackgroundColor: Int)
}
