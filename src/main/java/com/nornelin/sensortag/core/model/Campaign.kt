package com.nornelin.sensortag.core.model

import org.joda.time.DateTime

/**
 * Holds information about the Campaigns.
 */
data class Campaign(
        val id: Int,
        val name: String,
        val startDatetime: DateTime,
        val endDatetime: DateTime,
        val instructions: String,
        val mainPredominantComfort: Subject?
)
