/*
 * Strategy for one selection mode: supplies the screen title, loads rows through a listener,
 * reacts to a row tap and releases its work.
 */
package com.nornelin.sensortag.app.category_selection

import android.support.annotation.StringRes
import com.nornelin.sensortag.core.interactor.Interactor

interface CategorySelectionModeOperator {

    @get:StringRes
    val title: Int

    fun fetchItems(listener: Interactor.Listener<List<CategorySelectionViewModel>>)

    fun handleClick(categoryId: Int)

    fun dispose()
}
