/*
 * Country mode: loads regions through GetRegionsInteractor, turns them into rows, and on a tap
 * opens ItemSelectionActivity in country mode for the tapped region.
 */
package com.nornelin.sensortag.app.category_selection

import android.support.annotation.StringRes
import com.nornelin.sensortag.R
import com.nornelin.sensortag.app.item_selection.ItemSelectionActivity
import com.nornelin.sensortag.app.item_selection.ItemSelectionPresenter
import com.nornelin.sensortag.core.interactor.GetRegionsInteractor
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.model.Region
import com.nornelin.sensortag.util.NavigationHelper
import me.aartikov.alligator.AndroidNavigator

class CountryModeOperator : CategorySelectionModeOperator {
    private val navigator: AndroidNavigator = NavigationHelper.navigator()

    private val interactor = GetRegionsInteractor()

    /**
     * Wraps the caller's listener: successes are mapped to rows, and errors are passed on
     * unchanged for the presenter to map.
     */
    override fun fetchItems(listener: Interactor.Listener<List<CategorySelectionViewModel>>) {
        interactor.execute(object : Interactor.Listener<List<Region>> {
            override fun onSuccess(result: List<Region>) =
                listener.onSuccess(result.map { CategorySelectionViewModel(it.id, it.displayName) })

            override fun onError(exception: Exception) = listener.onError(exception)
        })
    }

    @get:StringRes
    override val title: Int
        get() = R.string.country_title

    override fun handleClick(categoryId: Int) {
        // The tapped region's id becomes the category id of the next screen.
        navigator.goForward(
            ItemSelectionActivity.Screen(
                ItemSelectionPresenter.Mode.COUNTRY,
                categoryId
            )
        )
    }

    /**
     * Releases the interactor when the presenter is disposed, which happens as the activity stops.
     */
    override fun dispose() = interactor.dispose()
}
