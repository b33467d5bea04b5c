/*
 * Region with an id, a name and its list of RestCountry values.
 */
package com.nornelin.sensortag.data.network.model

data class RestRegion(
        val id: Int,
        val name: String,
        val countries: List<RestCountry>
)
