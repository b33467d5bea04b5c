/* Stand-in for Play services' Api: names an API added to a GoogleApiClient. */
package com.google.android.gms.common.api;

public class Api {
}
