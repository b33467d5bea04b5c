/*
 * Base for sensor tag sensors, which build their service, data and configuration UUIDs by putting
 * a four-character code from the subclass into SensorUtils.BASE_UUID in place of ****.
 */
package com.nornelin.sensortag.model.bluetooth.sensors;

import com.nornelin.sensortag.model.bluetooth.BluetoothBroadcastable;
import com.nornelin.sensortag.util.SensorUtils;

import java.util.UUID;

public abstract class BLESensor<T> implements BluetoothBroadcastable<T> {
    protected BLESensor() {

    }

    public static enum BLESensorType {
        HUMIDITY, ILLUMINANCE, SOUND, TEMPERATURE
    }

    private static final String PLACEHOLDER_TI_UUID = "****";
    private UUID mServiceUUID;
    private UUID mCharacteristicUUID;
    private UUID mConfigUUID;

    {
        // Runs during construction, before subclass fields are set, so the getTI methods must
        // return values that need no subclass state. Each is called once and its result cached. A
        // code that does not yield a valid UUID makes UUID.fromString throw, and creation fails.
        mServiceUUID = UUID.fromString(SensorUtils.BASE_UUID.replace(PLACEHOLDER_TI_UUID, getTIServiceUUID()));
        mCharacteristicUUID = UUID.fromString(SensorUtils.BASE_UUID.replace(PLACEHOLDER_TI_UUID, getTICharacteristicUUID()));
        mConfigUUID = UUID.fromString(SensorUtils.BASE_UUID.replace(PLACEHOLDER_TI_UUID, getTIConfigUUID()));
    }

    protected abstract String getTIServiceUUID();

    protected abstract String getTICharacteristicUUID();

    protected abstract String getTIConfigUUID();

    @Override
    public UUID getServiceUUID() {
        return mServiceUUID;
    }

    @Override
    public UUID getCharacteristicUUID() {
        return mCharacteristicUUID;
    }

    @Override
    public UUID getConfigUUID() {
        return mConfigUUID;
    }
}
