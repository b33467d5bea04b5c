/*
 * Describes one GATT value: its service and characteristic UUIDs, and how to decode it.
 */
package com.nornelin.sensortag.model.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public interface BluetoothReadable<T> {
    T readValue(BluetoothGattCharacteristic characteristic);

    UUID getServiceUUID();

    UUID getCharacteristicUUID();
}
