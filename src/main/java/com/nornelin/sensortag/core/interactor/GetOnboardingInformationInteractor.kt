/*
 * Gathers the answers held in the temporary onboarding repository into one result. The result
 * holds the email, discomfort, gender, age range, country and profession. It reads each value from
 * the repository on every call and takes no parameters.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.model.AgeRange
import com.nornelin.sensortag.core.model.Country
import com.nornelin.sensortag.core.model.Discomfort
import com.nornelin.sensortag.core.model.Gender
import com.nornelin.sensortag.core.model.Profession
import com.nornelin.sensortag.data.TemporaryOnboardingRepository

class GetOnboardingInformationInteractor : Interactor<Void, GetOnboardingInformationInteractor.Result>() {

    /**
     * Every field is nullable and copied exactly as the repository returns it, so a missing answer
     * stays null instead of causing a failure.
     */
    data class Result(
            val email: String?,
            val discomfort: Discomfort?,
            val gender: Gender?,
            val age: AgeRange?,
            val country: Country?,
            val profession: Profession?)

    private val repository = TemporaryOnboardingRepository.sharedInstance()

    override fun doJob(params: Void?): Result {
        return Result(
                repository.getEmail(),
                repository.getDiscomfort(),
                repository.getGender(),
                repository.getAge(),
                repository.getCountry(),
                repository.getProfession())
    }
}
