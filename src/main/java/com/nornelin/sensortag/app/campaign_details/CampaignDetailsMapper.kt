/*
 * Turns a Campaign into the view model the details screen renders. That model holds a formatted
 * date range, the name, instructions with a bold leading label, and two color resources chosen
 * from the campaign's predominant comfort subject. The context comes from the application, so
 * strings are resolved without an activity.
 */
package com.nornelin.sensortag.app.campaign_details

import android.graphics.Typeface
import android.support.annotation.ColorRes
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.nornelin.sensortag.App
import com.nornelin.sensortag.R
import com.nornelin.sensortag.core.model.Campaign
import com.nornelin.sensortag.core.model.Subject
import org.joda.time.format.DateTimeFormat

class CampaignDetailsMapper {

    private val context = App.getContext()

    /**
     * Arguments follow the view model constructor's order: dates, title, instructions, instruction
     * color, button color.
     */
    fun map(campaign: Campaign) =
            CampaignDetailsPresenter.CampaignDetailViewModel(
                    mapDates(campaign),
                    campaign.name,
                    mapInstructions(campaign.instructions),
                    mapInstructionsColor(campaign),
                    mapButtonColor(campaign))

    /**
     * Both dates use the locale's short date style and fill the two arguments of the
     * campaign_details_dates string.
     */
    private fun mapDates(campaign: Campaign) =
            context.getString(R.string.campaign_details_dates,
                    campaign.startDatetime.toString(DateTimeFormat.shortDate()),
                    campaign.endDatetime.toString(DateTimeFormat.shortDate()))

    private fun mapInstructions(instruction: String): SpannableString {
        val bold = StyleSpan(Typeface.BOLD)
        val string = context.getString(R.string.campaign_details_instructions, instruction)
        // This assumes the resource string ends with the instruction argument, so everything
        // before it is the label; a 20-character result with an 8-character instruction gives
        // index 12, making characters 0 to 11 bold.
        val instructionIndex = string.length - instruction.length
        val span = SpannableStringBuilder(string)
        span.setSpan(bold, 0, instructionIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        return SpannableString(span)
    }

    @ColorRes
    private fun mapInstructionsColor(campaign: Campaign) =
            when (campaign.mainPredominantComfort) {
                Subject.TEMPERATURE -> R.color.temperature
                Subject.HUMIDITY -> R.color.humidity_dark
                Subject.ILLUMINANCE -> R.color.illuminance_dark
                Subject.NOISE_LEVEL -> R.color.noise_level
                null -> R.color.blue
            }

    @ColorRes
    private fun mapButtonColor(campaign: Campaign) =
            when (campaign.mainPredominantComfort) {
                Subject.TEMPERATURE -> R.color.temperature_light
                Subject.HUMIDITY -> R.color.humidity
                Subject.ILLUMINANCE -> R.color.illuminance
                Subject.NOISE_LEVEL -> R.color.noise_level_light
                null -> R.color.kashmir_blue
            }

}
