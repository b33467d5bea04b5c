package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.model.Country
import com.nornelin.sensortag.data.TemporaryOnboardingRepository

/**
 * Interacts with the repository to store the temporary country during onboarding.
 */
class UpdateTemporaryCountryInteractor : CompletableInteractor<Country>() {

    private val repository = TemporaryOnboardingRepository.sharedInstance()

    /**
     * A null country is silently ignored, unlike the email and unit interactors, which throw.
     */
    override fun doJob(params: Country?) {
        params?.let { repository.storeCountry(it) }
    }
}
