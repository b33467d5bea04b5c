/*
 * Holds a user's profile fields, each nullable, so any of them may be absent.
 */
package com.nornelin.sensortag.data.network.model

data class RestUser(
    val id: Int?,
    val pushToken: String?,

    val email: String?,

    val gender: String?,

    val ageRange: String?,

    val discomfort: String?,

    val countryId: Int?,

    val professionId: Int?
)
