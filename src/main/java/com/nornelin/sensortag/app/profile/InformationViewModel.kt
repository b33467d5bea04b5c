/*
 * Immutable data for one information row: a null icon hides the image and null content disables
 * clicks.
 */
package com.nornelin.sensortag.app.profile

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

data class InformationViewModel(
        @DrawableRes val icon: Int?,
        @StringRes val title: Int,
        val value: String,
        val content: SettingsAdapter.InformationContent?
) : ProfileViewModel()
