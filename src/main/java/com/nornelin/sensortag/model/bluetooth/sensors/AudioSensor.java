/*
 * Reads the sound level of the sensor tag through one shared instance; BLESensor turns its three
 * short codes into full UUIDs.
 */
package com.nornelin.sensortag.model.bluetooth.sensors;

import android.bluetooth.BluetoothGattCharacteristic;

import com.nornelin.sensortag.util.SensorUtils;

public class AudioSensor extends BLESensor<Double> {
    private static final AudioSensor sInstance = new AudioSensor();


    public static AudioSensor getInstance() {
        return sInstance;
    }

    @Override
    protected String getTIServiceUUID() {
        return "B000";
    }

    @Override
    protected String getTICharacteristicUUID() {
        return "B005";
    }

    @Override
    protected String getTIConfigUUID() {
        return "B006";
    }

    @Override
    public Double readValue(BluetoothGattCharacteristic characteristic) {
        int value = SensorUtils.shortUnsignedAtOffset(characteristic, 0);
        // Scales the raw integer by 100 × 0.001, which is 0.1: a raw 650 gives 65.0.
        return 100 * 0.001 * value;
    }
}
