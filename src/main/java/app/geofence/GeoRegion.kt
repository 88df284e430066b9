package app.geofence

/** One geofence: id "openId|entry" or "openId|exit", a circle, and its transition. */
data class GeoRegion(
    val id: String,
    val radius: Float,
    val latitude: Double,
    val longitude: Double,
    val events: GeoEvent
)
