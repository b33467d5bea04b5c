/*
 * Finds one campaign by id. It reads the UUID from the Firebase repository, fetches the campaigns
 * for that UUID, and returns the campaign whose id matches.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.model.Campaign
import com.nornelin.sensortag.data.CampaignRepository
import com.nornelin.sensortag.data.FirebaseRepository
import java.io.IOException

class GetCampaignInteractor : Interactor<Int, Campaign>() {

    private val repository = CampaignRepository.sharedInstance()
    private val firebaseRepository = FirebaseRepository.sharedInstance()

    @Throws(IOException::class)
    override fun doJob(campaignId: Int?): Campaign {
        if (campaignId == null) {
            // A null id is rejected before any repository call is made.
            throw IllegalStateException()
        }

        val uuid = firebaseRepository.getUuid()
        val campaigns = repository.getCampaigns(uuid)
        // first throws NoSuchElementException when no campaign has this id.
        return campaigns.first { it.id == campaignId }
    }

}
