/*
 * Immutable data for one switch row: string resource ids, the initial checked state and optional
 * callback content.
 */
package com.nornelin.sensortag.app.profile

import android.support.annotation.StringRes

data class SwitchViewModel(
        @StringRes val title: Int,
        @StringRes val firstOption: Int,
        @StringRes val secondOption: Int,
        val defaultValue: Boolean,
        val content: SettingsAdapter.SwitchContent?
) : ProfileViewModel()
