/*
 * Reads illuminance from the sensor tag through one shared instance, decoding a 16-bit value made
 * of a mantissa and an exponent.
 */
package com.nornelin.sensortag.model.bluetooth.sensors;

import android.bluetooth.BluetoothGattCharacteristic;

import com.nornelin.sensortag.util.SensorUtils;

public final class IlluminanceSensor extends BLESensor<Double> {
    private static final IlluminanceSensor sInstance = new IlluminanceSensor();

    public static IlluminanceSensor getInstance() {
        return sInstance;
    }

    @Override
    protected String getTIServiceUUID() {
        return "AA70";
    }

    @Override
    protected String getTICharacteristicUUID() {
        return "AA71";
    }

    @Override
    protected String getTIConfigUUID() {
        return "AA72";
    }

    @Override
    public Double readValue(BluetoothGattCharacteristic characteristic) {
        int rawValue = SensorUtils.shortUnsignedAtOffset(characteristic, 0);

        // split into 12-bit mantissa and 4-bit exponent
        int m = (rawValue & 0x0FFF);
        int e = ((rawValue & 0xF000) >> 12);

        // Each exponent step doubles the 0.01 scale, so e from 0 to 15 gives a scale from 0.01 to
        // 327.68. Example: raw 0x2123 gives m 291 and e 2, so 291 × 0.04 = 11.64.
        double power = 0.01 * Math.pow(2, e);

        return m * power;
    }
}
