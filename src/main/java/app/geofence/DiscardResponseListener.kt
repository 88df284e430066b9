package app.geofence

import c.b.d.p

/** The reply of a request whose answer the app does not need. */
object DiscardResponseListener : p.b_2<String> {
    override fun a(response: String?) {}
}
