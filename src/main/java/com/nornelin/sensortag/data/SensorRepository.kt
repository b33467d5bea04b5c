/*
 * Answers sensor questions from the Bluetooth device saved through SharedPreferencesUtils: whether
 * one is stored, its address, its battery level and whether it reconnects. The battery and
 * reconnect checks each bind a fresh SensorReaderWrapper with a callback and block on that
 * callback. They then disconnect the wrapper in finally, so it is released even when the wait
 * throws.
 */
package com.nornelin.sensortag.data

import com.nornelin.sensortag.App
import com.nornelin.sensortag.R
import com.nornelin.sensortag.util.SensorReaderWrapper
import com.nornelin.sensortag.util.SharedPreferencesUtils

class SensorRepository private constructor() {
    private val context: App = App.getContext()

    fun getBatteryLevel(): String {
        val sensor = SharedPreferencesUtils.getBluetoothDevice()
        val batteryLevel: String
        // With no saved device, a localized not-available text is returned without touching
        // Bluetooth.
        if (sensor == null) {
            batteryLevel = context.getString(R.string.settings_battery_not_available)
        } else {
            val wrapper = SensorReaderWrapper(sensor)
            val batteryCallback = BatteryCallback(wrapper)
            wrapper.bind(context, batteryCallback)
            batteryLevel = try {
                batteryCallback.getBatteryLevel()
            } finally {
                wrapper.disconnectWrapper()
            }
        }
        return batteryLevel
    }

    fun isDeviceConnected(): Boolean {
        return SharedPreferencesUtils.getBluetoothDevice() != null
    }

    fun tryToReconnect() {
        // Unlike getBatteryLevel, a missing device is an error here; a timeout in
        // waitForReconnection also surfaces as IllegalStateException, after the wrapper is
        // disconnected.
        val sensor = SharedPreferencesUtils.getBluetoothDevice()
            ?: throw IllegalStateException("Sensor not found")

        val wrapper = SensorReaderWrapper(sensor)
        val reconnectionCallback =
            ReconnectionCallback()
        wrapper.bind(context, reconnectionCallback)
        try {
            reconnectionCallback.waitForReconnection()
        } finally {
            wrapper.disconnectWrapper()
        }
    }

    fun getDeviceId(): String {
        // Gives an empty string when no device is saved.
        return SharedPreferencesUtils.getBluetoothDevice()?.address ?: ""
    }

    companion object {
        private val instance: SensorRepository by lazy { SensorRepository() }

        @JvmStatic
        fun sharedInstance() = instance
    }
}
