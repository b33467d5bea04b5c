/*
 * Decodes the temperature characteristic of the AA00 service into target and ambient readings and
 * exposes one shared BLESensor instance.
 */
package com.nornelin.sensortag.model.bluetooth.sensors;

import android.bluetooth.BluetoothGattCharacteristic;

import com.nornelin.sensortag.util.SensorUtils;

public final class TemperatureSensor extends BLESensor<TemperatureSensor.TemperatureValue> {

    public static class TemperatureValue {
        Double mTargetTemperature;
        Double mAmbientTemperature;

        public TemperatureValue(Double targetTemperature, Double ambientTemperature) {
            mTargetTemperature = targetTemperature;
            mAmbientTemperature = ambientTemperature;
        }

        public Double getTargetTemperature() {
            return mTargetTemperature;
        }

        public Double getAmbientTemperature() {
            return mAmbientTemperature;
        }
    }

    /* Singleton pattern */
    private static final TemperatureSensor sInstance = new TemperatureSensor();
    /**
     * Created when the class loads, so every caller shares one sensor.
     */
    public static TemperatureSensor getInstance() {
        return sInstance;
    }

    /* Private methods */


    private double intToDouble(int rawTemp) {
        // The shift drops the two low bits while keeping the sign, and each remaining step is
        // 0.03125: raw 3200 becomes 800, then 25.0; raw -64 becomes -16, then -0.5.
        double scale = 0.03125;
        return (rawTemp >> 2) * scale;
    }


    /* Overridden methods */

    @Override
    public String getTIServiceUUID() {
        return "AA00";
    }

    @Override
    public String getTICharacteristicUUID() {
        return "AA01";
    }

    @Override
    public String getTIConfigUUID() {
        return "AA02";
    }

    @Override
    public TemperatureValue readValue(BluetoothGattCharacteristic characteristic) {
        // Bytes 2-3 carry the ambient reading and bytes 0-1 the target reading, each as a signed
        // 16-bit value.
        double ambientTemperature = intToDouble(SensorUtils.shortSignedAtOffset(characteristic, 2));
        double irTemperature = intToDouble(SensorUtils.shortSignedAtOffset(characteristic, 0));
        return new TemperatureValue(irTemperature, ambientTemperature);
    }
}
