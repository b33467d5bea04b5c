/* Stand-in for Play services' LocationSettingsRequest. */
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {

        /**
         * Drops the request, which the library's builder keeps.
         */
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
