/*
 * Reuses the profession selection but loads its items through the external-profession interactor.
 */
package com.nornelin.sensortag.app.item_selection

import com.nornelin.sensortag.core.interactor.GetExternalProfessionInteractor

class ExternalProfessionModeOperator : ProfessionModeOperator() {
    override fun getGetInteractor() = GetExternalProfessionInteractor()
}
