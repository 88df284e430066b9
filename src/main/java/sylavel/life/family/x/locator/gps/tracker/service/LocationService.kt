package sylavel.life.family.x.locator.gps.tracker.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import app.geofence.DiscardResponseListener
import app.location.LocationFailureListener
import app.location.LocationSuccessListener
import app.location.db.DriverDaoImpl
import app.location.db.DriverEntity
import app.location.db.LocationDaoImpl
import app.location.db.LocationEntity
import app.net.request.UploadDriveDataRequest
import app.net.request.UploadLocationRequest
import app.place.sync.UserPrefs
import app.tracking.channel.NoOpErrorListener
import androidx.core.app.NotificationCompat
import com.google.android.gms.location.LocationServices
import com.gps.life.family_locate.locator.tracker.R
import org.json.JSONObject
import sylavel.life.family.x.locator.gps.tracker.MyApplication
import sylavel.life.family.x.locator.gps.tracker.db.PlacesDatabase

/**
 * The foreground service that tracks the phone: each start publishes the last fix (the reply of
 * get_first_location); each new fix is stored, uploaded and counted into the drive record.
 */
class LocationService : Service(), LocationListener {

    companion object {
        private const val CHANNEL_ID = "location_service"
        private const val NOTIFICATION_ID = 1001
        /** ms between the updates asked of the LocationManager */
        private const val UPDATE_INTERVAL = 1_000L
        /** m/s: faster than a walking pace, so a drive is under way */
        const val DRIVING_SPEED = 5f
        /** m/s: above 120 km/h counts as speeding */
        const val HIGH_SPEED = 33.3f
        /** m/s²: a rise or drop of speed this steep between two fixes is sharp */
        const val SHARP_CHANGE = 3f
        /** ms without a fast fix that end a drive */
        const val DRIVE_END_GAP = 5 * 60 * 1000L
        /** ms that a stored fix is kept */
        const val KEEP_TIME = 24 * 60 * 60 * 1000L

        private var running: LocationService? = null

        /** A call taken or the app brought to the front: counted into the running drive. */
        @JvmStatic
        fun countPhoneUse() {
            running?.drive?.let { it.usePhoneTimes++ }
        }
    }

    private var drive: DriverEntity? = null
    private var lastFix: Location? = null
    private var lastFastTime = 0L

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        running = this
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        val provider = if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        manager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0f, this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ico_notification_min)
        startForeground(NOTIFICATION_ID, notification.build())
        LocationServices.getFusedLocationProviderClient(this).lastLocation
            .addOnSuccessListener(LocationSuccessListener.instance)
            .addOnFailureListener(LocationFailureListener.instance)
        return START_STICKY
    }

    override fun onDestroy() {
        (getSystemService(LOCATION_SERVICE) as LocationManager).removeUpdates(this)
        running = null
        super.onDestroy()
    }

    override fun onLocationChanged(location: Location) {
        val time = location.time
        val locationDao = PlacesDatabase.INSTANCE.locationDao as LocationDaoImpl
        locationDao.__insertionAdapterOfLocationEntity.a(
            LocationEntity(0, location.latitude, location.longitude, location.speed, time)
        )
        val deleteOld = locationDao.__preparedStmtOfDeleteOld
        val statement = deleteOld.a()
        try {
            statement.d.bindLong(1, time - KEEP_TIME)
            statement.b()
        } finally {
            deleteOld.a(statement)
        }
        val userNo = UserPrefs.instance.userNo
        if (userNo.isNotEmpty()) {
            MyApplication.instance.requestQueue.add(
                UploadLocationRequest(
                    location.latitude.toString(), location.longitude.toString(), time.toString(),
                    userNo, UserPrefs.instance.userToken, 1, "https://api.example/v2/api.php",
                    DiscardResponseListener, NoOpErrorListener.INSTANCE
                )
            )
        }
        recordDrive(location, userNo)
    }

    /**
     * A drive starts at a fix faster than a walking pace and ends at a fix that comes
     * DRIVE_END_GAP after the last fast one. It is then sent with UploadDriveDataRequest, or stored
     * as a driver row, for the batch of check_update_fcm_token, when signed out or not taken.
     */
    private fun recordDrive(location: Location, userNo: String) {
        val speed = location.speed
        val time = location.time
        val previous = lastFix
        lastFix = location
        if (speed >= DRIVING_SPEED) {
            if (drive == null) drive = DriverEntity(0, 0, 0, 0, 0, 0f, 0f, time, 0L)
            lastFastTime = time
        }
        val record = drive ?: return
        if (speed > HIGH_SPEED) record.highSpeed++
        if (previous != null) {
            val seconds = (time - previous.time) / 1000f
            if (seconds > 0) {
                val change = (speed - previous.speed) / seconds
                if (change >= SHARP_CHANGE) record.speedUp++
                if (change <= -SHARP_CHANGE) record.speedStop++
            }
            record.lineLong += previous.distanceTo(location)
        }
        record.maxSpeed = maxOf(record.maxSpeed, speed)
        if (time - lastFastTime >= DRIVE_END_GAP) {
            record.uploadTime = time
            val store = { (PlacesDatabase.INSTANCE.driverDao as DriverDaoImpl).insertDriver(record) }
            if (userNo.isEmpty()) store() else MyApplication.instance.requestQueue.add(
                UploadDriveDataRequest(
                    userNo, record.usePhoneTimes, record.highSpeed, record.speedUp, record.speedStop,
                    record.lineLong, record.maxSpeed, record.driverTime, 1, "https://backend.example/v2/api.php",
                    { response ->
                        val code = try { JSONObject(response).getJSONObject("status").getInt("code") } catch (e: Exception) { -1 }
                        if (code != 0) store()
                    },
                    { store() }
                )
            )
            drive = null
        }
    }
}
