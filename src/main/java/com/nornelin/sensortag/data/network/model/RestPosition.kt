/*
 * Pairs a latitude with a longitude as plain Double values.
 */
package com.nornelin.sensortag.data.network.model

data class RestPosition(
    val latitude: Double,
    val longitude: Double
)
