/*
 * Shared set-up for the Robolectric tests. It creates one backend stub and publishes its address
 * under AppState.BACKEND_PROPERTY. Each test gets a MainActivity built on cleared tables and
 * geofences. Helpers then invoke or listen on Flutter channels as the Dart side does, and settle
 * the host after each call so that replies and posted work are in before the test checks them.
 */
package sylavel.life.family.x.locator.gps.tracker

import Host
import DartReceiver
import app.tracking.AppState
import backend.BackendStub
import com.google.android.gms.location.GeofencingClient
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import sylavel.life.family.x.locator.gps.tracker.db.PlacesDatabase

/** The tests' set-up: the backend stand-in, the app started as Android does, the Dart side's calls. */
object TestApp {
    /**
     * Created lazily, once; the address uses the port that the stub reports, not the 0 it was
     * given.
     */
    val backend: BackendStub by lazy {
        BackendStub(0, JSONObject()).also { System.setProperty(AppState.BACKEND_PROPERTY, "http://127.0.0.1:${it.port}") }
    }

    val app get() = RuntimeEnvironment.getApplication() as MyApplication

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    val prefs get() = app.getSharedPreferences("locator_prefs", 0)

    /** MainActivity set up, with empty tables and no geofences. */
    fun start(): MainActivity = controller().get()

    fun controller(): ActivityController<MainActivity> {
        // Touching backend forces its creation, so the property is set before the activity starts.
        backend
        // toList copies the keys before removal, so the map is not changed while its keys are
        // being read.
        GeofencingClient().removeGeofences(GeofencingClient.geofences.keys.toList())
        val db = PlacesDatabase.INSTANCE.writableDatabase.d
        // Empties these three tables so that each test starts from nothing, whatever an earlier
        // test left in the shared database.
        listOf("geo_places", "location", "driver").forEach { db.delete(it, null, null) }
        // setup drives the activity through create, start and resume, and the settle lets work it
        // posted finish.
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { Host.settle() }
    }

    /**
     * Returns the DartReceiver that holds the reply; the settle runs before return so that the
     * reply has arrived.
     */
    fun call(activity: MainActivity, channel: String, method: String, arguments: Any? = null) =
        DartReceiver(method).also {
            activity.flutterEngine.dartExecutor.binaryMessenger.invokeMethod(channel, method, arguments, it)
            Host.settle()
        }

    fun listen(activity: MainActivity, channel: String) =
        DartReceiver(channel).also {
            activity.flutterEngine.dartExecutor.binaryMessenger.listen(channel, it)
            Host.settle()
        }

    /** Signs a user in as the Dart side does, with the backend knowing the user. */
    fun signIn(activity: MainActivity, userNo: String, places: String = "[]") {
        backend.places.put(userNo, org.json.JSONArray(places))
        call(activity, "locator/getServerData", "save", mapOf("user_id" to userNo, "token" to "token-$userNo"))
    }

    /**
     * Up to 300 rounds of settle, check and a 10 ms sleep, so about three seconds plus settling
     * time, before the test fails.
     */
    fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            Host.settle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met in time")
    }
}
