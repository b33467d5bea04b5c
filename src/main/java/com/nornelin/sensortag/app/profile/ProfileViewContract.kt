/*
 * View side of the profile presenter: a loading state, then the battery text.
 */
package com.nornelin.sensortag.app.profile

import com.nornelin.sensortag.util.ViewContract

interface ProfileViewContract : ViewContract {

    fun displayBatteryLevel(batteryLevel: String)

    fun showLoading()
}
