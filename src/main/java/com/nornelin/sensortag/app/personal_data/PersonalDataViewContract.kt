/*
 * Callbacks through which the presenter shows loading, user details or an error message.
 */
package com.nornelin.sensortag.app.personal_data

import com.nornelin.sensortag.util.ViewContract

interface PersonalDataViewContract : ViewContract {
    fun displayInformation(viewModel: PersonalDataPresenter.PersonalDataViewModel)
    fun onError(message: String)
    fun onLoading()
}
