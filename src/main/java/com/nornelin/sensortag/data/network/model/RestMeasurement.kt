/*
 * Holds one set of humidity, illuminance, noise and temperature values, with datetime kept as an
 * unparsed string.
 */
package com.nornelin.sensortag.data.network.model

data class RestMeasurement(
    val datetime: String,
    val humidity: Double,
    val illuminance: Double,
    val noiseLevel: Double,
    val temperature: Double
)
