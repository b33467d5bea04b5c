/*
 * Converts a stored Record, a sensor tag id, an optional survey and an optional campaign id into a
 * RestArchive for the network layer. map builds the archive and hands measurements, position and
 * survey to private helpers. It also adds the uppercased device manufacturer and model and a fixed
 * format version. One shared SimpleDateFormat formats the archive timestamp and every measurement
 * timestamp.
 */
package com.nornelin.sensortag.util.mapper

import android.os.Build
import com.nornelin.sensortag.core.model.Survey
import com.nornelin.sensortag.data.network.model.RestArchive
import com.nornelin.sensortag.data.network.model.RestMeasurement
import com.nornelin.sensortag.data.network.model.RestPosition
import com.nornelin.sensortag.data.network.model.RestSurvey
import com.nornelin.sensortag.db.Record
import java.text.SimpleDateFormat

class RecordToArchiveMapper {

    companion object {
        /**
         * Every archive built by map carries this value as its version.
         */
        private const val VERSION = 2
    }

    /**
     * The pattern gives milliseconds plus a numeric zone offset such as +0100. SimpleDateFormat
     * holds mutable state, so one mapper instance should not format on several threads at once.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")

    fun map(record: Record, sensorTagId: String, survey: Survey?, campaignId: Int?): RestArchive {
        return RestArchive(
            campaignId = campaignId,
            datetime = dateFormat.format(record.date),
            id = record.id.toInt(),
            measurements = mapMeasurements(record),
            phoneModel = "${Build.MANUFACTURER.uppercase()} - ${Build.MODEL.uppercase()}",
            position = mapPosition(record),
            sensortagId = sensorTagId,
            survey = mapSurvey(survey),
            version = VERSION
        )
    }

    /**
     * Gives one RestMeasurement per time record, in list order; an empty timeRecords list gives an
     * empty measurements list.
     */
    private fun mapMeasurements(record: Record) = record.timeRecords.map { sample ->
        RestMeasurement(
            datetime = dateFormat.format(sample.dateRecord),
            humidity = sample.humidity,
            illuminance = sample.illuminance,
            noiseLevel = sample.noiseLevel,
            temperature = sample.temperature
        )
    }

    private fun mapPosition(record: Record) = RestPosition(
        latitude = record.latitude,
        longitude = record.longitude
    )

    /**
     * A null survey maps to a null survey field, so the archive is still built without one.
     */
    private fun mapSurvey(survey: Survey?) = survey?.let {
        RestSurvey(
            comfortRating = survey.comfortPercentage,
            comment = it.comment,
            humidityComfortRating = survey.humidityLevel?.value,
            illuminanceComfortRating = survey.illuminanceLevel?.value,
            noiseLevelComfortRating = survey.noiseLevel?.value,
            temperatureComfortRating = survey.temperatureLevel?.value,
            place = survey.place
        )
    }
}
