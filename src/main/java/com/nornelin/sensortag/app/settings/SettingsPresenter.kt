/*
 * Drives a settings screen that loads the stored temperature unit and the device connection state,
 * and forwards unit changes and reconnection requests. Each call goes through an interactor, and
 * its listener reports back by calling methods on the view. init and onRetry both run the same
 * load, which shows a loading state first and then either the settings or a mapped error message.
 * dispose releases all three interactors before the base disposal.
 */
package com.nornelin.sensortag.app.settings

import com.nornelin.sensortag.core.interactor.CompletableInteractor
import com.nornelin.sensortag.core.interactor.GetSettingsInteractor
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.interactor.ReconnectSensorInteractor
import com.nornelin.sensortag.core.interactor.UpdateTemperatureUnitInteractor
import com.nornelin.sensortag.model.TemperatureUnit
import com.nornelin.sensortag.util.Presenter
import com.nornelin.sensortag.util.helper.ErrorMapper

class SettingsPresenter(view: SettingsViewContract) : Presenter<SettingsViewContract>(view) {
    private val updateTemperatureUnitInteractor = UpdateTemperatureUnitInteractor()
    private val getSettingsInteractor = GetSettingsInteractor()
    private val reconnectSensorInteractor = ReconnectSensorInteractor()

    private val errorMapper = ErrorMapper()

    /**
     * isFahrenheitSelected is true only when the stored unit is FAHRENHEIT, so any other unit
     * shows as not selected; isReconnectionEnabled mirrors whether the device is connected.
     */
    data class SettingsViewModel(
        val isFahrenheitSelected: Boolean,
        val isReconnectionEnabled: Boolean)

    fun init() {
        fetchData()
    }

    private fun fetchData() {
        // The loading state is shown before the request starts, so the view has something to
        // display until success or error replaces it.
        view.displayLoading()

        getSettingsInteractor.execute(object : Interactor.Listener<GetSettingsInteractor.Result> {
            override fun onSuccess(result: GetSettingsInteractor.Result) {
                view.displaySettings(SettingsViewModel(
                        result.unit == TemperatureUnit.FAHRENHEIT,
                        result.isDeviceConnected))
            }

            override fun onError(exception: Exception) {
                view.displayError(errorMapper.mapMessage(exception))
            }
        })
    }

    fun onRetry() {
        fetchData()
    }

    fun onUnitChange(isFahrenheitSelected: Boolean) {
        // The boolean maps to only two units: true gives FAHRENHEIT and false gives CELSIUS.
        val unit = if (isFahrenheitSelected) TemperatureUnit.FAHRENHEIT else TemperatureUnit.CELSIUS
        updateTemperatureUnitInteractor.execute(object : CompletableInteractor.Listener {
            // A successful update leaves the view as it is; only a failure is reported back.
            override fun onSuccess() {
            }

            override fun onError(exception: Exception) {
                view.displayError(errorMapper.mapMessage(exception))
            }
        }, unit)
    }

    fun onReconnection() {
        reconnectSensorInteractor.execute(object : CompletableInteractor.Listener {
            override fun onSuccess() {
                view.displayReconnectionSuccess()
            }

            override fun onError(exception: Exception) {
                // The exception is dropped here, so the view learns that reconnection failed but
                // not why.
                view.displayReconnectionFailure()
            }
        })
    }

    override fun dispose() {
        getSettingsInteractor.dispose()
        updateTemperatureUnitInteractor.dispose()
        reconnectSensorInteractor.dispose()

        // The base disposal runs only after every interactor has been released.
        super.dispose()
    }
}
