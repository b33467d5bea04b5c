/*
 * Declares what the edit-personal-data presenter asks of its view: showing data, loading and
 * errors, opening email editing, and gating validation.
 */
package com.nornelin.sensortag.app.edit_personal_data

import com.nornelin.sensortag.util.ViewContract

interface EditPersonalDataViewContract : ViewContract {

    fun displayInformation(viewModel: EditPersonalDataPresenter.ViewModel)

    fun displayLoading()

    fun displayError(errorMessage: String)

    fun onEmailChangeRequest(email: String)

    fun allowValidation(allowed: Boolean)

    fun startValidationAnimation()
}
