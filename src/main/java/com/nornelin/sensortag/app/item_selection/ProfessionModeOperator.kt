/*
 * Loads professions through an interactor chosen by a subclass, shows them as id and title rows,
 * and on click stores the chosen profession and closes the screen with a result. The loaded list
 * is cached so a click can map a row id back to a profession, and dispose releases both
 * interactors.
 */
package com.nornelin.sensortag.app.item_selection

import com.nornelin.sensortag.R
import com.nornelin.sensortag.core.interactor.CompletableInteractor
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.interactor.UpdateTemporaryProfessionInteractor
import com.nornelin.sensortag.core.model.Profession
import com.nornelin.sensortag.util.NavigationHelper

import me.aartikov.alligator.AndroidNavigator

abstract class ProfessionModeOperator : ItemSelectionModeOperator {

    //region Internal members

    protected var professions: List<Profession>? = null

    private val updateInteractor = UpdateTemporaryProfessionInteractor()

    private val navigator: AndroidNavigator = NavigationHelper.navigator()

    //endregion

    //region API

    override fun getItems(listener: Interactor.Listener<in List<ItemSelectionViewModel>>) {
        getGetInteractor().execute(object : Interactor.Listener<List<Profession>> {
            override fun onSuccess(result: List<Profession>) {
                // Cached so handleClick can resolve the clicked id; until a load succeeds it stays
                // null.
                professions = result
                listener.onSuccess(result.map { ItemSelectionViewModel(it.id, it.displayName) })
            }

            override fun onError(exception: Exception) {
                listener.onError(exception)
            }
        })
    }

    override val title: Int
        get() = R.string.profession_title

    override fun handleClick(viewModel: ItemSelectionViewModel) {
        // If the list is not loaded or no id matches, profession is null and that null is passed
        // to the update.
        val profession = professions?.find { it.id == viewModel.id }
        updateInteractor.execute(object : CompletableInteractor.Listener {
            override fun onSuccess() {
                // The screen finishes only after the update succeeds.
                navigator.finishWithResult(ItemSelectionActivity.ScreenResult())
            }

            override fun onError(exception: Exception) {
                // Errors are ignored here
            }
        }, profession)
    }

    override fun dispose() {
        getGetInteractor().dispose()
        updateInteractor.dispose()
    }

    //endregion

    //region Abstract methods

    protected abstract fun getGetInteractor(): Interactor<Void, List<Profession>>

    //endregion
}
