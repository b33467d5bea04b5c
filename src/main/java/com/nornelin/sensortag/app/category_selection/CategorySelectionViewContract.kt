/*
 * The calls the presenter makes on its view: a title resource id and the loading, content and
 * error states.
 */
package com.nornelin.sensortag.app.category_selection

import com.nornelin.sensortag.util.ViewContract

interface CategorySelectionViewContract : ViewContract {

    fun setTitle(title: Int)

    fun displayContent(data: List<CategorySelectionViewModel>)

    fun displayLoading()

    fun displayError(errorMessage: String)
}
