/*
 * Stores a few app settings in one private SharedPreferences file, reached through
 * App.getContext(): a Bluetooth device address, an auto-connect flag, a temperature unit and an
 * onboarding-done flag. Each of the four setters opens an editor, writes one key and calls
 * apply(), which returns before the write reaches disk. Each getter reads with a default, so a key
 * never written yields null, false or CELSIUS. The device is kept only as its address string and
 * is rebuilt on read through the system BluetoothAdapter.
 */
package com.nornelin.sensortag.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.model.TemperatureUnit;

public final class SharedPreferencesUtils {
    /**
     * Name of the single preferences file that holds every key below.
     */
    private static final String DEFAULT_SHARED_PREFERENCE_NAME = "DEFAULT_SHARED_PREFERENCE_NAME";
    private static final String BLUETOOTH_ADDRESS_KEY = "BLUETOOTH_ADDRESS_KEY";
    private static final String AUTO_CONNECT = "AUTO_CONNECT";
    private static final String TEMPERATURE_UNIT_KEY = "TEMPERATURE_UNIT_KEY";
    private static final String FORM_FILLED_KEY = "FORM_FILLED_KEY";
    private static final String UUID_KEY = "UUID_KEY";

    private SharedPreferencesUtils() {

    }

    /**
     * The device must be non-null because its getAddress() is called. Only the address string is
     * persisted.
     */
    public static void saveBluetoothDevice(BluetoothDevice bluetoothDevice) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(BLUETOOTH_ADDRESS_KEY, bluetoothDevice.getAddress());

        editor.apply();
    }

    /**
     * Looked up on every call rather than cached. MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getPreferences() {
        return App.getContext()
                  .getSharedPreferences(DEFAULT_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    public static BluetoothDevice getBluetoothDevice() {
        BluetoothDevice bluetoothDevice = null;
        // A null default distinguishes "never saved" from a stored address, so the method returns
        // null until saveBluetoothDevice has run.
        String bluetoothAddress = getPreferences().getString(BLUETOOTH_ADDRESS_KEY, null);
        if (bluetoothAddress != null) {
            BluetoothManager bluetoothManager =
                    (BluetoothManager) App.getContext()
                                          .getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

            // Turns the stored address back into a device object through the adapter. No scan or
            // connection happens here.
            bluetoothDevice = bluetoothAdapter.getRemoteDevice(bluetoothAddress);
        }
        return bluetoothDevice;
    }

    public static void enableAutoConnect(boolean enable) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(AUTO_CONNECT, enable);
        editor.apply();
    }

    public static boolean isAutoConnectEnable() {
        return getPreferences().getBoolean(AUTO_CONNECT, false);
    }

    public static void saveTemperatureUnit(TemperatureUnit temperatureUnit) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Stored by enum constant name. getTemperatureUnit reads it back with valueOf, so renaming
        // a constant makes an old stored value throw IllegalArgumentException on read.
        editor.putString(TEMPERATURE_UNIT_KEY, temperatureUnit.name());

        editor.apply();
    }

    public static TemperatureUnit getTemperatureUnit() {
        return TemperatureUnit.valueOf(getPreferences().getString(TEMPERATURE_UNIT_KEY,
                                                                  TemperatureUnit.CELSIUS.name()));
    }

    /**
     * Only ever writes true, and no method here clears the flag again.
     */
    public static void setOnboardingFormFilled() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(FORM_FILLED_KEY, true);
        editor.apply();
    }

    public static boolean hasOnboardingFormBeenFilled() {
        return getPreferences().getBoolean(FORM_FILLED_KEY, false);
    }
}
