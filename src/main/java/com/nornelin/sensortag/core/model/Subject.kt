package com.nornelin.sensortag.core.model

/**
 * Holds information about the subject comfort.
 */
enum class Subject {
    /**
     * Comfort subjects a campaign may report as predominant.
     */
    HUMIDITY,
    ILLUMINANCE,
    NOISE_LEVEL,
    TEMPERATURE
}
