/*
 * Lists the discomforts a user can pick during onboarding, each with a numeric id from 0 to 9 and
 * a string resource label.
 */
package com.nornelin.sensortag.core.model

import android.support.annotation.StringRes

import com.nornelin.sensortag.R

enum class Discomfort(val id: Int, @StringRes val displayName: Int) {
    /**
     * NONE holds id 0 and uses the select prompt string rather than a discomfort label.
     */
    NONE(0, R.string.onboarding_form_discomfort_select),
    NOISE(1, R.string.onboarding_form_discomfort_noise),
    SILENCE(2, R.string.onboarding_form_discomfort_silence),
    LACK_OF_ENLIGHTMENT(3, R.string.onboarding_form_discomfort_low_light),
    EXCESSIVE_ENLIGHTMENT(4, R.string.onboarding_form_discomfort_high_light),
    HUMID_AIR(5, R.string.onboarding_form_discomfort_wet_air),
    DRY_AIR(6, R.string.onboarding_form_discomfort_dry_air),
    HOT_AIR(7, R.string.onboarding_form_discomfort_warm_air),
    COLD_AIR(8, R.string.onboarding_form_discomfort_cold_air),
    LACK_OF_FRESH_AIR(9, R.string.onboarding_form_discomfort_lack_fresh_air)
}
