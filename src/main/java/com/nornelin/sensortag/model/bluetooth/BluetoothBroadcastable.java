/*
 * Adds the UUID of a configuration characteristic to a readable GATT value.
 */
package com.nornelin.sensortag.model.bluetooth;

import java.util.UUID;

public interface BluetoothBroadcastable<T> extends BluetoothReadable<T> {
    UUID getConfigUUID();
}
