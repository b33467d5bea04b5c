/*
 * Reads the stored temperature unit and whether a sensor device is connected, and returns both in
 * one Result, so a settings caller gets them from a single background job.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.data.SensorRepository
import com.nornelin.sensortag.data.TemperaturePreferencesRepository
import com.nornelin.sensortag.model.TemperatureUnit

class GetSettingsInteractor : Interactor<Void, GetSettingsInteractor.Result>() {
    private val repository = TemperaturePreferencesRepository.sharedInstance()
    private val sensorRepository = SensorRepository.sharedInstance()

    override fun doJob(params: Void?): Result {
        val unit = repository.getUnitPreference()
        val connected = sensorRepository.isDeviceConnected()
        return Result(unit, connected)
    }

    data class Result(val unit: TemperatureUnit, val isDeviceConnected: Boolean)
}
