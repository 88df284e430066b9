/*
 * Robolectric tests that drive the places feature over the "locator/goe_places" channel as the
 * Dart side would, then check two results: the rows of the places table and the geofences held by
 * the GeofencingClient double. The backend stub supplies each user's places, which get_places
 * copies into both. Each test begins from TestApp.start, which clears the tables and the geofences
 * first. Geofence keys are the place number joined to "entry" or "exit", one per flag that is set.
 */
package sylavel.life.family.x.locator.gps.tracker

import Host
import android.Manifest
import app.location.db.PlacesDaoImpl
import com.google.android.gms.location.GeofencingClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sylavel.life.family.x.locator.gps.tracker.TestApp.app
import sylavel.life.family.x.locator.gps.tracker.TestApp.backend
import sylavel.life.family.x.locator.gps.tracker.TestApp.call
import sylavel.life.family.x.locator.gps.tracker.db.PlacesDatabase

@RunWith(RobolectricTestRunner::class)
class PlacesTest {
    /**
     * The getter reads PlacesDatabase.INSTANCE on each use; the cast reaches getAll, which the
     * tests use to list every stored row.
     */
    private val dao get() = PlacesDatabase.INSTANCE.geoPlacesDao as PlacesDaoImpl

    /**
     * Each row becomes "openId lat radius arrive leave" inside a set, so row order is ignored and
     * longitude is never compared; for example, backend place a with arrive 1 and leave 1 becomes
     * "a 1.0 100 true true".
     */
    private fun rows() = dao.getAll().map { "${it.openId} ${it.lat} ${it.radius} ${it.arrive} ${it.leave}" }.toSet()

    /**
     * Keys of the double's static geofence map, such as "a|entry" or "a|exit".
     */
    private fun regions() = GeofencingClient.geofences.keys.toSet()

    /**
     * Builds an update_places argument with longitude fixed at 2.0 and radius at 100; here the
     * flags are booleans, while the backend JSON uses 1 and 0.
     */
    private fun place(no: String, lat: Double, arrive: Boolean, leave: Boolean) =
        mapOf("no" to no, "lat" to lat, "lng" to 2.0, "radius" to 100, "arrive" to arrive, "leave" to leave)

    private fun started(): MainActivity {
        // The permission must be granted before the activity starts; the last test shows that
        // without it no geofence is registered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        return TestApp.start()
    }

    @Test
    fun getPlacesSyncsTheTableAndTheGeofencesWithTheBackend() {
        val activity = started()
        TestApp.signIn(activity, "41", """[{"no":"a","lat":1.0,"lng":2.0,"radius":100,"arrive":1,"leave":1},
            {"no":"b","lat":1.5,"lng":2.0,"radius":100,"arrive":1,"leave":0}]""")
        // get_places replies true at once, while the table and geofences are filled later, so the
        // next line polls for them.
        assertEquals(listOf<Any?>(true), call(activity, "locator/goe_places", "get_places").values)
        TestApp.waitFor { rows() == setOf("a 1.0 100 true true", "b 1.5 100 true false") }
        // Place b has leave 0, so it gets only an entry region.
        assertEquals(setOf("a|entry", "a|exit", "b|entry"), regions())

        // Second sync: a moves to 1.2, b is gone and c arrives with only leave set; b's region
        // must go, and a's must be registered again at the new latitude, which the last assertion
        // checks.
        backend.places.put("41", org.json.JSONArray("""[{"no":"a","lat":1.2,"lng":2.0,"radius":100,"arrive":1,"leave":1},
            {"no":"c","lat":1.7,"lng":2.0,"radius":50,"arrive":0,"leave":1}]"""))
        call(activity, "locator/goe_places", "get_places")
        TestApp.waitFor { rows() == setOf("a 1.2 100 true true", "c 1.7 50 false true") }
        assertEquals(setOf("a|entry", "a|exit", "c|exit"), regions())
        assertEquals(1.2, GeofencingClient.geofences["a|entry"]!!.latitude, 0.0)
    }

    @Test
    fun aReplyWithAnotherCodeOrNoPlacesChangesNothing() {
        val activity = started()
        call(activity, "locator/goe_places", "update_places", place("kept", 1.0, true, false))
        // The backend list for user 42 holds an entry that has only a number; after both syncs the
        // table must still hold just "kept".
        TestApp.signIn(activity, "42", """[{"no":"bad"}]""")
        call(activity, "locator/goe_places", "get_places")
        // Switches to a user the backend holds no places for before the second get_places.
        call(activity, "locator/getServerData", "save", mapOf("user_id" to "unknown", "token" to "t"))
        call(activity, "locator/goe_places", "get_places")
        // No condition can show that nothing happened, so a fixed pause gives any background sync
        // time to land before the checks.
        Thread.sleep(100)
        assertEquals(setOf("kept 1.0 100 true false"), rows())
        assertEquals(setOf("kept|entry"), regions())
    }

    @Test
    fun updatePlacesAddsFlipsAndKeepsRegions() {
        val activity = started()
        fun update(arrive: Boolean, leave: Boolean, lat: Double = 1.0) =
            call(activity, "locator/goe_places", "update_places", place("p", lat, arrive, leave))
        assertEquals(listOf<Any?>(true), update(arrive = true, leave = false).values)
        assertEquals(setOf("p 1.0 100 true false"), rows())
        assertEquals(setOf("p|entry"), regions())
        // Setting leave adds an exit region beside the entry one; the calls after it clear and
        // swap the flags, and the regions follow each time.
        update(arrive = true, leave = true)
        assertEquals(setOf("p|entry", "p|exit"), regions())
        update(arrive = true, leave = false)
        assertEquals(setOf("p|entry"), regions())
        update(arrive = false, leave = true)
        assertEquals(setOf("p|exit"), regions())
        update(arrive = true, leave = false)
        assertEquals(setOf("p|entry"), regions())
        // Same number with a new latitude: the row is updated in place rather than added.
        update(arrive = true, leave = false, lat = 1.1)
        assertEquals(setOf("p 1.1 100 true false"), rows())
        // A place with neither flag set is not stored, so the table still holds only p.
        call(activity, "locator/goe_places", "update_places", place("q", 1.0, false, false))
        assertEquals(setOf("p 1.1 100 true false"), rows())

        assertEquals(listOf<Any?>(true), call(activity, "locator/goe_places", "clean_places").values)
        assertEquals(emptySet<String>(), rows())
        assertEquals(emptySet<String>(), regions())
    }

    @Test
    fun anEntrySendsOneTriggerAndARepeatWithinASecondNone() {
        val activity = started()
        TestApp.signIn(activity, "43")
        call(activity, "locator/goe_places", "update_places", place("home", 1.0, true, false))
        // Inside home, then 0.1 degree of latitude away (about 11 km, far past the 100 m radius),
        // then inside again: two entries within a second, and the test expects only the first to
        // reach the backend.
        Host.location(1.0, 2.0, 0f)
        Host.location(1.1, 2.0, 0f)
        Host.location(1.0, 2.0, 0f)
        Host.settle()
        val triggers = backend.sent("43", "place_trigger")
        assertEquals(1, triggers.size)
        assertEquals("home", triggers[0].getString("place_no"))
        // The test expects trigger_type 1 for an entry.
        assertEquals(1, triggers[0].getInt("trigger_type"))
    }

    @Test
    fun withoutLocationPermissionNoGeofenceIsRegistered() {
        // Starts without granting location permission: the row is stored but no geofence is added.
        val activity = TestApp.start()
        call(activity, "locator/goe_places", "update_places", place("p", 1.0, true, true))
        assertEquals(setOf("p 1.0 100 true true"), rows())
        assertEquals(emptySet<String>(), regions())
    }
}
