package com.nornelin.sensortag.core.model

/**
 * User model
 */
data class User(
    val id: Int? = null,
    val pushToken: String,
    val email: String,
    val gender: Gender,
    val ageRange: AgeRange,
    val discomfort: Discomfort,
    val country: Country,
    val profession: Profession
)
