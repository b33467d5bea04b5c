/*
 * Asks the shared sensor repository to try reconnecting the device; the job returns nothing.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.data.SensorRepository

class ReconnectSensorInteractor : CompletableInteractor<Void>() {
    private val sensorRepository = SensorRepository.sharedInstance()

    override fun doJob(params: Void?) {
        sensorRepository.tryToReconnect()
    }
}
