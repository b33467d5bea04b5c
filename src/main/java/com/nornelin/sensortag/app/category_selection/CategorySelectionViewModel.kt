/*
 * One row: the id reported on tap and a string resource id for its text.
 */
package com.nornelin.sensortag.app.category_selection

import android.support.annotation.StringRes

data class CategorySelectionViewModel(
        val id: Int,
        @StringRes val title: Int
)
