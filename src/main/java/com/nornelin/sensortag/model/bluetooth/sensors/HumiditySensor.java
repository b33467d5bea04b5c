/*
 * Reads relative humidity from the sensor tag through one shared instance, using the codes AA20 to
 * AA22 for service, data and configuration.
 */
package com.nornelin.sensortag.model.bluetooth.sensors;

import android.bluetooth.BluetoothGattCharacteristic;

import com.nornelin.sensortag.util.SensorUtils;

public class HumiditySensor extends BLESensor<Double> {
    private static final HumiditySensor sInstance = new HumiditySensor();

    public static HumiditySensor getInstance() {
        return sInstance;
    }

    @Override
    protected String getTIServiceUUID() {
        return "AA20";
    }

    @Override
    protected String getTICharacteristicUUID() {
        return "AA21";
    }

    @Override
    protected String getTIConfigUUID() {
        return "AA22";
    }

    @Override
    public Double readValue(BluetoothGattCharacteristic characteristic) {
        // Only the value at offset 2 is used. Example: 32768 gives 32768 / 65536 × 100 = 50.0.
        int value = SensorUtils.shortUnsignedAtOffset(characteristic, 2);
        // relative humidity [%RH] from the 16-bit raw value
        return value / 65536.0 * 100.0;
    }
}
