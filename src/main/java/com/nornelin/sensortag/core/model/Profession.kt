/*
 * Profession with an id and a string resource label; companion constants EXTERNAL is 0, INTERNAL
 * is 1.
 */
package com.nornelin.sensortag.core.model

import android.support.annotation.StringRes

data class Profession(val id: Int, @StringRes val displayName: Int) {

    companion object {
        const val EXTERNAL = 0
        const val INTERNAL = 1
    }
}
