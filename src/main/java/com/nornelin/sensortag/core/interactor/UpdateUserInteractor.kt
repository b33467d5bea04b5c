/*
 * Sends the onboarding answers as an updated User. It reads them from the shared temporary
 * onboarding repository and adds the Firebase token. It then updates the user under the Firebase
 * uuid and marks onboarding as filled.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.error.NetworkError
import com.nornelin.sensortag.core.model.User
import com.nornelin.sensortag.data.FirebaseRepository
import com.nornelin.sensortag.data.TemporaryOnboardingRepository
import com.nornelin.sensortag.data.UserRepository
import com.nornelin.sensortag.repository.onboarding.OnboardingRepository
import com.nornelin.sensortag.util.helper.NetworkHelper
import java.io.IOException

/**
 * Updates an existing [User] with the user data stored in the TemporaryOnboardingRepository
 */
class UpdateUserInteractor : CompletableInteractor<Void>() {

    private val repository = TemporaryOnboardingRepository.sharedInstance()
    private val userRepository = UserRepository.sharedInstance()
    private val onboardingRepository = OnboardingRepository.sharedInstance()
    private val firebaseRepository = FirebaseRepository.sharedInstance()
    private val networkHelper = NetworkHelper()

    @Throws(IOException::class)
    override fun doJob(params: Void?) {
        // Fails with NetworkError while offline, before any repository is read.
        if (!networkHelper.isNetworkAvailable()) throw NetworkError()
        // Each !! throws if that answer or the token was never stored, so all onboarding steps
        // must run first; the id stays null.
        val user = User(
                null,
                firebaseRepository.getToken()!!,
                repository.getEmail()!!,
                repository.getGender()!!,
                repository.getAge()!!,
                repository.getDiscomfort()!!,
                repository.getCountry()!!,
                repository.getProfession()!!
        )
        val uuid = firebaseRepository.getUuid()
        userRepository.updateUser(user, uuid)
        // Reached only if updateUser does not throw.
        onboardingRepository.setOnboardingFormFilled()
    }
}
