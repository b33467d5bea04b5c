/*
 * Reports whether the active network is connected; when there is no active network, it returns
 * false.
 */
package com.nornelin.sensortag.util.helper

import android.content.Context
import android.net.ConnectivityManager
import com.nornelin.sensortag.App

/**
 * Tells whether the phone has a network connection.
 */
class NetworkHelper {

    fun isNetworkAvailable(): Boolean {
        val manager = App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected ?: false
    }
}
