/*
 * Turns any exception into a user-facing message. NetworkError and its subclasses map to the
 * network error string, and everything else maps to the generic one.
 */
package com.nornelin.sensortag.util.helper

import com.nornelin.sensortag.App
import com.nornelin.sensortag.R
import com.nornelin.sensortag.core.error.NetworkError

class ErrorMapper {

    //region Variables

    private val context =
        App.getContext()

    //endregion

    //region Public Methods

    fun mapMessage(exception: Exception): String {
        return if (exception is NetworkError) {
            context.getString(R.string.network_error)
        } else {
            context.getString(R.string.generic_error)
        }
    }

    //endregion
}
