package app.geofence

import app.location.db.PlacesDaoImpl
import app.location.db.PlacesEntity
import sylavel.life.family.x.locator.gps.tracker.db.PlacesDatabase

/** Writes a places update to geo_places: removed rows deleted, added ones inserted, changed ones updated. */
class RegionSyncTask(
    private val removedPlaces: List<PlacesEntity>,
    private val addedPlaces: List<PlacesEntity>,
    private val changedPlaces: List<PlacesEntity>
) : Runnable {
    override fun run() {
        val dao = PlacesDatabase.INSTANCE.geoPlacesDao as PlacesDaoImpl
        dao.deleteAll(removedPlaces)
        addedPlaces.forEach { dao.insertPlace(it) }
        changedPlaces.forEach { dao.updatePlace(it) }
    }
}
