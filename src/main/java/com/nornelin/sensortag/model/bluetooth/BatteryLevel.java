/*
 * Reads the battery level from the standard Bluetooth Battery Service through one shared instance.
 */
package com.nornelin.sensortag.model.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class BatteryLevel implements BluetoothReadable<Integer> {
    private static final BatteryLevel sInstance = new BatteryLevel();

    public static BatteryLevel getInstance() {
        return sInstance;
    }

    @Override
    public Integer readValue(BluetoothGattCharacteristic characteristic) {
        // Decodes the first byte as unsigned 8-bit, so the result spans 0 to 255.
        return characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
    }

    @Override
    public UUID getServiceUUID() {
        // These are the Bluetooth SIG Battery Service 0x180F and Battery Level 0x2A19 on the base
        // UUID, built anew on each call.
        return UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    }

    @Override
    public UUID getCharacteristicUUID() {
        return UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    }
}
