/*
 * Returns the countries of the region given by an integer parameter, taken from the shared country
 * repository.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.model.Country
import com.nornelin.sensortag.data.CountryRepository

class GetRegionCountriesInteractor : Interactor<Int, List<Country>>() {

    private val repository = CountryRepository.sharedInstance()

    override fun doJob(params: Int?): List<Country> {
        // A null region is rejected before the repository is queried.
        if (params == null) {
            throw IllegalStateException("Params should not be null")
        }

        return repository.getCountries(params)
    }

}
