/*
 * Returns the country and profession held by the shared temporary onboarding repository; either
 * may be null, but Result itself is never null, so the success callback fires unless a read
 * throws.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.model.Country
import com.nornelin.sensortag.core.model.Profession
import com.nornelin.sensortag.data.TemporaryOnboardingRepository

class GetTemporaryOnboardingDataInteractor : Interactor<Void, GetTemporaryOnboardingDataInteractor.Result>() {
    private val repository = TemporaryOnboardingRepository.sharedInstance()

    override fun doJob(params: Void?): Result {
        val country = repository.getCountry()
        val profession = repository.getProfession()
        return Result(country, profession)
    }

    data class Result(val country: Country?, val profession: Profession?)
}
