/*
 * Row data for one sensor: display name, formatted id text and scan record.
 */
package com.nornelin.sensortag.adapter

import com.nornelin.sensortag.model.BluetoothScanDeviceInfo

data class SensorViewModel(val name: String, val id: String, val deviceInfo: BluetoothScanDeviceInfo) : SensorTagAdapterViewModel()
