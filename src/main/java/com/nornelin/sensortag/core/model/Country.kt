package com.nornelin.sensortag.core.model

import android.support.annotation.StringRes

/**
 * Country chosen by the user.
 */
data class Country(val id: Int, @StringRes val displayName: Int)
