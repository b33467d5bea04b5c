/*
 * Holds one selectable row: an item id and its title string resource.
 */
package com.nornelin.sensortag.app.item_selection

import android.support.annotation.StringRes

data class ItemSelectionViewModel(val id: Int, @StringRes val title: Int)
