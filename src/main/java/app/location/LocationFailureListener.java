/*
 * Handles a failed location task by emitting a placeholder coordinate map on
 * LocationMethodHandler.observable, so subscribers get a value on failure too. The shared instance
 * holds no state.
 */
package app.location;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import app.tracking.channel.LocationMethodHandler;

import java.util.HashMap;

public final class LocationFailureListener implements OnFailureListener {
    public static final LocationFailureListener instance = new LocationFailureListener();

    @Override
    public final void onFailure(Exception exc) {
        Intrinsics.checkNotNullParameter(exc, "p0");
        // Report a placeholder position when the lookup fails
        HashMap<String, Double> hashMap = MapsKt.hashMapOf(new Pair<>("lat", 0.1d), new Pair<>("lng", 0.1d));
        // The keys lat and lng match those of the success path, so consumers read both the same
        // way.
        LocationMethodHandler.observable.emit(hashMap);
    }
}
