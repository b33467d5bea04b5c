/*
 * Maps the stored user the same way as GetUserInteractor. When a user exists, it copies the user's
 * discomfort, gender, age range, email, profession and country into the temporary onboarding
 * repository, the same shared store that GetTemporaryOnboardingDataInteractor reads back.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.model.User
import com.nornelin.sensortag.data.CountryRepository
import com.nornelin.sensortag.data.ProfessionRepository
import com.nornelin.sensortag.data.TemporaryOnboardingRepository
import com.nornelin.sensortag.data.UserRepository
import com.nornelin.sensortag.util.mapper.UserMapper

class LoadOnboardingInteractor : Interactor<Void, User?>() {
    private val userRepository = UserRepository.sharedInstance()
    private val countryRepository = CountryRepository.sharedInstance()
    private val professionRepository = ProfessionRepository.sharedInstance()
    private val onboardingRepository = TemporaryOnboardingRepository.sharedInstance()
    private val userMapper = UserMapper()

    override fun doJob(params: Void?): User? {
        val user = userMapper.map(userRepository.getUser(), countryRepository.getCountries(),
                professionRepository.getExternalProfessions(), professionRepository.getInternalProfessions())
        // With no user nothing is stored, and the null return makes Interactor call neither
        // listener callback.
        if (user != null) {
            onboardingRepository.storeParams(user.discomfort, user.gender, user.ageRange)
            onboardingRepository.storeEmail(user.email)
            onboardingRepository.storeProfession(user.profession)
            onboardingRepository.storeCountry(user.country)
        }
        return user
    }
}
