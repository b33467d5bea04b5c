/*
 * Genders offered to the user, each with a numeric id and a string resource label.
 */
package com.nornelin.sensortag.core.model

import android.support.annotation.StringRes

import com.nornelin.sensortag.R

enum class Gender(val id: Int, @StringRes val displayName: Int) {
    MAN(0, R.string.gender_male),
    WOMAN(1, R.string.gender_female)
}
