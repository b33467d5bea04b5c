/*
 * Builds the domain User from a stored UserEntity. Its country and profession ids are matched
 * against the supplied lists, and gender, age range and discomfort are converted by
 * OnboardingMapper.
 */
package com.nornelin.sensortag.util.mapper

import com.nornelin.sensortag.core.model.Country
import com.nornelin.sensortag.core.model.Profession
import com.nornelin.sensortag.core.model.User
import com.nornelin.sensortag.data.database.model.UserEntity
import com.nornelin.sensortag.repository.onboarding.mapper.OnboardingMapper

class UserMapper {

    private val onboardingMapper = OnboardingMapper()

    fun map(
        userEntity: UserEntity?,
        countries: List<Country>,
        externalProfessions: List<Profession>,
        internalProfessions: List<Profession>
    ): User? {
        return if (userEntity != null) {
            // first throws NoSuchElementException when no country has the entity's countryId.
            val country = countries.first { country -> country.id == userEntity.countryId }
            // The external list is searched first, so an id present in both lists resolves to the
            // external entry. If neither list has it, first on the internal list throws.
            val profession =
                externalProfessions.firstOrNull { profession -> profession.id == userEntity.professionId }
                    ?: internalProfessions.first { profession -> profession.id == userEntity.professionId }

            User(
                id = userEntity.id,
                pushToken = userEntity.pushToken,
                email = userEntity.email,
                gender = onboardingMapper.mapGender(userEntity.gender),
                ageRange = onboardingMapper.mapAgeRange(userEntity.ageRange),
                discomfort = onboardingMapper.mapDiscomfort(userEntity.discomfort),
                country = country,
                profession = profession
            )
        } else {
            // A null entity gives a null user without searching any of the lists.
            null
        }
    }
}
