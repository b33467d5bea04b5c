/*
 * Supplies the profession operator with the internal profession source, keeping one interactor
 * instance so that every load and the final dispose use the same object.
 */
package com.nornelin.sensortag.app.item_selection

import com.nornelin.sensortag.core.interactor.GetInternalProfessionInteractor

class NorneLinProfessionModeOperator : ProfessionModeOperator() {

    //region Internal members

    private val getInteractor = GetInternalProfessionInteractor()

    //endregion

    //region Protected API

    override fun getGetInteractor(): GetInternalProfessionInteractor {
        return getInteractor
    }

    //endregion
}
