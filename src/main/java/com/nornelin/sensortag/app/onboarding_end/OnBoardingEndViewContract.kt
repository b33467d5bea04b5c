/*
 * Operations the presenter uses to draw the final onboarding step: chosen values, the validation
 * button's state and animation, and the content, loading or error states.
 */
package com.nornelin.sensortag.app.onboarding_end

import com.nornelin.sensortag.util.ViewContract

interface OnBoardingEndViewContract : ViewContract {

    fun updateCountry(country: String)

    fun updateProfession(profession: String)

    fun enableValidation(enable: Boolean)

    fun startValidationAnimation()

    fun showContent()

    fun showLoading()

    fun showError(errorMessage: String)


}
