package com.nornelin.sensortag.core.model

/**
 * Survey model
 */
data class Survey(
    val comfortPercentage: Double,
    val place: String,
    val comment: String,
    val illuminanceLevel: Level?,
    val noiseLevel: Level?,
    val temperatureLevel: Level?,
    val humidityLevel: Level?
)
