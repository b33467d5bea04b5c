/*
 * Screen states the presenter switches between: loading, the content, or an error message.
 */
package com.nornelin.sensortag.app.feelings_end

import com.nornelin.sensortag.util.ViewContract

interface FeelingsEndViewContract : ViewContract {
    fun displayLoading()
    fun displayContent()
    fun displayError(errorMessage: String)
}
