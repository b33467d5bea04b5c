/*
 * Nests a list of RestCampaign under a single campaigns field.
 */
package com.nornelin.sensortag.data.network.model

data class RestCampaignWrapper(val campaigns: List<RestCampaign>)
