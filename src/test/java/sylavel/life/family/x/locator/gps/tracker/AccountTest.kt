/*
 * Exercises account traffic against the test backend that TestApp supplies. Each request class
 * must wrap its fields in a JSON data string signed with an MD5 of a salt plus that string. The
 * FCM token check must upload queued driver rows and the token only when a user number is set. The
 * messaging service must turn data pushes into notifications and mark new tokens, and the install
 * referrer must yield the channel and be reported from the second day. All four tests share
 * preferences, the database and the backend through TestApp, so each calls TestApp.start() before
 * touching them.
 */
package sylavel.life.family.x.locator.gps.tracker

import Host
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import app.location.db.DriverDaoImpl
import app.location.db.DriverEntity
import app.net.request.ChannelReportRequest
import app.net.request.DeviceTokenUploadRequest
import app.net.request.GetPlaceRequest
import app.net.request.PlaceTriggerRequest
import app.net.request.UploadDriveDataBatchRequest
import app.net.request.UploadDriveDataRequest
import app.net.request.UploadLocationRequest
import app.place.sync.InstallReferrerManager
import app.tracking.channel.NoOpErrorListener
import app.geofence.DiscardResponseListener
import com.android.installreferrer.api.InstallReferrerClient
import com.google.firebase.messaging.RemoteMessage
import common.battery.BatteryStatus
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sylavel.life.family.x.locator.gps.tracker.TestApp.app
import sylavel.life.family.x.locator.gps.tracker.TestApp.backend
import sylavel.life.family.x.locator.gps.tracker.TestApp.call
import sylavel.life.family.x.locator.gps.tracker.TestApp.prefs
import sylavel.life.family.x.locator.gps.tracker.db.PlacesDatabase
import sylavel.life.family.x.locator.gps.tracker.service.MyFirebaseMessagingService
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Hex-encodes the MD5 digest of the text's UTF-8 bytes as two lowercase digits per byte, the
     * same form as the sig field. The location upload check below expects aid to be the digest of
     * an empty string.
     */
    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun everyRequestSendsItsDataSigned() {
        TestApp.start()
        prefs.edit().putString("user_no", "51").commit()
        // BatteryStatus.level is shared static state that the location upload copies into its
        // payload, which is why the battery check below reads 77.
        BatteryStatus.level = 77
        val ok = DiscardResponseListener
        val no = NoOpErrorListener.INSTANCE
        val url = "https://api.example/v2/api.php"
        // Every request gets the same user number "51", URL and listeners, so the loop can check
        // their common fields the same way for all seven.
        val requests = mapOf(
            GetPlaceRequest("51", 1, url, ok, no).params to "get_place",
            UploadLocationRequest("1.5", "2.5", "9", "51", "tk", 1, url, ok, no).params to "upload_location",
            UploadDriveDataRequest("51", 1, 2, 3, 4, 5f, 6f, 7L, 1, url, ok, no).params to "upload_drive_data",
            UploadDriveDataBatchRequest(JSONArray(), 1, url, ok, no).params to "upload_drive_data_batch",
            PlaceTriggerRequest(2, "home", "51", 1, url, ok, no).params to "place_trigger",
            DeviceTokenUploadRequest("fcm", "51", 1, url, ok, no).params to "update_fcm_token",
            ChannelReportRequest("utm_source=x", true, "51", 1, url, ok, no).params to "report_channel"
        )
        // The sig must equal md5(salt + data), where data is the exact string sent, so the JSON
        // must not be re-serialised after signing. The action, the user number and cid 206 must
        // sit inside that data.
        for ((params, action) in requests) {
            val data = JSONObject(params["data"]!!)
            assertEquals(md5("YOUR_SIGN_SALT" + params["data"]), params["sig"])
            assertEquals(action, data.getString("action"))
            assertEquals("51", data.getString("user_no"))
            assertEquals(206, data.getInt("cid"))
        }
        // These fields are specific to one request each: the location upload carries
        // BatteryStatus.level (77) and an aid digest, and the place trigger keeps its numeric
        // trigger type 2.
        val upload = JSONObject(UploadLocationRequest("1.5", "2.5", "9", "51", "tk", 1, url, ok, no).params["data"]!!)
        assertEquals(77, upload.getInt("battery"))
        assertEquals(md5(""), upload.getString("aid"))
        assertEquals(2, JSONObject(PlaceTriggerRequest(2, "home", "51", 1, url, ok, no).params["data"]!!).getInt("trigger_type"))
    }

    @Test
    fun tokenAndDriveBatchFollowTheBackendCodes() {
        val activity = TestApp.start()
        val dao = PlacesDatabase.INSTANCE.driverDao as DriverDaoImpl
        // The flag defaults to true when absent, so a missing key reads as a token still waiting
        // for upload.
        fun flag() = prefs.getBoolean("is_need_update_token", true)
        // Counts the rows of the driver table, where drive records wait for upload.
        fun drivers() = PlacesDatabase.INSTANCE.writableDatabase.b("SELECT id FROM driver").use { it.count }
        fun upload() = call(activity, "locator/fcm_state", "check_update_fcm_token")

        // With an empty user number the check must leave the queued driver row in place, so the
        // count is still 1 after the call.
        prefs.edit().putString("user_no", "").commit()
        dao.insertDriver(DriverEntity(0, 1, 2, 3, 4, 5f, 6f, 7L, 8L))
        upload()
        assertEquals(1, drivers())
        // After signing in as 52, the same call answers true, lowers the flag and empties the
        // driver table. The row is sent as one upload_drive_data_batch whose first entry carries
        // the entity's 2 as use_phone_times and its 8L as drive_timestamp.
        TestApp.signIn(activity, "52")
        assertEquals(listOf<Any?>(true), upload().values)
        assertFalse(flag())
        assertEquals(0, drivers())
        val batch = backend.sent("52", "upload_drive_data_batch").single().getJSONArray("drive_data").getJSONObject(0)
        assertEquals(2, batch.getInt("use_phone_times"))
        assertEquals(8L, batch.getLong("drive_timestamp"))

        // Raising the flag again with nothing queued sends exactly one update_fcm_token request
        // and lowers the flag.
        prefs.edit().putBoolean("is_need_update_token", true).commit()
        upload()
        assertFalse(flag())
        assertEquals(1, backend.sent("52", "update_fcm_token").size)

        // Saving server data for a user the test backend does not know leaves the flag raised and
        // keeps the newly queued driver row, so a failed upload drops nothing.
        prefs.edit().putBoolean("is_need_update_token", true).commit()
        dao.insertDriver(DriverEntity(0, 1, 2, 3, 4, 5f, 6f, 7L, 8L))
        call(activity, "locator/getServerData", "save", mapOf("user_id" to "unknown", "token" to "t"))
        upload()
        assertTrue(flag())
        assertEquals(1, drivers())
    }

    @Test
    fun pushShowsItsNotificationAndANewTokenIsMarkedForUpload() {
        TestApp.start()
        // The service is built and created through Robolectric so its lifecycle has run before
        // messages arrive.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A message without a data entry shows no notification.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("from", "x") }))
        assertEquals(0, notifications.size())
        // A JSON data payload becomes exactly one notification on the geo_notification channel,
        // with its title and body copied into the title and text extras.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("data", """{"title":"Anna","body":"arrived home"}""")
        }))
        val notification = notifications.allNotifications.single()
        assertEquals("geo_notification", notification.channelId)
        assertEquals("Anna", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("arrived home", notification.extras.getString(Notification.EXTRA_TEXT))

        // A new token is stored under fcm_device_token and raises the upload flag. Passing the
        // same token again leaves a lowered flag down, so only a changed token marks an upload.
        service.onNewToken("new-token")
        assertEquals("new-token", prefs.getString("fcm_device_token", ""))
        assertTrue(prefs.getBoolean("is_need_update_token", false))
        prefs.edit().putBoolean("is_need_update_token", false).commit()
        service.onNewToken("new-token")
        assertFalse(prefs.getBoolean("is_need_update_token", true))
    }

    @Test
    fun theReferrerGivesTheChannelAndIsReportedOnceADayFromTheSecondDay() {
        val activity = TestApp.start()
        TestApp.signIn(activity, "53")
        val learnt = TestApp.listen(activity, "locator/newCh")
        // The referrer is a settable static on InstallReferrerClient, and the finally block resets
        // it to null so later tests start without it.
        InstallReferrerClient.referrer = "utm_source=ads%20net&utm_medium=cpc"
        try {
            InstallReferrerManager.startReferrerTracking(app)
        } finally {
            InstallReferrerClient.referrer = null
        }
        // Learning the referrer emits true on locator/newCh. The channel and sub-channel are the
        // URL-decoded utm_source ("ads%20net" becomes "ads net") and utm_medium values.
        assertEquals(listOf<Any?>(true), learnt.values)
        assertEquals(listOf<Any?>("ads net"), call(activity, "locator/user_info", "getCh").values)
        assertEquals(listOf<Any?>("cpc"), call(activity, "locator/user_info", "getSubCh").values)

        // Each unlock is a USER_PRESENT broadcast followed by Host.settle(), so queued work
        // finishes before the backend is read.
        fun unlock() = app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT)).also { Host.settle() }
        // usedDay is reset to 0 so the once-a-day guard starts fresh. With firstLaunchTime set to
        // now, the first day sends no report.
        InstallReferrerManager.usedDay = 0
        InstallReferrerManager.instance.firstLaunchTime = System.currentTimeMillis()
        unlock()
        assertEquals(0, backend.sent("53", "report_channel").size)
        // Moving the first launch two days back (2 × 86,400,000 ms) allows a report. Two unlocks
        // still produce exactly one, which carries the raw encoded referrer and daily=true.
        InstallReferrerManager.instance.firstLaunchTime = System.currentTimeMillis() - 2 * 86400000L
        unlock()
        unlock()
        val report = backend.sent("53", "report_channel").single()
        assertEquals("utm_source=ads%20net&utm_medium=cpc", report.getString("referrer"))
        assertTrue(report.getBoolean("daily"))
    }
}
