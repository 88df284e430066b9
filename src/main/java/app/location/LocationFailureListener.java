package app.location;

import c.f.a.d.m.d_2;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import app.tracking.channel.LocationMethodHandler;

import java.util.HashMap;

/**
 * Shared failure callback. It emits the same lat/lng map shape as the success listener.
 */
public final class LocationFailureListener implements d_2 {
    public static final LocationFailureListener instance = new LocationFailureListener();

    @Override
    public final void onFailure(Exception exc) {
        Intrinsics.checkNotNullParameter(exc, "p0");
        // Report a placeholder position when the lookup fails
        HashMap<String, Double> hashMap = MapsKt.hashMapOf(new Pair<>("lat", 0.1d), new Pair<>("lng", 0.1d));
        LocationMethodHandler.observable.emit(hashMap);
    }
}
