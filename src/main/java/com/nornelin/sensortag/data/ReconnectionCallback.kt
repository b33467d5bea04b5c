/*
 * Blocks a caller until the sensor reports a connection or three seconds pass; the connect
 * callback opens a one-shot latch that waitForReconnection awaits.
 */
package com.nornelin.sensortag.data

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ReconnectionCallback : CallbackAdapter() {
    private val doneSignal = CountDownLatch(1)

    override fun onSensorConnected() {
        doneSignal.countDown()
    }

    fun waitForReconnection() {
        // A connect that arrived before this wait still counts, since the latch stays open.
        if (!doneSignal.await(MAXIMUM_WAIT_MS, TimeUnit.MILLISECONDS)) {
            throw IllegalStateException("Reconnection timeout")
        }
    }

    companion object {
        private const val MAXIMUM_WAIT_MS = 3000L
    }
}
