/*
 * Returns the list of internal professions from the shared profession repository and takes no
 * parameters.
 */
package com.nornelin.sensortag.core.interactor

import com.nornelin.sensortag.core.model.Profession
import com.nornelin.sensortag.data.ProfessionRepository

class GetInternalProfessionInteractor : Interactor<Void, List<Profession>>() {

    private val repository = ProfessionRepository.sharedInstance()

    override fun doJob(params: Void?) = repository.getInternalProfessions()
}
