/*
 * Callbacks the settings presenter uses to show the loading state, the loaded settings, an error
 * message and each reconnection outcome.
 */
package com.nornelin.sensortag.app.settings

import com.nornelin.sensortag.util.ViewContract

interface SettingsViewContract : ViewContract {
    fun displaySettings(viewModel: SettingsPresenter.SettingsViewModel)
    fun displayLoading()
    fun displayError(errorMessage: String)
    fun displayReconnectionSuccess()
    fun displayReconnectionFailure()
}
