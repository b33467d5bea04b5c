/*
 * Turns a list of scanned Bluetooth devices into RecyclerView rows and passes row clicks to a
 * callback. setDataSet rebuilds dataSet, the one list every other method reads. getItemViewType
 * picks header or sensor by the model's class, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder casts the model at that position to that holder's type.
 */
package com.nornelin.sensortag.adapter

import android.bluetooth.BluetoothDevice
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.nornelin.sensortag.App
import com.nornelin.sensortag.R
import com.nornelin.sensortag.model.BluetoothScanDeviceInfo

class SensorAdapter(
    private val callback: SensorAdapter.SensorAdapterCallback) : RecyclerView.Adapter<SensorAdapterViewHolder<*>>() {

    companion object {
        private const val HEADER_ITEM = 0
        private const val SENSOR_ITEM = 1
    }

    private val context = App.getContext()

    private val dataSet: MutableList<SensorTagAdapterViewModel> = ArrayList()

    interface SensorAdapterCallback {
        fun onSensorClicked(bluetoothDevice: BluetoothDevice)
    }

    fun setDataSet(data: List<BluetoothScanDeviceInfo>) {
        dataSet.clear()
        val builtList = ArrayList<SensorTagAdapterViewModel>()

        // With two or more devices the first one in data gets the nearest-sensor header, so the
        // caller's order decides which it is; e.g. three devices give header, device 0, header,
        // devices 1 and 2, five rows. One device or none gives no headers, and an empty list
        // leaves the adapter empty.
        if(data.size > 1) {
            // Add first header
            builtList.add(HeaderViewModel(R.string.nearest_sensor, 0))
            // Closer to the smartphone item
            builtList.add(mapSensor(data[0]))
            // Second header
            builtList.add(HeaderViewModel(R.string.other_sensors, 1))
            // Map other sensor
            builtList.addAll(data.subList(1, data.size).map { mapSensor(it) })
        } else {
            // Sensor list only, no nearest sensor
            builtList.addAll(data.map { mapSensor(it) })
        }

        dataSet.addAll(builtList)
        // Whole-list refresh, so every visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * The id text is the setup_device_id string, a space, then the device address.
     */
    private fun mapSensor(bluetoothDeviceObj: BluetoothScanDeviceInfo): SensorViewModel {
        return SensorViewModel(
            bluetoothDeviceObj.bluetoothDevice.name,
            context.getString(R.string.setup_device_id) + " " +
                    bluetoothDeviceObj.bluetoothDevice.address,
            bluetoothDeviceObj
        )
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SensorAdapterViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HEADER_ITEM -> HeaderViewHolder(
                inflater.inflate(R.layout.row_sensor_header, parent, false)
            )
            SENSOR_ITEM -> SensorViewHolder(
                inflater.inflate(R.layout.row_sensor, parent, false)
            )
            else -> throw IllegalStateException("Unknown type")
        }
    }

    override fun onBindViewHolder(holder: SensorAdapterViewHolder<*>, position: Int) {
        if(holder is SensorViewHolder) {
            holder.bind (dataSet[position] as SensorViewModel, callback)
        }
        else if(holder is HeaderViewHolder) {
            holder.bind(dataSet[position] as HeaderViewModel, callback)
        }
    }

    /**
     * Each returned constant must match a branch in onCreateViewHolder; a model that is neither
     * header nor sensor throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when(dataSet[position]) {
            is HeaderViewModel -> HEADER_ITEM
            is SensorViewModel -> SENSOR_ITEM
            else -> throw IllegalStateException("Unknown type")
        }
    }

    override fun getItemId(position: Int): Long {
        // Headers return the ids 0 and 1 given in setDataSet; a sensor's id is its address
        // string's hash widened to Long, so the same device keeps its id across setDataSet calls.
        return when(val viewModel = dataSet[position]) {
            is HeaderViewModel -> viewModel.id
            is SensorViewModel -> viewModel.deviceInfo.bluetoothDevice.address.hashCode().toLong()
            else -> throw IllegalStateException("Unknown type")
        }
    }
}
