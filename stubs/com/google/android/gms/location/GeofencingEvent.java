package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play services' GeofencingEvent: what the intent of a transition carries. */
public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "gms.location.geofence.transition";
    static final String EXTRA_REQUEST_IDS = "gms.location.geofence.request_ids";

    private final int transition;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int transition, List<Geofence> triggeringGeofences) {
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        List<Geofence> geofences = new ArrayList<>();
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        if (ids != null) {
            for (String id : ids) {
                Geofence geofence = GeofencingClient.geofences.get(id);
                geofences.add(geofence != null ? geofence : new Geofence.Builder().setRequestId(id).build());
            }
        }
        // An error here means only that the transition extra was missing; this stub has no error
        // code like the library's.
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1), geofences);
    }

    public boolean hasError() {
        return transition == -1;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
