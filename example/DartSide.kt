import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import backend.BackendStub
import com.android.volley.RequestQueue
import com.google.android.gms.location.GeofencingClient
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import sylavel.life.family.x.locator.gps.tracker.MainActivity
import sylavel.life.family.x.locator.gps.tracker.MyApplication
import java.io.File

/**
 * The example: it plays the Dart side of the app under Robolectric, the Android host. It starts
 * MyApplication and MainActivity, then plays the script named by -Dscript (example/sample.script
 * by default), one step a line:
 *   call <channel> <method> [JSON arguments]   prints the reply, or that none came
 *   listen <channel>                            prints each event of that channel as it comes
 *   grant <permission>...                       the user allows; a pending request is answered
 *   location <lat> <lng> [speed m/s]            the device gets a fix
 * After each step the host runs the main looper, starts the services the app asked for and waits
 * for the network replies. Unless -Dlocator.backend is given, the backend stand-in is started on a
 * free port with the places of example/places.json.
 */
@RunWith(RobolectricTestRunner::class)
class DartSide {
    @Test
    fun play() {
        if (System.getProperty(app.tracking.AppState.BACKEND_PROPERTY) == null) {
            val backend = BackendStub.start(File("example/places.json"))
            System.setProperty(app.tracking.AppState.BACKEND_PROPERTY, "http://127.0.0.1:${backend.port}")
        }
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // What the device holds before the app starts: its battery state.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val messenger = activity.flutterEngine.dartExecutor.binaryMessenger
        Host.settle()
        for (line in File(System.getProperty("script") ?: "example/sample.script").readLines()) {
            val step = line.trim()
            if (step.isEmpty() || step.startsWith("#")) continue
            println("> $step")
            val words = step.split(Regex("\\s+"), limit = 4)
            var reply: DartReceiver? = null
            when (words[0]) {
                "call" -> {
                    val arguments = words.getOrNull(3)?.let { Host.plain(JSONTokener(it).nextValue()) }
                    reply = DartReceiver("${words[1]} ${words[2]}", echo = true)
                    if (!messenger.invokeMethod(words[1], words[2], arguments, reply)) println("  no handler on ${words[1]}")
                }
                "listen" -> if (!messenger.listen(words[1], DartReceiver(words[1], echo = true))) println("  no handler on ${words[1]}")
                "grant" -> Host.grant(activity, *step.split(Regex("\\s+")).drop(1).toTypedArray())
                "location" -> Host.location(words[1].toDouble(), words[2].toDouble(), words.getOrNull(3)?.toFloat() ?: 0f)
                else -> println("  unknown step")
            }
            Host.settle()
            if (reply != null && reply.values.isEmpty()) println("  (no reply yet)")
        }
    }
}

/** What the Dart side receives on one channel: replies or events, printed when echo is set. */
class DartReceiver(private val label: String, private val echo: Boolean = false) :
    MethodChannel.Result, EventChannel.EventSink {
    val values = mutableListOf<Any?>()

    override fun success(result: Any?) {
        values.add(result)
        if (echo) println("  $label -> $result")
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        values.add("error $errorCode")
        if (echo) println("  $label -> error $errorCode $errorMessage")
    }

    override fun notImplemented() = error("not implemented", null, null)

    override fun endOfStream() = error("end of stream", null, null)
}

/** What Android and the device do around the app under Robolectric. */
object Host {
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private var servicesApp: Any? = null

    /** Runs the main looper, starts the services asked for, and waits for the network replies. */
    fun settle(timeoutMs: Long = 10_000) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            startRequestedServices()
            if (pendingRequests() == 0 || System.currentTimeMillis() > deadline) break
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun startRequestedServices() {
        val app = RuntimeEnvironment.getApplication()
        if (servicesApp !== app) {
            services.clear()
            servicesApp = app
        }
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val name = intent.component?.className ?: continue
            val controller = services.getOrPut(name) {
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
            }
            controller.withIntent(intent).startCommand(0, 1)
        }
    }

    private fun pendingRequests(): Int {
        val queue: RequestQueue = MyApplication.instance.requestQueue
        val field = RequestQueue::class.java.getDeclaredField("mCurrentRequests").apply { isAccessible = true }
        val current = field.get(queue) as Set<*>
        return synchronized(current) { current.size }
    }

    /** The user allows these permissions; a pending request of the activity gets its answer. */
    fun grant(activity: Activity, vararg permissions: String) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        val request = shadowOf(activity).lastRequestedPermission ?: return
        val dialog = shadowOf(activity).nextStartedActivityForResult ?: return
        val results = request.requestedPermissions.map {
            if (activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED) 0 else -1
        }
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results.toIntArray()))
    }

    /** The time of the next fix when none is given: the device's fixes come a minute apart. */
    private var clock = System.currentTimeMillis()

    /** The device gets a fix: the location manager and the geofences see it. */
    fun location(lat: Double, lng: Double, speed: Float, time: Long = clock.also { clock += 60_000 }) {
        val app = RuntimeEnvironment.getApplication()
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            this.speed = speed
            this.time = time
            elapsedRealtimeNanos = time * 1_000_000
            accuracy = 5f
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        GeofencingClient.onLocation(app, location)
    }

    /** A JSON value as the Dart side's codec hands it over: maps, lists and plain values. */
    fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }
}
