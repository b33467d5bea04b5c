/*
 * Reports whether the app can use Bluetooth right now by asking the system Bluetooth adapter
 * through the app-wide context. From Android 6.0 on, coarse-location permission and the location
 * checks in LocationUtils must also pass. isBluetoothReadyToUse builds on
 * isBluetoothPermissionGranted; both read the adapter afresh on every call and keep no state.
 */
package com.nornelin.sensortag.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.nornelin.sensortag.App;

public final class BluetoothUtils {
    /**
     * @return Is bluetooth ready to use by the application ?
     */
    public static boolean isBluetoothReadyToUse() {
        BluetoothManager bluetoothManager = (BluetoothManager) App.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // A device without Bluetooth hardware yields a null adapter here; the next condition tests
        // for null before calling isBluetoothPermissionGranted, so that method, which uses the
        // adapter directly, only runs here once an adapter exists.
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // Check availability & status of bluetooth.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || !isBluetoothPermissionGranted())
            return false;

        // Post Android 6.0 (Marshmallow), location must also be ready to use.
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !LocationUtils.isLocationReadyToUse());
    }

    /**
     * @return Is bluetooth permission granted ?
     */
    public static boolean isBluetoothPermissionGranted() {
        BluetoothManager bluetoothManager = (BluetoothManager) App.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // Check status of bluetooth.
        if (!bluetoothAdapter.isEnabled()) return false;

        // Post Android 6.0 (Marshmallow), we need to check for "coarse location" permission.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(App.getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private BluetoothUtils() {
    }
}
