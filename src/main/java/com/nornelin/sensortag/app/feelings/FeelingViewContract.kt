/*
 * Callbacks that FeelingPresenter uses to drive the feeling form, implemented by FeelingActivity.
 */
package com.nornelin.sensortag.app.feelings

import com.nornelin.sensortag.util.ViewContract

interface FeelingViewContract : ViewContract {
  fun displayComfortPercent(displayableComfort: String?)
  fun allowValidation(isAllowed: Boolean)
  fun checkForPermission()
  fun showPermissionError()
  fun displayError(errorMessage: String)
}
