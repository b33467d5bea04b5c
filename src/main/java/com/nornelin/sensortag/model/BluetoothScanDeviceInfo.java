/*
 * Pairs a scanned Bluetooth device with its signal strength, which can be updated as later scan
 * results arrive for the same device.
 */
package com.nornelin.sensortag.model;

import android.bluetooth.BluetoothDevice;

public class BluetoothScanDeviceInfo{
    private BluetoothDevice mBluetoothDevice;
    private int mRSSI;

    public BluetoothScanDeviceInfo(BluetoothDevice device, int rssi){
        mBluetoothDevice = device;
        mRSSI = rssi;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public int getRSSI() {
        return mRSSI;
    }

    public void setRSSI(int RSSI) {
        this.mRSSI = RSSI;
    }

    /**
     * Two entries are equal when their devices have the same address, whatever their RSSI, so a
     * list lookup finds the existing entry for a device that is scanned again.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BluetoothScanDeviceInfo && ((BluetoothScanDeviceInfo) o).getBluetoothDevice().getAddress().equals(mBluetoothDevice.getAddress());
    }
}
