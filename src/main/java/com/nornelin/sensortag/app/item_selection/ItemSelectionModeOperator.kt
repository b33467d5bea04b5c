/*
 * Defines one selection mode: its header title, how its items load asynchronously, what a click
 * does, and how its resources are released.
 */
package com.nornelin.sensortag.app.item_selection

import android.support.annotation.StringRes

import com.nornelin.sensortag.core.interactor.Interactor

interface ItemSelectionModeOperator {
    @get:StringRes
    val title: Int

    fun getItems(listener: Interactor.Listener<in List<ItemSelectionViewModel>>)

    fun handleClick(viewModel: ItemSelectionViewModel)

    fun dispose()
}
