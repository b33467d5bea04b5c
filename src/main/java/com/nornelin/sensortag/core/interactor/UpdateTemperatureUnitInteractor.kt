/*
 * Passes a chosen temperature unit to the shared temperature preferences repository, where it is
 * saved as the unit preference.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.data.TemperaturePreferencesRepository
import com.nornelin.sensortag.model.TemperatureUnit

/**
 * Sets a new value for the temperature unit.
 */
class UpdateTemperatureUnitInteractor : CompletableInteractor<TemperatureUnit>() {

    private val repository = TemperaturePreferencesRepository.sharedInstance()

    override fun doJob(unit: TemperatureUnit?) {
        if (unit != null) {
            repository.setUnitPreference(unit)
        } else {
            // A null unit throws instead of being ignored, so nothing is stored and the interactor
            // fails.
            throw IllegalStateException("Param should not be null")
        }
    }
}
