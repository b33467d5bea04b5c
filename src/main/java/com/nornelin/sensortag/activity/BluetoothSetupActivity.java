/*
 * Runs a step-by-step setup for Bluetooth use. enableBluetooth checks the next missing condition
 * and starts the matching system request, and each result handler calls enableBluetooth again, so
 * each pass moves one step further until onBluetoothEnable runs. The location step uses a Google
 * API client that is connected only between onStart and onStop. If the user refuses the Bluetooth
 * request or denies the permission, the chain stops without any message.
 */
package com.nornelin.sensortag.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.nornelin.sensortag.util.BluetoothUtils;
import com.nornelin.sensortag.util.GooglePlayServicesUtils;
import com.nornelin.sensortag.util.LocationUtils;

/**
 * Setup screen that needs Bluetooth ready to use: it turns Bluetooth on, asks for the location
 * permission and for location to be enabled, in that order, then calls onBluetoothEnable.
 */
public abstract class BluetoothSetupActivity extends SetupActivity
        implements GoogleApiClient.ConnectionCallbacks, LocationUtils.EnableLocationCallback {

    /**
     * These request codes tell apart the results that come back to onActivityResult and
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 1;
    private static final int REQUEST_ENABLE_LOCATION = 2;
    private static final int REQUEST_LOCATION_PERMISSION = 3;

    protected BluetoothAdapter mBluetoothAdapter;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Called once every condition holds, either from enableBluetooth or when location turns out to
     * be on already.
     */
    protected abstract void onBluetoothEnable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mGoogleApiClient = GooglePlayServicesUtils.buildLocationGoogleApiClient(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {}

    @Override
    public void onConnectionSuspended(int cause) {}

    /**
     * Checks in a fixed order: ready, adapter on, coarse location permission, then location
     * settings. For example, with Bluetooth off and no permission, the first pass asks to turn
     * Bluetooth on and only the next pass asks for the permission.
     */
    void enableBluetooth() {
        if (BluetoothUtils.isBluetoothReadyToUse()) {
            onBluetoothEnable();
        } else if (!mBluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
        } else if (!BluetoothUtils.isBluetoothPermissionGranted()) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else {
            LocationUtils.askForEnableLocation(this, REQUEST_ENABLE_LOCATION, this, mGoogleApiClient);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Bluetooth step counts only on RESULT_OK. Any result of the location request, even a
        // cancel, leads to a new pass that checks the state again.
        if ((requestCode == REQUEST_ENABLE_BLUETOOTH && resultCode == RESULT_OK)
                || requestCode == REQUEST_ENABLE_LOCATION) {
            enableBluetooth();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as with an interrupted request, is treated as denied.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableBluetooth();
        }
    }

    @Override
    public void onLocationAlreadyEnable() {
        // Location is the last check, so finding it already on means the setup is complete.
        onBluetoothEnable();
    }

    @Override
    public void onAccessLocationSetting() {}

    @Override
    public void onLocationEnablingUnavailable() {}
}
