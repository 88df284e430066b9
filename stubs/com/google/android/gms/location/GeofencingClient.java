package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play services' geofencing client. The device's geofences are kept by request id,
 * each with its PendingIntent; onLocation does what the device does at a new fix: it sends the
 * transition of each geofence that the fix crosses.
 */
public class GeofencingClient {
    public static final Map<String, Geofence> geofences = new LinkedHashMap<>();
    public static final Map<String, PendingIntent> pendingIntents = new HashMap<>();
    private static final Set<String> inside = new HashSet<>();

    /**
     * Completes at once with no location-permission check. Re-adding an id replaces its geofence,
     * as in the library, and clears its inside state, so the next fix inside the circle sends
     * ENTER.
     */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (geofences) {
            for (Geofence geofence : request.getGeofences()) {
                geofences.put(geofence.getRequestId(), geofence);
                pendingIntents.put(geofence.getRequestId(), pendingIntent);
                inside.remove(geofence.getRequestId());
            }
        }
        return new Task<>(null, null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (geofences) {
            for (String id : requestIds) {
                geofences.remove(id);
                pendingIntents.remove(id);
                inside.remove(id);
            }
        }
        return new Task<>(null, null);
    }

    public static void onLocation(Context context, Location location) {
        List<PendingIntent> targets = new ArrayList<>();
        List<Intent> transitions = new ArrayList<>();
        synchronized (geofences) {
            for (Geofence geofence : geofences.values()) {
                String id = geofence.getRequestId();
                float[] distance = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        geofence.getLatitude(), geofence.getLongitude(), distance);
                boolean isInside = distance[0] <= geofence.getRadius();
                if (isInside == inside.contains(id)) {
                    continue;
                }
                if (isInside) inside.add(id); else inside.remove(id);
                int transition = isInside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                // Only ENTER and EXIT are ever worked out here, so a geofence asking only for
                // dwell (4) gets nothing, unlike the library.
                if ((geofence.getTransitionTypes() & transition) != 0) {
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(id);
                    targets.add(pendingIntents.get(id));
                    transitions.add(new Intent()
                            .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                            .putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, ids));
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            try {
                targets.get(i).send(context, 0, transitions.get(i));
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
    }
}
