/*
 * Data for a navigation row: content names the target passed back on click, and null disables the
 * click.
 */
package com.nornelin.sensortag.app.profile

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

data class MenuViewModel(
        @DrawableRes val icon: Int?,
        @StringRes val title: Int,
        val content: SettingsAdapter.MenuContent?
) : ProfileViewModel()
