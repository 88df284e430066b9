package app.location;

import c.f.a.d.m.d_2;

import h.e_2;
import h.m.c.f_2;

import app.tracking.channel.LocationMethodHandler;

import java.util.HashMap;

/**
 * Shared failure callback. It emits the same lat/lng map shape as the success listener.
 */
public final class LocationFailureListener implements d_2 {
    public static final LocationFailureListener instance = new LocationFailureListener();

    @Override
    public final void onFailure(Exception exc) {
        if (exc != null) {
            // Report a placeholder position when the lookup fails
            HashMap<String, Double> hashMap = c.f.e.a.a_2.a(new e_2[]{new e_2<>("lat", Double.valueOf(0.1d)), new e_2<>("lng", Double.valueOf(0.1d))});
            LocationMethodHandler locationMethodHandler = LocationMethodHandler.EMPTY;
            LocationMethodHandler.observable.emit(hashMap);
            return;
        }
        // A null exception never returns normally; throw null raises NullPointerException.
        f_2.a("p0");
        throw null;
    }
}
