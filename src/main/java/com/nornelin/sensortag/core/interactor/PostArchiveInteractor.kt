/*
 * Sends the recording kept in the temporary record repository to the archive repository, together
 * with its survey, campaign id, the sensor's device id and the Firebase uuid, then marks the
 * campaign as done.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.data.ArchiveRepository
import com.nornelin.sensortag.data.CampaignRepository
import com.nornelin.sensortag.data.FirebaseRepository
import com.nornelin.sensortag.data.SensorRepository
import com.nornelin.sensortag.data.TemporaryRecordRepository

import java.io.IOException

class PostArchiveInteractor : CompletableInteractor<Void>() {
    private val archiveRepository = ArchiveRepository.sharedInstance()
    private val sensorRepository = SensorRepository.sharedInstance()
    private val repository = TemporaryRecordRepository.sharedInstance()
    private val campaignRepository = CampaignRepository.sharedInstance()
    private val firebaseRepository = FirebaseRepository.sharedInstance()

    @Throws(IOException::class)
    override fun doJob(params: Void?) {
        val record = repository.record
        val survey = repository.survey
        val campaignId = repository.campaignId
        val deviceId = sensorRepository.getDeviceId()
        val uuid = firebaseRepository.getUuid()
        archiveRepository.postArchive(record, deviceId, survey, campaignId, uuid)
        // Reached only when postArchive returns without throwing; a null campaign id still posts
        // the archive but marks no campaign.
        campaignId?.let {
            campaignRepository.setDoneCampaign(it)
        }
    }
}
