/*
 * Lists what the presenter needs from the screen: a header title resource, and loading, item list
 * or error states.
 */
package com.nornelin.sensortag.app.item_selection

import android.support.annotation.StringRes

import com.nornelin.sensortag.util.ViewContract

interface ItemSelectionViewContract : ViewContract {
    fun setHeaderTitle(@StringRes title: Int)
    fun displayLoading()
    fun displayItems(values: Collection<ItemSelectionViewModel>)
    fun displayError(errorMessage: String)
}
