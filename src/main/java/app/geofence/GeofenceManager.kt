/*
 * Turns server place records into circular geofences and reports entry and exit events for them to
 * a server. Places are parsed from JSON and diffed against the stored list by openId. Regions to
 * drop are removed, new and changed ones are added through the geofencing client, and the database
 * update runs on a separate thread. Region IDs take the form "<openId>|entry" or "<openId>|exit",
 * which lets the broadcast callback recover the place number.
 */
package app.geofence

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.advertising.identifier.PreferenceDelegate
import app.location.db.PlacesDaoImpl
import app.location.db.PlacesEntity
import app.net.request.PlaceTriggerRequest
import app.tracking.channel.NoOpErrorListener
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import sylavel.life.family.x.locator.gps.tracker.MyApplication
import sylavel.life.family.x.locator.gps.tracker.db.PlacesDatabase
import sylavel.life.family.x.locator.gps.tracker.geofence.GeofenceBroadcastReceiver
import org.json.JSONArray
import org.json.JSONObject

class GeofenceManager(private val context: Context) {

    private val geofencingClient = LocationServices.getGeofencingClient(context)
    private val geofencePendingIntent: PendingIntent by lazy {
        val intent = Intent(context, GeofenceBroadcastReceiver::class.java)
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
    /**
     * Maps a region ID to the last time in milliseconds that an event was sent for it. Only the
     * receiver callback reads and writes it.
     */
    private val lastTriggerTimes = HashMap<String, Long>()
    val userNo: String by PreferenceDelegate<String>("user_no", "")

    init {
        // The part of the region ID before "|" is sent as the place number. For example,
        // "42|entry" becomes "42", and an ID without "|" sends an empty string.
        GeofenceBroadcastReceiver.regionListener = { region ->
            val groupId = if(region.id.contains("|")) region.id.split("|")[0] else ""
            when(region.events) {
                GeoEvent.entry -> {
                    if(shouldNotify(region.id)) {
                        // A trigger type of 1 means entry and 2 means exit. The timestamp is
                        // recorded only when an event is actually sent.
                        sendGeofenceEvent(groupId, 1)
                        lastTriggerTimes[region.id] = System.currentTimeMillis()
                    }
                }
                GeoEvent.exit -> {
                    if(shouldNotify(region.id)) {
                        sendGeofenceEvent(groupId, 2)
                        lastTriggerTimes[region.id] = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    // Ignores repeated triggers of the same region within one second
    private fun shouldNotify(id: String): Boolean {
        val lastTrigger = lastTriggerTimes[id] ?: return true
        // For example, with the last send at 5000 and now 5800, the interval is 800, so the event
        // is dropped. An interval of exactly 1000 is also dropped.
        val interval = System.currentTimeMillis() - lastTrigger
        return interval > 1000
    }

    private fun sendGeofenceEvent(placeNo: String, triggerType: Int) {
        val request = PlaceTriggerRequest(
            triggerType,
            placeNo,
            userNo,
            1,
            "https://api.example/v2/api.php",
            DiscardResponseListener,
            NoOpErrorListener.INSTANCE
        )
        MyApplication.instance.requestQueue.add(request)
    }

    @SuppressLint("MissingPermission")
    fun addGeofences(geofences: List<GeoRegion>) {
        // Without fine location permission the call returns silently and registers nothing, so
        // callers get no signal.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        if (!geofences.isNullOrEmpty()) {
            geofencingClient.addGeofences(
                GeofencingRequest.Builder()
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    .addGeofences(geofences.map {
                        // Each region watches exactly one transition. Any event other than entry
                        // is registered as an exit transition.
                        val transitionType = if (it.events == GeoEvent.entry) Geofence.GEOFENCE_TRANSITION_ENTER else Geofence.GEOFENCE_TRANSITION_EXIT
                        Geofence.Builder()
                            .setRequestId(it.id)
                            .setCircularRegion(it.latitude, it.longitude, it.radius)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(transitionType)
                            .build()
                    })
                    .build(), geofencePendingIntent
            ).addOnSuccessListener(SuccessListener).addOnFailureListener(FailureListener)
        }
    }

    fun removeGeofences(geofences: List<GeoRegion>) {
        val ids = geofences.map { it.id }.toList()
        if (!ids.isNullOrEmpty()) {
            // Geofences are removed by request ID, which matches GeoRegion.id.
            geofencingClient.removeGeofences(ids)
        }
    }

    fun parsePlaces(array: JSONArray) : ArrayList<PlacesEntity> {
        val list = ArrayList<PlacesEntity>()
        repeat(array.length()) { i ->
            val json = array.get(i) as JSONObject
            // The first and last constructor arguments are passed as 0. For arrive and leave, only
            // the value 1 means true.
            list.add(
                PlacesEntity(
                    0,
                    json.getString("no"),
                    json.getDouble("lat"),
                    json.getDouble("lng"),
                    json.getInt("radius"),
                    json.getInt("arrive") == 1,
                    json.getInt("leave") == 1,
                    0
                )
            )
        }
        return list
    }

    fun updateGeofences(newPlaces: List<PlacesEntity>) {
        val placeDao = PlacesDatabase.INSTANCE.geoPlacesDao as PlacesDaoImpl
        val oldPlaces = placeDao.getAll()

        // Despite its name, isNewPlace returns true when openId is absent from the given list.
        // Here that selects stored places missing from the new list.
        val removedPlaces = oldPlaces.filter { isNewPlace(it, newPlaces) }
        val addedPlaces = newPlaces.filter { isNewPlace(it, oldPlaces) }
        val onChangePlaces = ArrayList<PlacesEntity>()

        val oldRegions = ArrayList<GeoRegion>()
        for(newPlace in newPlaces) {
            // Only places present in both lists are checked for changes. Entries that are new go
            // through addedPlaces instead.
            val place = oldPlaces.firstOrNull { it.openId == newPlace.openId } ?: continue

            val isChanged = newPlace.lat != place.lat ||
                    newPlace.lng != place.lng ||
                    newPlace.radius != place.radius ||
                    newPlace.arrive != place.arrive ||
                    newPlace.leave != place.leave

            if(!isChanged) continue

            // The stored place's id is copied onto the incoming entity, so the changed record
            // keeps its row identity.
            newPlace.id = place.id
            // 1: arrive changed, 2: leave changed, 3: both changed
            newPlace.changeType = when {
                newPlace.arrive != place.arrive && newPlace.leave != place.leave -> 3
                newPlace.arrive != place.arrive -> 1
                newPlace.leave != place.leave -> 2
                else -> 0
            }

            onChangePlaces.add(newPlace)
            when(newPlace.changeType) {
                3 -> {
                    // Only transitions that were switched off are queued for removal here. All
                    // enabled transitions of a changed place are re-added below. For example,
                    // going from arrive on and leave off to arrive off and leave on gives type 3.
                    // That removes "openId|entry" and later adds "openId|exit".
                    if(!newPlace.arrive) oldRegions.add(newPlace.buildRegion(GeoEvent.entry))
                    if(!newPlace.leave) oldRegions.add(newPlace.buildRegion(GeoEvent.exit))
                }
                1 -> {
                    if(!newPlace.arrive) oldRegions.add(newPlace.buildRegion(GeoEvent.entry))
                }
                2 -> {
                    if(!newPlace.leave) oldRegions.add(newPlace.buildRegion(GeoEvent.exit))
                }
            }
        }

        for(removedPlace in removedPlaces) {
            val regions = removedPlace.regionsForPlace()
            oldRegions.addAll(regions)
        }

        // Removal is requested before addition.
        removeGeofences(oldRegions)

        val addRegions = ArrayList<GeoRegion>()
        for(addedPlace in addedPlaces) {
            val regions = addedPlace.regionsForPlace()
            addRegions.addAll(regions)
        }
        for(onChangePlace in onChangePlaces) {
            val regions = onChangePlace.regionsForPlace()
            addRegions.addAll(regions)
        }

        // Changed places have all their currently enabled regions added, not just the transitions
        // that changed.
        addGeofences(addRegions)

        // Persisting the three lists happens off the calling thread, while getAll above runs on
        // the caller's thread.
        val updateTask = RegionSyncTask(removedPlaces, addedPlaces, onChangePlaces)
        val updateThread = Thread(updateTask)
        updateThread.start()
    }

    /**
     * The private extension compiles to the same JVM signature as this member, so a distinct
     * JvmName is required.
     */
    @JvmName("buildRegionOf")
    fun buildRegion(place: PlacesEntity, event: GeoEvent) = place.buildRegion(event)

    @JvmName("regionsOf")
    fun regionsForPlace(place: PlacesEntity) = place.regionsForPlace()

    private fun PlacesEntity.buildRegion(event: GeoEvent) : GeoRegion {
        val id = when(event) {
            GeoEvent.entry -> "$openId|entry"
            else -> "$openId|exit"
        }
        // The integer radius is widened to Float for setCircularRegion.
        return GeoRegion(id, radius.toFloat(), lat, lng, event)
    }

    private fun PlacesEntity.regionsForPlace() : ArrayList<GeoRegion> {
        val regions = ArrayList<GeoRegion>()

        // A place with both flags off yields an empty list and gets no geofences.
        if(arrive) {
            val id = "$openId|entry"
            regions.add(GeoRegion(id, radius.toFloat(), lat, lng, GeoEvent.entry))
        }
        if(leave) {
            val id = "$openId|exit"
            regions.add(GeoRegion(id, radius.toFloat(), lat, lng, GeoEvent.exit))
        }

        return regions
    }

    private fun isNewPlace(newPlace: PlacesEntity, oldPlaces: List<PlacesEntity>) : Boolean {
        return oldPlaces.none { newPlace.openId == it.openId }
    }

    /**
     * Both listeners ignore their results, so failures to add geofences are not reported.
     */
    object SuccessListener : OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) {}
    }

    object FailureListener : OnFailureListener {
        override fun onFailure(e: Exception) {
        }
    }
}
