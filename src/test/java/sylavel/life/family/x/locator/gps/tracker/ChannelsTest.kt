/*
 * Drives the activity's Flutter method and event channels through TestApp's call and listen
 * helpers, then checks the platform side each channel touches: battery streaming, navigation
 * intents, analytics loggers, stored server credentials, location permission codes, background
 * state and the phone's last location. Each test starts its own activity. Results are read from
 * the recorded values lists, where an empty list means no reply was sent.
 */
package sylavel.life.family.x.locator.gps.tracker

import Host
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.BatteryManager
import android.provider.Settings
import app.place.sync.UserPrefs
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sylavel.life.family.x.locator.gps.tracker.TestApp.app
import sylavel.life.family.x.locator.gps.tracker.TestApp.call
import sylavel.life.family.x.locator.gps.tracker.TestApp.listen
import sylavel.life.family.x.locator.gps.tracker.service.LocationService
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ChannelsTest {
    /**
     * A sticky broadcast stays available, so a receiver attached later still gets the latest
     * level. That is why 55, sent before listening, is the first value.
     */
    private fun battery(level: Int) =
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level))

    @Test
    fun batteryIsStreamedUntilCancelled() {
        val activity = TestApp.start()
        battery(55)
        val levels = listen(activity, "locator/battery")
        battery(54)
        Host.settle()
        // After onCancel the stream stops sending, so 53 never arrives and the values are only 55
        // and 54.
        activity.flutterEngine.dartExecutor.binaryMessenger.streamHandlers["locator/battery"]!!.onCancel(null)
        battery(53)
        Host.settle()
        assertEquals(listOf<Any?>(55, 54), levels.values)
    }

    @Test
    fun methodChannelsReplyAndUnknownMethodsGetNone() {
        val activity = TestApp.start()
        assertEquals(listOf<Any?>(true), call(activity, "locator/backDesktop", "backDesktop").values)
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        // The expected country code is taken from the default locale, so it follows whatever
        // locale the test JVM runs with.
        assertEquals(listOf<Any?>(Locale.getDefault().country), call(activity, "locator/get_local_country_code", "get_country_code").values)
        // sign_up is logged under its own name to Firebase and as the complete-registration event
        // to the Facebook logger.
        assertEquals(listOf<Any?>(true), call(activity, "locator/send_log_event", "sign_up").values)
        assertEquals("sign_up", FirebaseAnalytics.loggedEvents.last())
        assertEquals("fb_mobile_complete_registration", AppEventsLogger.loggedEvents.last())
        // "network" opens the wireless settings screen, and "location" opens this app's details
        // page, identified by a package URI.
        assertEquals(listOf<Any?>(true), call(activity, "locator/goConnectSetting", "network").values)
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        call(activity, "locator/goConnectSetting", "location")
        assertEquals(Uri.fromParts("package", app.packageName, null), shadowOf(app).nextStartedActivity.data)
        // Unknown method names on these channels get no reply, so their values stay empty.
        for (channel in listOf("locator/backDesktop", "locator/send_log_event", "locator/goConnectSetting", "locator/user_info", "locator/get_location_of_phone")) {
            assertEquals(channel, emptyList<Any?>(), call(activity, channel, "unknown").values)
        }
    }

    @Test
    fun serverDataIsStoredForLaterRequestsAndCleaned() {
        val activity = TestApp.start()
        // save copies user_id and token into UserPrefs and the geofence manager. clean empties the
        // geofence user number and the stored token.
        assertEquals(listOf<Any?>(true), call(activity, "locator/getServerData", "save", mapOf("user_id" to "31", "token" to "secret")).values)
        assertEquals("31", UserPrefs.instance.userNo)
        assertEquals("secret", UserPrefs.instance.userToken)
        assertEquals("31", MyApplication.myGeofenceManager.userNo)
        assertEquals(listOf<Any?>(true), call(activity, "locator/getServerData", "clean").values)
        assertEquals("", MyApplication.myGeofenceManager.userNo)
        assertEquals("", UserPrefs.instance.userToken)
    }

    @Test
    fun permissionCodesAndTheServiceStartOnceFineLocationIsGranted() {
        val activity = TestApp.start()
        // The codes asserted here are 0 while fine location is missing, 1 with only fine location,
        // and -1 once background location is also granted.
        assertEquals(listOf<Any?>(0), call(activity, "locator/location_permission", "check_permission").values)
        // Cancelling the activity started for the request answers 0.
        val interrupted = call(activity, "locator/location_permission", "request_permission")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf<Any?>(0), interrupted.values)
        // A pending request stays unanswered until the permission result arrives. A grant with no
        // permissions answers 0 and starts no service.
        val denied = call(activity, "locator/location_permission", "request_permission")
        assertEquals(emptyList<Any?>(), denied.values)
        Host.grant(activity)
        assertEquals(listOf<Any?>(0), denied.values)
        assertEquals(null, shadowOf(app).peekNextStartedService())
        // Granting fine location answers 1 and starts LocationService. Granting background
        // location afterwards answers -1 without a second service start, and later checks and
        // requests answer -1 at once.
        val fineOnly = call(activity, "locator/location_permission", "request_permission")
        Host.grant(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(listOf<Any?>(1), fineOnly.values)
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val granted = call(activity, "locator/location_permission", "request_permission")
        Host.grant(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        assertEquals(listOf<Any?>(-1), granted.values)
        assertEquals(null, shadowOf(app).peekNextStartedService())
        assertEquals(listOf<Any?>(-1), call(activity, "locator/location_permission", "check_permission").values)
        assertEquals(listOf<Any?>(-1), call(activity, "locator/location_permission", "request_permission").values)
    }

    @Test
    fun backgroundStateFollowsPauseAndResumeAndStreamsListenAgainAfterACancel() {
        // The Robolectric controller is kept so pause and resume can be driven: pause emits true
        // on the background stream and resume emits false.
        val controller = TestApp.controller()
        val activity = controller.get()
        val states = listen(activity, "locator/background")
        controller.pause()
        controller.resume()
        assertEquals(listOf<Any?>(true, false), states.values)
        val handlers = activity.flutterEngine.dartExecutor.binaryMessenger.streamHandlers
        // Listening, cancelling and listening again on each stream must leave a working sink.
        // After the next pause, battery change and unlock, each second listener holds exactly one
        // value.
        val again = listOf("locator/background", "locator/upload_location", "locator/sendLog").map {
            listen(activity, it)
            handlers[it]!!.onCancel(null)
            listen(activity, it)
        }
        controller.pause()
        battery(42)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        Host.settle()
        assertEquals(listOf(listOf<Any?>(true), listOf<Any?>(42), listOf<Any?>(true)), again.map { it.values })
    }

    @Test
    fun phoneLocationIsTheLastFixOrThePlaceholder() {
        val activity = TestApp.start()
        // Without the coarse location permission the answer is the 0.1, 0.1 placeholder. Once the
        // permission is granted, the last known GPS fix is returned as lat and lng.
        val placeholder = mapOf("lat" to 0.1, "lng" to 0.1)
        assertEquals(listOf<Any?>(placeholder), call(activity, "locator/get_location_of_phone", "get_location").values)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.85; longitude = 2.35 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        assertEquals(listOf<Any?>(mapOf("lat" to 48.85, "lng" to 2.35)), call(activity, "locator/get_location_of_phone", "get_location").values)
    }
}
