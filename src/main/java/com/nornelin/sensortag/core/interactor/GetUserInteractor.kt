/*
 * Builds the current user by passing the stored user record, the country list, and the external
 * and internal profession lists to UserMapper, which decides the returned value.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.model.User
import com.nornelin.sensortag.data.CountryRepository
import com.nornelin.sensortag.data.ProfessionRepository
import com.nornelin.sensortag.data.UserRepository
import com.nornelin.sensortag.util.mapper.UserMapper

class GetUserInteractor : Interactor<Void, User?>() {
    private val repository = UserRepository.sharedInstance()
    private val countryRepository = CountryRepository.sharedInstance()
    private val professionRepository = ProfessionRepository.sharedInstance()
    private val userMapper = UserMapper()

    /**
     * If the mapper returns null, Interactor gets a result with no exception, so neither listener
     * callback runs.
     */
    override fun doJob(params: Void?): User? {
        return userMapper.map(repository.getUser(), countryRepository.getCountries(),
                professionRepository.getExternalProfessions(), professionRepository.getInternalProfessions())
    }
}
