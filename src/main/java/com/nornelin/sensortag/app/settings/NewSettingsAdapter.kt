/*
 * Specialises SettingsAdapter for the settings screen, whose list holds a single temperature-unit
 * switch rebuilt from one boolean.
 */
package com.nornelin.sensortag.app.settings

import com.nornelin.sensortag.R
import com.nornelin.sensortag.app.profile.SettingsAdapter
import com.nornelin.sensortag.app.profile.SwitchViewModel

class NewSettingsAdapter(listener: Listener) : SettingsAdapter(listener) {

    enum class SettingsSwitchContent : SettingsAdapter.SwitchContent {
        TEMPERATURE_UNIT,
    }

    interface Listener : SettingsAdapter.Listener

    /**
     * Replaces the whole list with one row. Passing true checks the switch, which selects its
     * second option, Fahrenheit. notifyDataSetChanged is needed because dataSet is changed
     * directly.
     */
    fun setDataSet(isFahrenheitSelected: Boolean) {
        dataSet.clear()
        dataSet.add(SwitchViewModel(
                title = R.string.temperature_units,
                firstOption = R.string.temperature_unit_celsius,
                secondOption = R.string.temperature_unit_fahrenheit,
                defaultValue = isFahrenheitSelected,
                content = SettingsSwitchContent.TEMPERATURE_UNIT)
        )
        notifyDataSetChanged()
    }
}
