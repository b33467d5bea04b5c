/*
 * Describes one campaign with its start and end as strings; only mainPredominantComfort may be
 * null.
 */
package com.nornelin.sensortag.data.network.model

data class RestCampaign(val id: Int, val name: String, val startDatetime: String,
                        val endDatetime: String, val instructions: String, val mainPredominantComfort: String?)
