/*
 * Profession mode: serves a fixed two-row list without any loading, and on a tap opens
 * ItemSelectionActivity in profession mode.
 */
package com.nornelin.sensortag.app.category_selection

import android.support.annotation.StringRes
import com.nornelin.sensortag.R
import com.nornelin.sensortag.app.item_selection.ItemSelectionActivity
import com.nornelin.sensortag.app.item_selection.ItemSelectionPresenter
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.util.NavigationHelper
import me.aartikov.alligator.AndroidNavigator

class ProfessionModeOperator : CategorySelectionModeOperator {
    private val navigator: AndroidNavigator = NavigationHelper.navigator()

    /**
     * Calls onSuccess synchronously inside fetchItems, so the view goes from loading to content
     * within the presenter's init, and onError is never reached.
     */
    override fun fetchItems(listener: Interactor.Listener<List<CategorySelectionViewModel>>) =
        listener.onSuccess(
            listOf(
                CategorySelectionViewModel(1, R.string.profession_selection_internal),
                CategorySelectionViewModel(0, R.string.profession_selection_external)
            )
        )

    @get:StringRes
    override val title: Int
        get() = R.string.profession_title

    /**
     * The row's id, 1 or 0 as listed above, is passed on unchanged as the category id.
     */
    override fun handleClick(categoryId: Int) {
        navigator.goForward(
            ItemSelectionActivity.Screen(
                ItemSelectionPresenter.Mode.PROFESSION,
                categoryId
            )
        )
    }

    /**
     * Nothing is ever pending, so there is nothing to release.
     */
    override fun dispose() {}
}
