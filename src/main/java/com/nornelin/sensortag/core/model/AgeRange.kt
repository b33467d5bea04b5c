/*
 * Age ranges offered in the onboarding form, each pairing a numeric id with the string resource
 * shown for it.
 */
package com.nornelin.sensortag.core.model

import android.support.annotation.StringRes

import com.nornelin.sensortag.R

/**
 * User's age range.
 */
enum class AgeRange(val id: Int, @StringRes val displayName: Int) {
    /**
     * NONE carries the select prompt as its label.
     */
    NONE(0, R.string.onboarding_form_age_select),
    LESS_THAN_20(1, R.string.onboarding_form_age_value_1),
    BETWEEN_20_AND_40(2, R.string.onboarding_form_age_value_2),
    BETWEEN_40_AND_60(3, R.string.onboarding_form_age_value_3),
    MORE_THAN_60(4, R.string.onboarding_form_age_value_4)
}
