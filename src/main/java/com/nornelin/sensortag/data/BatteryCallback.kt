/*
 * Turns one asynchronous battery reading into a blocking call. On connect it asks the wrapper for
 * the level, either battery callback stores text and releases a one-shot latch, and
 * getBatteryLevel waits on that latch for up to one second.
 */
package com.nornelin.sensortag.data

import com.nornelin.sensortag.App
import com.nornelin.sensortag.R
import com.nornelin.sensortag.util.SensorReaderWrapper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class BatteryCallback(private val wrapper: SensorReaderWrapper) : CallbackAdapter() {

    private val context = App.getContext()

    private var level: String? = null

    /**
     * Count of one: the first battery callback releases the waiter, and later ones have no further
     * effect on the latch.
     */
    private val doneSignal = CountDownLatch(1)

    override fun onSensorConnected() {
        wrapper.readBatteryLevel()
    }

    /**
     * A reading of 85 is stored as the text "85%".
     */
    override fun onBatteryLevelRead(batteryLevel: Int?) {
        // A null level is left null, so the not-available text below is shown.
        level = batteryLevel?.let { String.format("%d%%", it) }
        doneSignal.countDown()
    }

    override fun onBatteryServiceUnavailable() {
        level = context.getString(R.string.settings_battery_not_available)
        doneSignal.countDown()
    }

    @Throws(InterruptedException::class)
    fun getBatteryLevel(): String {
        // Throws IllegalStateException if neither callback arrives within 1000 ms; an interrupt
        // while waiting propagates as InterruptedException.
        if (!doneSignal.await(MAXIMUM_WAIT_MS, TimeUnit.MILLISECONDS)) {
            throw IllegalStateException("Battery level read timeout")
        }

        // Null here when the sensor reported no level.
        var result = level
        if (result == null) {
            result = context.getString(R.string.settings_battery_not_available)
        }
        return result
    }

    companion object {

        private const val MAXIMUM_WAIT_MS: Long = 1000
    }
}
