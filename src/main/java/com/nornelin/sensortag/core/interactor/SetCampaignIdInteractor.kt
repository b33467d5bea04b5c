package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.data.TemporaryRecordRepository

class SetCampaignIdInteractor : CompletableInteractor<Int>() {
    private val repository = TemporaryRecordRepository.sharedInstance()

    /**
     * A null id is passed through as is; this is how a recording can end up without a campaign.
     */
    override fun doJob(campaignId: Int?) {
        repository.campaignId = campaignId
        // A recording starts: the survey of the one before is not its own.
        repository.survey = null
    }
}
