package app.geofence

import c.b.d.p
import org.json.JSONObject

/**
 * The reply of get_place: with status code 0, data holds the user's places, which replace the
 * geofences and stored places. Any other code, or a reply that does not parse, changes nothing.
 */
class PlacesResponseListener(private val manager: GeofenceManager) : p.b_2<String> {
    override fun a(response: String?) {
        val places = try {
            val json = JSONObject(response ?: return)
            if (json.getJSONObject("status").getInt("code") != 0) return
            manager.parsePlaces(json.getJSONArray("data"))
        } catch (e: Exception) {
            return
        }
        manager.updateGeofences(places)
    }
}
