package app.location;

import android.location.Location;

import c.f.a.d.m.e_2;

import app.tracking.channel.LocationMethodHandler;

import java.util.HashMap;

public final class LocationSuccessListener<TResult> implements e_2 {
    public static final LocationSuccessListener instance = new LocationSuccessListener<>();

    @Override
    public void onSuccess(Object obj) {
        HashMap<String, Double> hashMap;
        // Unchecked cast: any non-Location result throws ClassCastException.
        Location location = (Location) obj;
        LocationMethodHandler locationMethodHandler = LocationMethodHandler.EMPTY;
        if (location != null) {
            hashMap = c.f.e.a.a_2.a(new h.e_2[]{new h.e_2<>("lat", Double.valueOf(location.getLatitude())), new h.e_2<>("lng", Double.valueOf(location.getLongitude()))});
        } else {
            // No location available: report a placeholder position
            hashMap = c.f.e.a.a_2.a(new h.e_2[]{new h.e_2<>("lat", Double.valueOf(0.1d)), new h.e_2<>("lng", Double.valueOf(0.1d))});
        }
        // Every outcome, including a null result, emits a lat/lng map; 0.1/0.1 is the same
        // placeholder the failure listener sends.
        LocationMethodHandler.observable.emit(hashMap);
    }
}
