/*
 * Checks location permission and provider state, and drives the Google Play Services location
 * APIs: starting and stopping fused location updates, reverse-geocoding a Location into an
 * Address, and running the settings check that can prompt the user to turn location on. Every
 * method needs a GoogleApiClient built elsewhere and reports through listeners or
 * EnableLocationCallback. The permission and provider checks are read fresh on each call, and the
 * update and release methods call them first, so no request is sent while location is unusable.
 */
package com.nornelin.sensortag.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.nornelin.sensortag.App;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public final class LocationUtils {
    /**
     * One priority is shared by the update request and the settings check, so the settings prompt
     * asks for the same accuracy the updates later use.
     */
    public static final int LOCATION_PRECISION = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;

    /**
     * Both conditions must hold. Permission is checked first, so the system provider query only
     * runs once permission is granted.
     */
    public static boolean isLocationReadyToUse() {
        return isLocationPermissionGranted() && isLocationEnable();
    }

    public static boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(App.getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnable() {
        LocationManager lm = (LocationManager)
                App.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is consulted. With network location off, this returns false
        // even when GPS is on.
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Register for location updates.
     *
     * @param googleApiClient Google API Client for location services.
     * @param listener        The listener object for callback function.
     */
    public static void registerLocationUpdater(GoogleApiClient googleApiClient,
                                               LocationListener listener) {
        Timber.d("registerLocationUpdater()");
        // Send request for receiving location updates.
        if (LocationUtils.isLocationReadyToUse()) {
            LocationRequest locationRequest = new LocationRequest();
            // Intervals are in milliseconds. Updates are requested about every 10 s and accepted
            // no more often than every 5 s.
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);
            locationRequest.setPriority(LocationUtils.LOCATION_PRECISION);
            LocationServices.FusedLocationApi.requestLocationUpdates
                    (googleApiClient, locationRequest, listener);
        }
    }

    public static void releaseLocationListener(GoogleApiClient googleApiClient, LocationListener listener) {
        // Removal only runs with permission and a connected client, so releasing after a
        // disconnect or a revoked permission does nothing.
        if (LocationUtils.isLocationPermissionGranted() && googleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, listener);
    }

    /**
     * Returns null when the geocoder gives no result or fails with an IOException; callers must
     * handle null. Only the first of at most one result is used.
     */
    public static Address getAddressFromLocation(Location location) {
        Timber.d("getAddressFromLocation()");
        Geocoder gcd = new Geocoder(App.getContext(), Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ask for location enabling
     */
    public static void askForEnableLocation(final Activity activity, final int requestCode,
                                            final EnableLocationCallback callback,
                                            GoogleApiClient googleApiClient) {
        // Without a connected client no settings check can run, so the caller is told at once that
        // enabling is unavailable.
        if (googleApiClient.isConnected()) {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(new LocationRequest()
                            .setPriority(LocationUtils.LOCATION_PRECISION));
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                    .checkLocationSettings(googleApiClient, builder.build());
            // Check if location is activated
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Status codes other than the three handled cases trigger no callback at all.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            callback.onLocationAlreadyEnable();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Ask to activate location.
                                callback.onAccessLocationSetting();
                                status.startResolutionForResult(activity, requestCode);
                            } catch (IntentSender.SendIntentException e) {
                                // The prompt could not open, so enabling is unavailable.
                                callback.onLocationEnablingUnavailable();
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            callback.onLocationEnablingUnavailable();
                            break;
                    }
                }
            });
        } else {
            callback.onLocationEnablingUnavailable();
        }
    }

    /**
     * Callback about enabling location
     */
    public interface EnableLocationCallback {
        /**
         * Callback triggered when location is already enabled.
         */
        void onLocationAlreadyEnable();

        /**
         * Callback triggered when location enabling action is ready to be launching.
         */
        void onAccessLocationSetting();

        /**
         * Callback triggered when location enabling action is unavailable.
         */
        void onLocationEnablingUnavailable();
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private LocationUtils() {
    }
}
