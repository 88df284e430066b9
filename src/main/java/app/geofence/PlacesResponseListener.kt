package app.geofence

import com.android.volley.Response
import org.json.JSONObject

/**
 * The reply of get_place: with status code 0, data holds the user's places, which replace the
 * geofences and stored places. Any other code, or a reply that does not parse, changes nothing.
 */
class PlacesResponseListener(private val manager: GeofenceManager) : Response.Listener<String> {
    override fun onResponse(response: String?) {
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
