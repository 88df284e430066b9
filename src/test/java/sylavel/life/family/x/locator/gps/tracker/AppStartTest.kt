/*
 * Checks what application start wires up. The battery and unlock broadcasts must reach their
 * Flutter streams, the telephony listener must be registered, launch bookkeeping must be kept in
 * InstallReferrerManager, and the Firebase token must be copied into preferences with the upload
 * flag raised. The second test starts the activity twice to show that the first-launch time
 * survives while the launch count grows.
 */
package sylavel.life.family.x.locator.gps.tracker

import Host
import android.content.Intent
import android.os.BatteryManager
import android.telephony.TelephonyManager
import com.google.firebase.iid.FirebaseInstanceId
import common.battery.BatteryStatus
import app.place.sync.InstallReferrerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sylavel.life.family.x.locator.gps.tracker.TestApp.app
import sylavel.life.family.x.locator.gps.tracker.TestApp.prefs

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartRegistersItsReceiversAndListeners() {
        // The application object exists before TestApp.start(), so its static instance and
        // geofence manager can be checked first.
        assertSame(app, MyApplication.instance)
        assertNotNull(MyApplication.myGeofenceManager)
        val activity = TestApp.start()
        val levels = TestApp.listen(activity, "locator/upload_location")
        val unlocks = TestApp.listen(activity, "locator/sendLog")
        // Level 42 must reach both the upload_location stream and BatteryStatus.level, and
        // USER_PRESENT emits true on sendLog. Host.settle() delivers the queued broadcasts before
        // the asserts.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42))
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        Host.settle()
        assertEquals(listOf<Any?>(42), levels.values)
        assertEquals(42, BatteryStatus.level)
        assertEquals(listOf<Any?>(true), unlocks.values)
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        assertNotNull(telephony.listener)
    }

    @Test
    fun launchBookkeepingIsWrittenOnceAndTheTokenStoredWhenNew() {
        val manager = InstallReferrerManager.instance
        val activity = TestApp.start()
        val messenger = activity.flutterEngine.dartExecutor.binaryMessenger
        // Method and stream handlers registered on the engine's messenger must number 16 in total.
        assertEquals(16, messenger.methodHandlers.size + messenger.streamHandlers.size)
        val firstLaunch = manager.firstLaunchTime
        val launches = manager.launchNumber
        assertTrue(firstLaunch > 0)
        assertEquals(22, manager.firstInstallVersion)
        // The token read from FirebaseInstanceId must be the one stored in preferences, and a
        // fresh store raises the upload flag.
        val token = FirebaseInstanceId.getInstance().instanceId.result.token
        assertEquals(token, prefs.getString("fcm_device_token", ""))
        assertTrue(prefs.getBoolean("is_need_update_token", false))

        // The flag is lowered before the second start to show that an unchanged token does not
        // raise it again. Across that start, firstLaunchTime stays the same and launchNumber grows
        // by one.
        prefs.edit().putBoolean("is_need_update_token", false).commit()
        TestApp.start()
        assertEquals(firstLaunch, manager.firstLaunchTime)
        assertEquals(launches + 1, manager.launchNumber)
        assertFalse(prefs.getBoolean("is_need_update_token", true))
    }
}
