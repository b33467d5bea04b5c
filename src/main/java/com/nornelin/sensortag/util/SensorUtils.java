/*
 * Helpers for SensorTag Bluetooth GATT work: a base UUID pattern, the configuration descriptor
 * UUID, and two readers that put together a 16-bit little-endian value from a characteristic's
 * bytes. The readers take the byte at offset as the low byte and the next one as the high byte;
 * they differ only in whether the high byte is read as signed.
 */
package com.nornelin.sensortag.util;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * Helper class that contains some useful stuff, specific to SensorTag sensors reading.
 */
public final class SensorUtils {
    /**
     * SensorTag base UUID.
     */
    public static final String BASE_UUID = "F000****-0451-4000-B000-000000000000";

    /**
     * Configuration descriptor UUID.
     */
    public static final UUID NOTIFICATION_UUID = UUID.fromString("00002902-0000-1000-8000-00805" +
            "f9b34fb");

    /**
     * Read a signed short value from SensorTag characteristic, at given offset.
     *
     * @param characteristic The SensorTag characteristic to read value.
     * @param offset         The offset to read value.
     * @return The read signed short value.
     */
    public static Integer shortSignedAtOffset(BluetoothGattCharacteristic characteristic,
                                              int offset) {
        // Only the high byte carries the sign. For bytes 0x34 then 0xFF, the low byte is 52 and
        // the high byte is -1, giving (-1 << 8) + 52 = -204.
        Integer lowerByte = characteristic.getIntValue(
                BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        Integer upperByte = characteristic.getIntValue(
                BluetoothGattCharacteristic.FORMAT_SINT8, offset + 1);
        return (upperByte << 8) + lowerByte;
    }

    /**
     * Read an unsigned short value from SensorTag characteristic, at given offset.
     *
     * @param characteristic The SensorTag characteristic to read value.
     * @param offset         The offset to read value.
     * @return The read unsigned short value.
     */
    public static Integer shortUnsignedAtOffset(BluetoothGattCharacteristic characteristic,
                                                int offset) {
        Integer lowerByte = characteristic.getIntValue(
                BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        // Both bytes are unsigned here, so the same bytes 0x34 then 0xFF give 255 * 256 + 52 =
        // 65332, in the range 0 to 65535.
        Integer upperByte = characteristic.getIntValue(
                BluetoothGattCharacteristic.FORMAT_UINT8, offset + 1);
        return (upperByte << 8) + lowerByte;
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private SensorUtils() {
    }
}
