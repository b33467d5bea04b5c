/*
 * Supplies empty bodies for the sensor reader callbacks, so a subclass such as BatteryCallback
 * overrides only the events it needs and ignores the rest.
 */
package com.nornelin.sensortag.data

import com.nornelin.sensortag.util.SensorReaderWrapper

/**
 * Open rather than abstract, so it can also be passed directly as a callback that ignores all
 * these events.
 */
open class CallbackAdapter : SensorReaderWrapper.SensorReaderCallback {
    override fun onSensorConnected() {

    }

    override fun onBatteryServiceUnavailable() {

    }

    override fun onTemperatureRead(temperature: Double?) {

    }

    override fun onTargetTemperatureRead(irTemperature: Double?) {

    }

    override fun onIlluminanceRead(illuminance: Double?) {

    }

    override fun onHumidityRead(humidity: Double?) {

    }

    override fun onBatteryLevelRead(batteryLevel: Int?) {

    }

    override fun onSensorDisconnected() {

    }

    override fun onSensorsEnabled() {

    }

    override fun onSoundLevelRead(soundLevel: Double?) {

    }
}
