package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.model.Profession
import com.nornelin.sensortag.data.TemporaryOnboardingRepository

/**
 * Interacts with the repository to store the temporary Profession during onboarding.
 */
class UpdateTemporaryProfessionInteractor : CompletableInteractor<Profession>() {

    private val repository = TemporaryOnboardingRepository.sharedInstance()

    /**
     * A null profession is silently ignored; no error reaches the caller and nothing is stored.
     */
    override fun doJob(params: Profession?) {
        params?.let { repository.storeProfession(it) }
    }
}
