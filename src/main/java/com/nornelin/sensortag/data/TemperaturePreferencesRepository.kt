/*
 * Gives one shared access point for the temperature unit setting, passing each read and write
 * straight to SharedPreferencesUtils and keeping no copy of its own.
 */
package com.nornelin.sensortag.data

import com.nornelin.sensortag.model.TemperatureUnit
import com.nornelin.sensortag.util.SharedPreferencesUtils

class TemperaturePreferencesRepository private constructor() {

    fun getUnitPreference(): TemperatureUnit {
        return SharedPreferencesUtils.getTemperatureUnit()
    }

    fun setUnitPreference(unit: TemperatureUnit) {
        SharedPreferencesUtils.saveTemperatureUnit(unit)
    }

    companion object {
        /**
         * Created on the first call to sharedInstance.
         */
        private val instance: TemperaturePreferencesRepository by lazy { TemperaturePreferencesRepository() }

        @JvmStatic
        fun sharedInstance() = instance
    }
}
