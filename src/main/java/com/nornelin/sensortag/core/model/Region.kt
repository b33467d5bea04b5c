package com.nornelin.sensortag.core.model

import android.support.annotation.StringRes

/**
 * A region grouping several countries.
 */
data class Region(val id: Int, @StringRes val displayName: Int, val countries: List<Country>)
