package app.geofence

import com.android.volley.Response

/** The reply of a request whose answer the app does not need. */
object DiscardResponseListener : Response.Listener<String> {
    override fun onResponse(response: String?) {}
}
