/*
 * Fetches campaigns for a device uuid over REST and maps them into core Campaign models, and
 * records locally which campaign ids are done. Network calls go through the shared RequestManager,
 * so a failed request yields an empty list instead of throwing. Done campaigns live in a DBFlow
 * table of DoneCampaign rows, written by setDoneCampaign and read back as plain ids.
 */
package com.nornelin.sensortag.data

import com.raizlabs.android.dbflow.sql.language.Select
import com.nornelin.sensortag.core.model.Campaign
import com.nornelin.sensortag.core.model.Subject
import com.nornelin.sensortag.data.database.model.DoneCampaign
import com.nornelin.sensortag.data.network.ApiManager
import com.nornelin.sensortag.data.network.NorneLinSensorTagService
import com.nornelin.sensortag.data.network.common.RequestManager
import com.nornelin.sensortag.data.network.model.RestCampaign
import com.nornelin.sensortag.data.network.model.RestCampaignWrapper
import org.joda.time.DateTime

class CampaignRepository private constructor(){

    companion object {
        /**
         * Built on first access, and SYNCHRONIZED makes concurrent first callers share one
         * instance.
         */
        private val instance: CampaignRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CampaignRepository() }

        @JvmStatic
        fun sharedInstance(): CampaignRepository {
            return instance
        }
    }

    private val REST_HUMIDITY = "humidity"
    private val REST_ILLUMINANCE = "illuminance"
    private val REST_NOISE_LEVEL = "noise_level"
    private val REST_TEMPERATURE = "temperature"

    val service: NorneLinSensorTagService = ApiManager.getNorneLinService()
    val manager: RequestManager = RequestManager.sharedInstance()

    fun getCampaigns(uuid: String): List<Campaign> {
        // A null request result or a null campaigns list both collapse to an empty list before
        // mapping.
        return (manager.tryToDoRequest<RestCampaignWrapper>(service.getCampaigns(uuid))?.campaigns ?: emptyList())
                .mapCampaigns()
    }

    private fun List<RestCampaign>.mapCampaigns(): List<Campaign> = map {
        Campaign(
                id = it.id,
                name = it.name,
                startDatetime = DateTime(it.startDatetime),
                endDatetime = DateTime(it.endDatetime),
                instructions = it.instructions,
                mainPredominantComfort = mapSubject(it.mainPredominantComfort)
        )
    }

    /**
     * A null or unrecognised string, e.g. "wind", maps to null rather than failing.
     */
    private fun mapSubject(subject: String?): Subject? = when(subject){
        REST_HUMIDITY -> Subject.HUMIDITY
        REST_ILLUMINANCE -> Subject.ILLUMINANCE
        REST_NOISE_LEVEL -> Subject.NOISE_LEVEL
        REST_TEMPERATURE -> Subject.TEMPERATURE
        else -> null
    }

    fun getDoneCampaignsId(): List<Int> {
        // Loads every DoneCampaign row and keeps only its id.
        return (Select()
                .from(DoneCampaign::class.java)
                .queryList()).map { it.id }
    }

    fun setDoneCampaign(campaignId: Int) {
        DoneCampaign(campaignId).save()
    }

}
