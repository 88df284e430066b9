package app.geofence

/** The transition a region reports. */
enum class GeoEvent {
    entry, exit
}
