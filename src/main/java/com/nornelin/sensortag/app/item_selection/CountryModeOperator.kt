/*
 * Loads the countries of one region and shows them as selectable items. It keeps the loaded list
 * so that a click can be mapped back to its Country, which means getItems must succeed before
 * handleClick has anything to look up. A click updates the temporary country through an
 * interactor, and the screen closes only once that update succeeds.
 */
package com.nornelin.sensortag.app.item_selection

import android.support.annotation.StringRes
import com.nornelin.sensortag.R
import com.nornelin.sensortag.core.interactor.CompletableInteractor
import com.nornelin.sensortag.core.interactor.GetRegionCountriesInteractor
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.interactor.UpdateTemporaryCountryInteractor
import com.nornelin.sensortag.core.model.Country
import com.nornelin.sensortag.util.NavigationHelper

class CountryModeOperator(private val regionId: Int) : ItemSelectionModeOperator {

    override val title: Int
        @StringRes
        get() = R.string.country_title

    /**
     * Null until the first successful load, and replaced on every later load.
     */
    private var countries: List<Country>? = null

    private val getInteractor = GetRegionCountriesInteractor()
    private val updateInteractor = UpdateTemporaryCountryInteractor()
    private val navigator = NavigationHelper.navigator()

    override fun getItems(listener: Interactor.Listener<in List<ItemSelectionViewModel>>) {
        getInteractor.execute(object : Interactor.Listener<List<Country>> {
            override fun onSuccess(result: List<Country>) {
                countries = result
                listener.onSuccess(result.map { ItemSelectionViewModel(it.id, it.displayName) })
            }

            override fun onError(exception: Exception) {
                listener.onError(exception)
            }
        }, regionId)
    }

    override fun handleClick(viewModel: ItemSelectionViewModel) {
        // If the list has not loaded or no id matches, null is passed on to the update interactor.
        val country = countries?.firstOrNull { it.id == viewModel.id }
        updateInteractor.execute(object : CompletableInteractor.Listener {
            override fun onSuccess() {
                navigator.finishWithResult(ItemSelectionActivity.ScreenResult())
            }

            // On failure the screen stays open.
            override fun onError(exception: Exception) {
            }
        }, country)
    }

    override fun dispose() {
        getInteractor.dispose()
        updateInteractor.dispose()
    }
}
