/*
 * Saves the comfort percentage, place and comment to the temporary record repository; null Params
 * throws IllegalStateException instead of storing anything.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.data.TemporaryRecordRepository

class StoreFeelingsInteractor : CompletableInteractor<StoreFeelingsInteractor.Params>() {
    private val repository = TemporaryRecordRepository.sharedInstance()

    override fun doJob(params: Params?) {
        params?.let {
            repository.setFeelings(it.comfortPercentage, it.place, it.comment)
        } ?: error("Params should not be null")
    }

    /**
     * All three fields are required non-null values.
     */
    data class Params(val comfortPercentage: Double, val place: String, val comment: String)
}
