/*
 * Reads the locally stored user and pushes user changes both to the local DBFlow table and to the
 * backend. updateUser converts one User twice, once into a database entity and once into a REST
 * model, and always saves locally before sending. Both conversions use the same OnboardingMapper,
 * and the request goes through the shared RequestManager.
 */
package com.nornelin.sensortag.data

import com.raizlabs.android.dbflow.sql.language.Select
import com.nornelin.sensortag.core.model.User
import com.nornelin.sensortag.data.database.model.UserEntity
import com.nornelin.sensortag.data.network.ApiManager
import com.nornelin.sensortag.data.network.common.RequestManager
import com.nornelin.sensortag.data.network.model.RestUser
import com.nornelin.sensortag.data.network.model.RestUserWrapper
import com.nornelin.sensortag.repository.onboarding.mapper.OnboardingMapper
import kotlin.jvm.JvmStatic
import java.io.IOException

class UserRepository private constructor() {

    private val onboardingMapper = OnboardingMapper()
    val service = ApiManager.getNorneLinService()
    val manager: RequestManager = RequestManager.sharedInstance()

    fun getUser(): UserEntity? {
        val users = Select().from(UserEntity::class.java).queryList()
        // Takes the first row the query returns and ignores any others; an empty table gives null.
        return if (users.isEmpty()) null else users[0]
    }

    /**
     * uuid becomes the X-Device-Uuid header of the PUT request.
     */
    @Throws(IOException::class)
    fun updateUser(user: User, uuid: String) {
        // Save user in local database
        val userEntity = mapUserToEntity(user)
        // The save happens before the request, so if the request step fails the local copy has
        // already been updated.
        userEntity.save()

        // Send user to backend
        val restUser = mapUserToRest(user)
        val call = service.updateUser(uuid, RestUserWrapper(restUser))
        manager.tryToDoRequest(call)
    }

    /**
     * Copies the same eight fields as mapUserToRest: gender, age range and discomfort go through
     * OnboardingMapper, and country and profession are reduced to their ids, so a change to one
     * mapping likely belongs in both.
     */
    private fun mapUserToEntity(user: User): UserEntity {
        return UserEntity(
                id = user.id,
                pushToken = user.pushToken,
                email = user.email,
                gender = onboardingMapper.mapGender(user.gender),
                ageRange = onboardingMapper.mapAgeRange(user.ageRange),
                discomfort = onboardingMapper.mapDiscomfort(user.discomfort),
                countryId = user.country.id,
                professionId = user.profession.id
        )
    }

    private fun mapUserToRest(user: User): RestUser {
        return RestUser(
                id = user.id,
                pushToken = user.pushToken,
                email = user.email,
                gender = onboardingMapper.mapGender(user.gender),
                ageRange = onboardingMapper.mapAgeRange(user.ageRange),
                discomfort = onboardingMapper.mapDiscomfort(user.discomfort),
                countryId = user.country.id,
                professionId = user.profession.id
        )
    }

    companion object {
        /**
         * lazy is synchronized by default, so concurrent first calls still create only one
         * repository.
         */
        private val instance: UserRepository by lazy { UserRepository() }

        @JvmStatic
        fun sharedInstance(): UserRepository = instance
    }
}
