package com.nornelin.sensortag.core.model

/**
 * Survey model
 */
data class Survey(
    val confortPercentage: Double,
    val place: String,
    val comment: String,
    val illuminanceLevel: Level?,
    val noiseLevel: Level?,
    val temperatureLevel: Level?,
    val humidityLevel: Level?
)
