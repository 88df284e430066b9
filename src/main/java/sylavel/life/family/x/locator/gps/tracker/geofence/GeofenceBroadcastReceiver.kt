/*
 * Turns a geofencing broadcast into GeoRegion values. Errors and transitions other than enter or
 * exit are dropped, and each triggering geofence is passed with its id, circle and transition to
 * the listener set on the companion.
 */
package sylavel.life.family.x.locator.gps.tracker.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.geofence.GeoEvent
import app.geofence.GeoRegion
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

/** Receives geofence transitions and hands each triggering geofence to regionListener. */
class GeofenceBroadcastReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Shared by all receivers; while it is null, transitions are read and then discarded.
         */
        var regionListener: ((GeoRegion) -> Unit)? = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        val event = GeofencingEvent.fromIntent(intent)
        if (event.hasError()) return
        val events = when (event.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> GeoEvent.entry
            Geofence.GEOFENCE_TRANSITION_EXIT -> GeoEvent.exit
            else -> return
        }
        event.triggeringGeofences.forEach {
            regionListener?.invoke(GeoRegion(it.requestId, it.radius, it.latitude, it.longitude, events))
        }
    }
}
