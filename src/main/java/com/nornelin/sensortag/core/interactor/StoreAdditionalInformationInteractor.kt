/*
 * Saves the illuminance, noise, temperature and humidity levels into the temporary record
 * repository; each level may be null on its own.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.model.Level
import com.nornelin.sensortag.data.TemporaryRecordRepository

class StoreAdditionalInformationInteractor : CompletableInteractor<StoreAdditionalInformationInteractor.Params>() {
    private val repository = TemporaryRecordRepository.sharedInstance()

    override fun doJob(params: Params?) {
        // Only missing Params fails, with an IllegalStateException; a null level inside Params is
        // passed on unchanged.
        params?.let {
            repository.setMoreInfos(it.illuminanceLevel, it.noiseLevel,
                    it.temperatureLevel, it.humidityLevel)
        } ?: error("Params should not be null")
    }

    data class Params(val illuminanceLevel: Level?, val noiseLevel: Level?,
                      val temperatureLevel: Level?, val humidityLevel: Level?)
}
