/*
 * Converts a Campaign model into the list row's view model. It picks a color and an icon from the
 * campaign's main predominant comfort subject and formats the campaign's end time into a localized
 * string.
 */
package com.nornelin.sensortag.app.campaign

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import com.nornelin.sensortag.App
import com.nornelin.sensortag.R
import com.nornelin.sensortag.core.model.Campaign
import com.nornelin.sensortag.core.model.Subject
import org.joda.time.format.DateTimeFormat

class CampaignMapper {

    /**
     * The application context is taken once at construction and is used only to read the end-time
     * string resource.
     */
    private val context = App.getContext()

    fun map(campaign: Campaign): CampaignPresenter.CampaignViewModel {
        return CampaignPresenter.CampaignViewModel(
                campaign.id,
                campaign.name,
                mapEnd(campaign),
                mapColor(campaign),
                mapLogo(campaign)
        )
    }

    @ColorRes
    private fun mapColor(campaign: Campaign): Int {
        // With no else branch, this when compiles only while it covers null and every Subject
        // value, so a new Subject needs a branch here and in mapLogo. A null subject falls back to
        // blue.
        return when (campaign.mainPredominantComfort) {
            null -> R.color.blue
            Subject.ILLUMINANCE -> R.color.illuminance_dark
            Subject.TEMPERATURE -> R.color.temperature
            Subject.NOISE_LEVEL -> R.color.noise_level
            Subject.HUMIDITY -> R.color.humidity_dark
        }
    }

    @DrawableRes
    private fun mapLogo(campaign: Campaign): Int {
        return when (campaign.mainPredominantComfort) {
            null -> R.drawable.ic_infinity
            Subject.ILLUMINANCE -> R.drawable.ic_sun
            Subject.TEMPERATURE -> R.drawable.ic_thermometer
            Subject.NOISE_LEVEL -> R.drawable.ic_noise
            Subject.HUMIDITY -> R.drawable.ic_drop
        }
    }

    private fun mapEnd(campaign: Campaign): String {
        // The Joda full date-time text becomes the format argument of the campaign_end_time
        // string.
        val date = campaign.endDatetime.toString(DateTimeFormat.fullDateTime())
        return context.getString(R.string.campaign_end_time, date)
    }
}
