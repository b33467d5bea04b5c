/*
 * Supplies the profile list rows: one battery information row and three menu rows keyed by
 * ProfileMenuContent.
 */
package com.nornelin.sensortag.app.profile

import com.nornelin.sensortag.R

class ProfileAdapter(listener: Listener) : SettingsAdapter(listener) {

    enum class ProfileMenuContent : SettingsAdapter.MenuContent {
        PERSONAL_INFO,
        SETTINGS,
        CREDITS
    }

    interface Listener : SettingsAdapter.Listener

    fun setData(batteryStatus: String) {
        // Clearing first makes repeated calls replace the rows instead of appending to them; the
        // order is battery, personal info, settings, credits.
        dataSet.clear()
        // Null content keeps the battery row from being clickable.
        dataSet.add(InformationViewModel(R.drawable.ic_battery, R.string.settings_battery_level, batteryStatus, null))
        dataSet.add(MenuViewModel(R.drawable.ic_person, R.string.personal_information, ProfileMenuContent.PERSONAL_INFO))
        dataSet.add(MenuViewModel(R.drawable.ic_settings, R.string.settings_title, ProfileMenuContent.SETTINGS))
        dataSet.add(MenuViewModel(R.drawable.ic_lines, R.string.credits_title, ProfileMenuContent.CREDITS))
        notifyDataSetChanged()
    }
}
