/*
 * Drives the home screen. On start it loads the ongoing campaigns and passes only their count to
 * the view. It also remembers the campaign id that the campaign details screen returns, and a
 * non-null id makes the view begin its analyse step. A later onRecordStart hands the remembered id
 * to the set-campaign-id interactor and then clears it, so each id is used for one recording at
 * most.
 */
package com.nornelin.sensortag.app.home

import com.nornelin.sensortag.activity.HomeContainerActivity
import com.nornelin.sensortag.app.campaign_details.CampaignDetailsActivity
import com.nornelin.sensortag.core.interactor.CompletableInteractor
import com.nornelin.sensortag.core.interactor.GetOngoingCampaignsInteractor
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.interactor.SetCampaignIdInteractor
import com.nornelin.sensortag.core.model.Campaign
import com.nornelin.sensortag.util.NavigationHelper
import com.nornelin.sensortag.util.Presenter
import me.aartikov.alligator.ScreenResult

class HomeContainerPresenter(view: HomeContainerViewContract) : Presenter<HomeContainerViewContract>(view) {

    private val getCampaignInteractor = GetOngoingCampaignsInteractor()
    private val campaignIdInteractor = SetCampaignIdInteractor()

    /**
     * Set only by onScreenResult and cleared by onRecordStart, so null means no campaign was
     * picked since the last recording.
     */
    private var campaignId: Int? = null

    private val navigator = NavigationHelper.navigator()

    fun onStart() {
        getCampaignInteractor.execute(object : Interactor.Listener<List<Campaign>> {
            override fun onSuccess(campaigns: List<Campaign>) {
                view.showCampaignCount(campaigns.size)
            }

            // Failures are dropped, so the view keeps whatever count it showed before.
            override fun onError(exception: Exception) {
            }
        }, GetOngoingCampaignsInteractor.Params(true))
    }

    fun onScreenResult(result: ScreenResult?) {
        // Results from any other screen type are ignored.
        if (result is CampaignDetailsActivity.ScreenResult) {
            campaignId = result.campaignId
            result.campaignId?.let { view.onCampaignAnalyse() }
        }
    }

    fun onRecordStart() {
        campaignIdInteractor.execute(object : CompletableInteractor.Listener {
            override fun onSuccess() {
            }

            override fun onError(exception: Exception) {
            }

        }, campaignId)
        // The id is cleared as soon as the call is issued, whatever the outcome, because the
        // interactor has already received the value as its argument.
        campaignId = null
    }

    fun onScreen(screen: HomeContainerActivity.Screen) {
        navigator.goForward(CampaignDetailsActivity.Screen(screen.campaignId))
    }

    override fun dispose() {
        getCampaignInteractor.dispose()
        campaignIdInteractor.dispose()
    }
}
