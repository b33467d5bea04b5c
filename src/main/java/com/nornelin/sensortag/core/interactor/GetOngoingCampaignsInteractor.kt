/*
 * Lists the campaigns for the UUID held by the Firebase repository. It can also drop the campaigns
 * whose ids are recorded as done. The parameters must be supplied, and they choose whether that
 * filter applies.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.model.Campaign
import com.nornelin.sensortag.data.CampaignRepository
import com.nornelin.sensortag.data.FirebaseRepository
import java.io.IOException

class GetOngoingCampaignsInteractor : Interactor<GetOngoingCampaignsInteractor.Params, List<Campaign>>() {

    data class Params(val filterDoneCampaigns: Boolean)

    private val repository = CampaignRepository.sharedInstance()
    private val firebaseRepository = FirebaseRepository.sharedInstance()

    @Throws(IOException::class)
    override fun doJob(params: Params?): List<Campaign> {
        if (params == null) {
            throw IllegalStateException("Params should not be null")
        }

        /**
         * Done ids are read on every call, even when the filter is off.
         */
        val doneCampaignsId = repository.getDoneCampaignsId()
        val uuid = firebaseRepository.getUuid()
        var campaigns = repository.getCampaigns(uuid)

        if (params.filterDoneCampaigns) {
            // For example, campaign ids 1, 2 and 3 with done ids {2} leave campaigns 1 and 3.
            campaigns = campaigns.filterNot { doneCampaignsId.contains(it.id) }
        }

        return campaigns
    }

}
