/*
 * Checks the location pipeline fed by Host.location fixes. It covers the first-location call,
 * storage of each fix in the location table with old rows dropped, and upload of each fix with
 * battery and token for a signed-in user. It also covers drive detection, which sums speed events,
 * phone use and distance into one driver row. A drive that is not sent right away is kept in the
 * driver table until the FCM token check sends the queue as one batch.
 */
package sylavel.life.family.x.locator.gps.tracker

import Host
import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.telephony.TelephonyManager
import app.location.db.LocationDaoImpl
import app.location.db.LocationEntity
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
class LocationServiceTest {
    private val placeholder = mapOf("lat" to 0.1, "lng" to 0.1)

    /**
     * Runs the SQL and returns each row as its columns read as strings and joined by spaces, so
     * rows are compared as text.
     */
    private fun query(sql: String) = PlacesDatabase.INSTANCE.writableDatabase.b(sql).use { cursor ->
        generateSequence { if (cursor.moveToNext()) (0 until cursor.columnCount).joinToString(" ") { cursor.getString(it) } else null }.toList()
    }

    private fun firstLocation(activity: MainActivity) = call(activity, "locator/user_first_location", "get_first_location").values

    @Test
    fun firstLocationIsTheLastFixOrThePlaceholder() {
        val activity = TestApp.start()
        // Both with no permission and with fine location but no last fix, the answer is the 0.1,
        // 0.1 placeholder. Only a last known GPS fix replaces it.
        assertEquals(listOf<Any?>(placeholder), firstLocation(activity))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(listOf<Any?>(placeholder), firstLocation(activity))
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.68; longitude = 139.69 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        assertEquals(listOf<Any?>(mapOf("lat" to 35.68, "lng" to 139.69)), firstLocation(activity))
    }

    @Test
    fun eachFixIsStoredOldRowsDeletedAndTheFixUploaded() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = TestApp.start()
        TestApp.signIn(activity, "61")
        // The "level" extra is BatteryManager.EXTRA_LEVEL, so 64 is the battery value the upload
        // must carry.
        app.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED).putExtra("level", 64))
        firstLocation(activity)
        val now = System.currentTimeMillis()
        val dao = PlacesDatabase.INSTANCE.locationDao as LocationDaoImpl
        // A row two days older than now is inserted first. After the new fix only the new row
        // remains, so a row that old is deleted when a fix is stored.
        dao.__insertionAdapterOfLocationEntity.a(LocationEntity(0, 1.0, 1.0, 0f, now - 2 * 86400000L))
        Host.location(10.5, 20.25, 3f, now)
        Host.settle()
        assertEquals(listOf("10.5 20.25 3 $now"), query("SELECT lat, lng, speed, time FROM location"))
        // The fix is uploaded for user 61 with lat as a string, the broadcast battery level and
        // the token-61 token set by signIn.
        val upload = backend.sent("61", "upload_location").single()
        assertEquals("10.5", upload.getString("lat"))
        assertEquals(64, upload.getInt("battery"))
        assertEquals("token-61", upload.getString("user_token"))
    }

    @Test
    fun aDriveWithACallAndAnAppOpeningInItIsSentOrElseKeptAsOneDriverRow() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val controller = TestApp.controller()
        firstLocation(controller.get())
        // One drive is a slow fix a minute before start, then 20 and 35 within two seconds, an
        // off-hook call and an activity pause and resume, then 20 again and a stop six minutes
        // later.
        fun drive(start: Long) {
            Host.location(0.0, 0.0, 1f, start - 60_000)
            Host.location(0.0, 0.0, 20f, start)
            Host.location(0.001, 0.0, 35f, start + 2_000)
            Host.settle()
            shadowOf(app.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
            controller.pause().resume()
            Host.location(0.002, 0.0, 20f, start + 4_000)
            Host.location(0.002, 0.0, 0f, start + 4_000 + 6 * 60_000)
            Host.settle()
        }
        val driverRows = "SELECT highSpeed, usePhoneTimes, speedUp, speedStop, maxSpeed, driverTime, uploadTime FROM driver"
        val start = 1_000_000L
        drive(start)
        val rows = query(driverRows)
        // The expected row is one high-speed event, two phone uses, one speed-up, one stop and a
        // max speed of 35. driverTime is the start and uploadTime is the last fix, start + 364,000
        // (4,000 + 360,000 ms).
        assertEquals(listOf("1 2 1 1 35 $start ${start + 364_000}"), rows)
        val length = query("SELECT lineLong FROM driver").single().toFloat()
        // lineLong is the drive's length: 0.002° of latitude is about 222 m, accepted within 2.
        assertEquals(222f, length, 2f)

        // Signed in as 62, the second drive is sent as upload_drive_data with the same counts and
        // its own start as drive_time, and the driver table does not change.
        TestApp.signIn(controller.get(), "62")
        drive(start + 3_600_000)
        val sent = backend.sent("62", "upload_drive_data").single()
        assertEquals(listOf(1, 2, 1, 1), listOf("high_speed_times", "use_phone_times", "speed_up_times", "speed_stop_times").map { sent.getInt(it) })
        assertEquals(start + 3_600_000, sent.getLong("drive_time"))
        assertEquals(rows, query(driverRows))

        // With user 63 set only through getServerData, the third drive is queued next to the
        // first. Once the backend has places for 63, the token check sends both rows as a batch
        // and empties the table.
        call(controller.get(), "locator/getServerData", "save", mapOf("user_id" to "63", "token" to "token-63"))
        drive(start + 7_200_000)
        assertEquals(listOf(start + 364_000, start + 7_564_000), query("SELECT uploadTime FROM driver").map { it.toLong() })
        backend.places.put("63", org.json.JSONArray())
        call(controller.get(), "locator/fcm_state", "check_update_fcm_token")
        val batch = backend.sent("63", "upload_drive_data_batch").single().getJSONArray("drive_data")
        assertEquals(start + 7_564_000, batch.getJSONObject(1).getLong("drive_timestamp"))
        assertEquals(emptyList<String>(), query("SELECT id FROM driver"))
    }
}
