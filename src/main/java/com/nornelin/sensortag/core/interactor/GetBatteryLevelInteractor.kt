/*
 * Reads the battery level as a string from the shared sensor repository and takes no parameters.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.data.SensorRepository

class GetBatteryLevelInteractor : Interactor<Void, String>() {

    private val sensorRepository = SensorRepository.sharedInstance()

    @Throws(InterruptedException::class)
    override fun doJob(params: Void?): String {
        return sensorRepository.getBatteryLevel()
    }
}
