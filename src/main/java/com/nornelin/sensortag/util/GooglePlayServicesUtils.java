package com.nornelin.sensortag.util;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * Helper class for Google Play Services.
 */
public final class GooglePlayServicesUtils {
    /**
     * Build Google API Client for location services.
     *
     * @param activity            Context.
     * @param connectionCallbacks Callbacks about connection with location services.
     * @return Google API Client for location services.
     */
    public static GoogleApiClient buildLocationGoogleApiClient(Activity activity,
                                                               GoogleApiClient.ConnectionCallbacks
                                                                       connectionCallbacks) {
        // Create an instance of GoogleAPIClient.
        return new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(connectionCallbacks)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private GooglePlayServicesUtils() {
    }
}
