/*
 * Pairs a country's numeric id with its name; neither may be null.
 */
package com.nornelin.sensortag.data.network.model

data class RestCountry(val id: Int, val name: String)
