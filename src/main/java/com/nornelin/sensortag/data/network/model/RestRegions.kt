/*
 * Wraps a list of RestRegion entries under a regions field.
 */
package com.nornelin.sensortag.data.network.model

data class RestRegions(
        val regions: List<RestRegion>
)
