/*
 * Carries a header's string resource and the stable id SensorAdapter reports for it.
 */
package com.nornelin.sensortag.adapter

import android.support.annotation.StringRes

data class HeaderViewModel(@StringRes val title: Int, val id: Long) : SensorTagAdapterViewModel()
