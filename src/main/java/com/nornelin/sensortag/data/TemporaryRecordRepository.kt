/*
 * Holds survey answers in one lazily created shared instance while they are gathered in two steps:
 * setFeelings starts a new Survey and setMoreInfos then fills in its four levels. The calls must
 * come in that order, since the second only copies an existing survey.
 */
package com.nornelin.sensortag.data

import com.nornelin.sensortag.core.model.Level
import com.nornelin.sensortag.core.model.Survey
import com.nornelin.sensortag.db.DBProvider
import com.nornelin.sensortag.db.Record
import kotlin.jvm.JvmStatic

class TemporaryRecordRepository private constructor() {

    var survey: Survey? = null
    var campaignId: Int? = null

    fun setFeelings(comfortPercentage: Double, place: String, comment: String) {
        // Replaces any earlier survey, so calling this again clears levels that were already set.
        survey = Survey(comfortPercentage, place, comment, null, null, null, null)
    }

    fun setMoreInfos(illuminanceLevel: Level?, noiseLevel: Level?, temperatureLevel: Level?, humidityLevel: Level?) {
        // If setFeelings has not run, survey is null, the safe call keeps it null and these levels
        // are lost.
        survey = survey?.copy(
                illuminanceLevel = illuminanceLevel,
                noiseLevel = noiseLevel,
                temperatureLevel = temperatureLevel,
                humidityLevel = humidityLevel
        )
    }

    /**
     * A custom getter, so DBProvider is queried on every read rather than once.
     */
    val record: Record get() = DBProvider.getLastRecord()

    companion object {
        private val instance: TemporaryRecordRepository by lazy { TemporaryRecordRepository() }

        @JvmStatic fun sharedInstance(): TemporaryRecordRepository = instance
    }
}
