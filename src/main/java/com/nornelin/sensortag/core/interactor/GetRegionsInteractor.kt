/*
 * Returns every region from the shared country repository and takes no parameters.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.model.Region
import com.nornelin.sensortag.data.CountryRepository

class GetRegionsInteractor : Interactor<Void, List<Region>>() {

    private val repository = CountryRepository.sharedInstance()

    override fun doJob(params: Void?) = repository.getRegions()
}
