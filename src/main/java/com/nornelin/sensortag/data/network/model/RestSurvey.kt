/*
 * Survey comfort ratings: the overall comfortRating and place are required, while comment and each
 * per-factor rating may be null.
 */
package com.nornelin.sensortag.data.network.model

data class RestSurvey(val comfortRating: Double,
                      val comment: String?,
                      val humidityComfortRating: Double?,
                      val illuminanceComfortRating: Double?,
                      val noiseLevelComfortRating: Double?,
                      val temperatureComfortRating: Double?,
                      val place: String)
