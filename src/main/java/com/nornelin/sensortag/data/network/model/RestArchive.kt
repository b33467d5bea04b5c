/*
 * Immutable record of one archive's measurements, position, phone model and sensortag; campaignId,
 * id and survey may be null.
 */
package com.nornelin.sensortag.data.network.model

data class RestArchive(val campaignId: Int?, val datetime: String, val id: Int?, val measurements: List<RestMeasurement>,
                       val phoneModel: String, val position: RestPosition, val sensortagId: String, val survey: RestSurvey?,
                       val version: Int)
