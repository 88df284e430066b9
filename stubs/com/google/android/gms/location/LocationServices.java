package com.google.android.gms.location;

import android.content.Context;

/** Stand-in for Play services' LocationServices. */
public final class LocationServices {
    private LocationServices() {
    }

    /**
     * The context is ignored; geofences live in GeofencingClient's static maps.
     */
    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient();
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
