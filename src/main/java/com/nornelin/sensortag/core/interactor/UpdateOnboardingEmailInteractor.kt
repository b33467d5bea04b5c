/*
 * Stores an onboarding email in the shared temporary onboarding repository when the interactor
 * runs.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.data.TemporaryOnboardingRepository

class UpdateOnboardingEmailInteractor : CompletableInteractor<String>() {

    private val temporaryOnboardingRepository = TemporaryOnboardingRepository.sharedInstance()

    override fun doJob(email: String?) {
        if (email != null) {
            temporaryOnboardingRepository.storeEmail(email)
        } else {
            // A null email is rejected instead of skipped, so the caller sees a failure.
            throw IllegalStateException("Param should not be null")
        }
    }
}
