/*
 * Turns a successful location task result into a map with latitude under lat and longitude under
 * lng, then emits it on LocationMethodHandler.observable. A null result gets the same 0.1, 0.1
 * values as the failure listener, so the map alone does not show which case occurred.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import app.tracking.channel.LocationMethodHandler;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.HashMap;

public final class LocationSuccessListener<TResult> implements OnSuccessListener {
    public static final LocationSuccessListener instance = new LocationSuccessListener<>();

    @Override
    public void onSuccess(Object obj) {
        HashMap<String, Double> hashMap;
        // The cast is unchecked, so a non-null result that is not a Location throws
        // ClassCastException here.
        Location location = (Location) obj;
        if (location != null) {
            hashMap = MapsKt.hashMapOf(new Pair<>("lat", location.getLatitude()), new Pair<>("lng", location.getLongitude()));
        } else {
            // No location available: report a placeholder position
            hashMap = MapsKt.hashMapOf(new Pair<>("lat", 0.1d), new Pair<>("lng", 0.1d));
        }
        LocationMethodHandler.observable.emit(hashMap);
    }
}
