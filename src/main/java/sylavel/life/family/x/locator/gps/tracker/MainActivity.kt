/*
 * Hosts the Flutter UI and connects named platform channels, so Dart code can call into Android
 * for location permissions, settings screens, analytics events, stored credentials,
 * install-channel values, the last known location and geofenced places. configureFlutterEngine
 * first updates the launch counters in InstallReferrerManager, then registers every MethodChannel
 * and EventChannel on the engine's binary messenger. Several channels share the nested
 * ForwardHandler or ChannelHandler class, which picks its branch from the integer index given at
 * construction, so each index must match the channel it is bound to. onPause and onResume push the
 * background state to the appState stream. The system's permission result goes back to the Dart
 * caller through PermissionHandler.pendingResult, and the location service may then be started.
 */
package sylavel.life.family.x.locator.gps.tracker

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId

import locator.core.BatteryStreamHandler
import app.tracking.AppState
import app.tracking.channel.ObservableStreamHandler
import app.tracking.channel.EventStreamHandler
import app.tracking.channel.TokenCompleteListener
import app.tracking.channel.UploadMethodHandler
import app.tracking.channel.StatusStreamHandler
import app.tracking.channel.LocationMethodHandler
import app.tracking.channel.ContextStreamHandler
import app.tracking.channel.NoOpErrorListener
import app.advertising.identifier.DeviceInfo
import app.location.db.PlacesDaoImpl
import app.location.db.PlacesEntity
import app.geofence.GeoEvent
import app.geofence.GeoRegion
import app.geofence.PlacesResponseListener
import app.place.sync.InstallReferrerManager
import app.place.sync.UserPrefs
import app.net.request.GetPlaceRequest

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

import sylavel.life.family.x.locator.gps.tracker.db.PlacesDatabase
import sylavel.life.family.x.locator.gps.tracker.service.LocationService

import java.util.Locale

import kotlin.jvm.internal.MutablePropertyReference0Impl
import kotlin.reflect.KProperty

/**
 * Besides hosting the engine, the activity is handed to the handlers that need it: ForwardHandler,
 * PermissionHandler and LocationMethodHandler.
 */
class MainActivity : FlutterActivity() {


    /**
     * Each name is bound once in configureFlutterEngine. A channel only connects when the Dart
     * side opens it with exactly the same string, for example locator/goe_places for the places
     * handler.
     */
    private val batteryChannel = "locator/battery"
    private val backDesktopChannel = "locator/backDesktop"
    private val goConnectSettingChannel = "locator/goConnectSetting"
    private val serverDataChannel = "locator/getServerData"
    private val locationPermissionChannel = "locator/location_permission"
    private val sendLogChannel = "locator/sendLog"
    private val newChannel = "locator/newCh"
    private val backgroundChannel = "locator/background"
    private val userInfoChannel = "locator/user_info"
    private val uploadLocationChannel = "locator/upload_location"
    private val userFirstLocationChannel = "locator/user_first_location"
    private val fcmStateChannel = "locator/fcm_state"
    private val placesChannel = "locator/goe_places"
    private val countryCodeChannel = "locator/get_local_country_code"
    private val sendLogEventChannel = "locator/send_log_event"
    private val phoneLocationChannel = "locator/get_location_of_phone"
    /**
     * Assigned in configureFlutterEngine before the send-log-event channel is registered, so
     * ForwardHandler index 1 finds it initialized whenever that channel delivers a call.
     */
    lateinit var appLog: AppEventsLogger
    /**
     * Starts true. updateLocationService sets it to false once LocationService has been started
     * with fine location granted, and leaves it true otherwise, so every later permission result
     * with code 200 tries again until the start succeeds.
     */
    private var isNeedUpdate = true
    /**
     * Bound to the background channel. onPause and onResume call notifyBackground on its
     * observable, so Dart listeners see the foreground and background switches.
     */
    private val appState = ObservableStreamHandler()
    private val newChannelStream = EventStreamHandler()
    private val uploadLocationStream = StatusStreamHandler()
    private val fcmStateHandler = UploadMethodHandler()
    /**
     * Receives this activity at construction, which happens before configureFlutterEngine runs; it
     * is bound to the user-first-location channel.
     */
    private val firstLocationHandler = LocationMethodHandler(this)


    /**
     * Called by FlutterActivity once the engine is attached. Every channel below must be
     * registered here, before Dart code sends anything on it.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {

        // A value of 0 means no time has been stored yet, so only the first run records the launch
        // time and later runs keep it.
        if (InstallReferrerManager.instance.firstLaunchTime == 0L) {
            InstallReferrerManager.instance.firstLaunchTime = System.currentTimeMillis()
        }
        // Same rule as the launch time: the version code is written only while the stored value is
        // still 0.
        if (InstallReferrerManager.instance.firstInstallVersion == 0) {
            InstallReferrerManager.instance.firstInstallVersion = DeviceInfo.getVersionCode(this)
        }
        // Increases by one each time this method runs, so the third run leaves the count at 3 if
        // it started at 0.
        InstallReferrerManager.instance.launchNumber += 1


        appLog = AppEventsLogger.newLogger(this)
        // Registers the plugins listed in the generated registrant, alongside the custom channels
        // that follow.
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        EventChannel(flutterEngine.dartExecutor.binaryMessenger, batteryChannel)
            .setStreamHandler(BatteryStreamHandler())
        // Index 0 of ForwardHandler handles backDesktop. The index passed here has to stay in step
        // with the branch in ForwardHandler.onMethodCall.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, backDesktopChannel)
            .setMethodCallHandler(
                ForwardHandler(
                    0,
                    this
                )
            )
        // Shared companion instances of ChannelHandler are used, so all calls on this channel
        // reach the same object with index 0.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, countryCodeChannel)
            .setMethodCallHandler(ChannelHandler.countryCodeHandler)
        // Index 1 routes the login and sign_up events to both analytics loggers.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, sendLogEventChannel)
            .setMethodCallHandler(
                ForwardHandler(
                    1,
                    this
                )
            )
        // The instance ID is fetched asynchronously. TokenCompleteListener.INSTANCE runs on the
        // main thread when the task finishes, not before this method returns.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(TaskExecutors.MAIN_THREAD, TokenCompleteListener.INSTANCE)
        // Index 2 opens either the wireless settings or this app's details screen.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, goConnectSettingChannel)
            .setMethodCallHandler(
                ForwardHandler(
                    2,
                    this
                )
            )
        EventChannel(flutterEngine.dartExecutor.binaryMessenger, sendLogChannel)
            .setStreamHandler(
                ContextStreamHandler(
                    context
                )
            )
        EventChannel(flutterEngine.dartExecutor.binaryMessenger, newChannel)
            .setStreamHandler(newChannelStream)
        // Index 1 of ChannelHandler saves or clears the stored user number and token in UserPrefs.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, serverDataChannel)
            .setMethodCallHandler(ChannelHandler.cacheHandler)
        // Each registration makes a new PermissionHandler. The Result it is waiting on lives in
        // its companion, so it is shared with onRequestPermissionsResult.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, locationPermissionChannel)
            .setMethodCallHandler(
                PermissionHandler(
                    this
                )
            )
        EventChannel(flutterEngine.dartExecutor.binaryMessenger, backgroundChannel)
            .setStreamHandler(appState)
        // Index 2 answers with the install channel or sub-channel held by InstallReferrerManager.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, userInfoChannel)
            .setMethodCallHandler(ChannelHandler.chHandler)
        EventChannel(flutterEngine.dartExecutor.binaryMessenger, uploadLocationChannel)
            .setStreamHandler(uploadLocationStream)
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, userFirstLocationChannel)
            .setMethodCallHandler(firstLocationHandler)
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, fcmStateChannel)
            .setMethodCallHandler(fcmStateHandler)
        // Index 3 fetches, clears or updates the geofenced places.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, placesChannel)
            .setMethodCallHandler(ChannelHandler.placesHandler)
        // Index 3 of ForwardHandler replies with the last known location, or with fixed
        // coordinates.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, phoneLocationChannel)
            .setMethodCallHandler(
                ForwardHandler(
                    3,
                    this
                )
            )

    }


    /**
     * The activity is typed as Any and cast to MainActivity inside each branch, so the handler
     * must only be built with a MainActivity or the first call throws ClassCastException.
     */
    class ForwardHandler(private val index: Int, private val activity: Any) :
        MethodChannel.MethodCallHandler {
        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            // The index picks one of four unrelated behaviours. An index outside 0 to 3 matches no
            // branch and sends no reply.
            when (index) {
                0 -> {
                    if (call.method == "backDesktop") {
                        (activity as MainActivity).moveTaskToBack(false)
                        result.success(true)
                    }
                }
                1 -> {
                    when (call.method) {
                        "login" -> {
                            // The same login event goes to Firebase Analytics and to the
                            // AppEventsLogger, both without parameters.
                            FirebaseAnalytics.getInstance(activity as MainActivity)
                                .logEvent("login", null)
                            activity.appLog.logEvent("login", null)
                        }
                        "sign_up" -> {
                            FirebaseAnalytics.getInstance(activity as MainActivity)
                                .logEvent("sign_up", null)
                            // sign_up is logged under its own name to Firebase, but under the
                            // AppEventsLogger's completed-registration event name.
                            activity.appLog.logEvent("fb_mobile_complete_registration", null)
                        }
                        else -> return
                    }
                    // Reached only after login or sign_up, because any other method name returns
                    // early without replying.
                    result.success(true)
                }
                2 -> {
                    when (call.method) {
                        "network" -> {
                            // Opens the system wireless settings screen; location instead opens
                            // this app's details page, where permissions can be changed.
                            openWirelessSettings(activity as MainActivity)
                        }
                        "location" -> {
                            openAppSettings(activity as MainActivity)
                        }
                        else -> return
                    }
                    result.success(true)
                }
                3 -> {

                    if (call.method == "get_location") {
                        // This cast lets the compiler treat activity as MainActivity for the rest
                        // of the branch.
                        this.activity as MainActivity
                        val locationManager =
                            activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        // With true, only providers that are currently enabled are returned.
                        val providers = locationManager.getProviders(true)
                        var bestProvider: String? = null
                        // GPS wins over network. If both are enabled GPS is used, if only network
                        // is enabled network is used, and if neither is enabled bestProvider stays
                        // null.
                        if (providers.contains(LocationManager.GPS_PROVIDER)) {
                            bestProvider = LocationManager.GPS_PROVIDER
                        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                            bestProvider = LocationManager.NETWORK_PROVIDER
                        }
                        if (bestProvider != null) {
                            // Either fine or coarse permission is enough to read a cached fix.
                            if (ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                // Reads only the cached fix without asking for a new one, so it
                                // can be null even when permission is granted and a provider is
                                // enabled.
                                val location = locationManager.getLastKnownLocation(bestProvider)
                                if (location != null) {
                                    val resultMap =
                                        mapOf(
                                            "lat" to location.latitude,
                                            "lng" to location.longitude
                                        )
                                    result.success(resultMap)
                                    // Returning here skips the default reply below, so the Dart
                                    // caller gets exactly one answer.
                                    return
                                }
                            }
                        }
                        // Reached when no provider is enabled, when neither location permission is
                        // granted, or when no cached fix exists. Each case answers with the same
                        // fixed coordinates.
                        activity.replyDefaultLocation(result)
                    }
                }
            }
        }
    }


    /**
     * The index chooses which channel's calls this instance answers. The companion holds one
     * instance per index, and those are the instances registered in configureFlutterEngine.
     */
    class ChannelHandler(private val index: Int) : MethodChannel.MethodCallHandler {
        companion object {
            val countryCodeHandler = ChannelHandler(0)
            val cacheHandler = ChannelHandler(1)
            val chHandler = ChannelHandler(2)
            val placesHandler = ChannelHandler(3)
        }

        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            // Shared by index 0 and index 2. Each of them assigns it once before replying.
            val reply: String?
            when (index) {
                0 -> {
                    if (call.method == "get_country_code") {
                        // The country is taken from the JVM's default Locale, not from location or
                        // network data.
                        reply = Locale.getDefault().country
                        result.success(reply)
                    }
                }
                1 -> {
                    when (call.method) {
                        "clean" -> {
                            // Clearing writes empty strings into both preferences rather than
                            // removing the entries.
                            UserPrefs.instance.userNo = ""
                            UserPrefs.instance.userToken = ""
                        }
                        "save" -> {
                            // Expects a map argument. A missing user_id or token becomes the text
                            // "null" through toString, and a non-map argument makes the cast
                            // throw.
                            val arguments = call.arguments as Map<*, *>
                            UserPrefs.instance.userNo = arguments["user_id"].toString()
                            UserPrefs.instance.userToken = arguments["token"].toString()
                        }
                        else -> return
                    }
                    // Reached only after clean or save, because other method names return without
                    // replying.
                    result.success(true)
                }
                2 -> {
                    reply = when (call.method) {
                        "getCh" -> {
                            InstallReferrerManager.instance.channel
                        }
                        "getSubCh" -> {
                            InstallReferrerManager.instance.subChannel
                        }
                        else -> return
                    }
                    // Replies with whichever value the when picked. Unknown method names returned
                    // before this point.
                    result.success(reply)
                }
                3 -> {
                    when (call.method) {
                        "get_places" -> {
                            // Success is returned once the request is queued, before any places
                            // arrive. The response goes to PlacesResponseListener, and errors go
                            // to NoOpErrorListener.
                            val manager = MyApplication.myGeofenceManager
                            val request =
                                GetPlaceRequest(
                                    manager.userNo, 1,
                                    "https://api.example/v2/api.php",
                                    PlacesResponseListener(manager),
                                    NoOpErrorListener.INSTANCE
                                )
                            MyApplication.instance.requestQueue.add(request)
                            result.success(true)
                        }
                        "clean_places" -> {
                            // Collects every geofence region of every stored place, so the regions
                            // can be unregistered before the rows are deleted.
                            val manager = MyApplication.myGeofenceManager
                            val places = (PlacesDatabase.INSTANCE.geoPlacesDao as PlacesDaoImpl).getAll()
                            val oldRegions: MutableList<List<GeoRegion>> = mutableListOf()
                            places.forEach { next ->
                                oldRegions.add(manager.regionsForPlace(next))
                            }
                            val tempOldRegions: MutableList<GeoRegion> = mutableListOf()
                            // Flattens the per-place lists. For example, two places with two
                            // regions each give one removeGeofences call with four regions.
                            oldRegions.forEach { tempOldRegions.addAll(it) }
                            manager.removeGeofences(tempOldRegions)

                            (PlacesDatabase.INSTANCE.geoPlacesDao as PlacesDaoImpl).deleteAll(places)
                            result.success(true)
                        }
                        "update_places" -> {
                            // Expects no as a String, lat and lng as Double, radius as Int, and
                            // arrive and leave as Boolean. A missing key or a value of another
                            // type makes its cast throw before anything changes.
                            val arguments = call.arguments as Map<*, *>
                            val manager = MyApplication.myGeofenceManager
                            val openId = arguments["no"] as String

                            // A stored place with this openId takes the update path. When none
                            // exists, the insert path further down runs instead.
                            var place = (PlacesDatabase.INSTANCE.geoPlacesDao as PlacesDaoImpl).findByOpenId(openId)
                            val newLat = arguments["lat"] as Double
                            val newLng = arguments["lng"] as Double
                            val newRadius = arguments["radius"] as Int
                            val newArrive = arguments["arrive"] as Boolean
                            val newLeave = arguments["leave"] as Boolean
                            if (place != null) {
                                // When all five incoming values equal the stored ones, nothing is
                                // written and no geofence changes.
                                if (!(newLat == place.lat && newLng == place.lng && newRadius == place.radius && newArrive == place.arrive && newLeave == place.leave)) {
                                    // 1: arrive changed, 2: leave changed, 3: both changed
                                    place.changeType = when {
                                        // Example: stored arrive true and leave false, incoming
                                        // arrive false and leave true gives 3. If only lat, lng or
                                        // radius differ, the result is 0, and the when below then
                                        // adds and drops no region while the row is still updated.
                                        place.arrive != newArrive && place.leave != newLeave -> 3
                                        place.arrive != newArrive -> 1
                                        place.leave != newLeave -> 2
                                        else -> 0
                                    }
                                    // The new values are copied in before buildRegion is called,
                                    // so the regions below are built from the updated position and
                                    // radius.
                                    place.lat = newLat
                                    place.lng = newLng
                                    place.radius = newRadius
                                    place.arrive = newArrive
                                    place.leave = newLeave
                                    val newGeofences: MutableList<GeoRegion> = mutableListOf()
                                    val dropGeofences: MutableList<GeoRegion> = mutableListOf()
                                    // For each flag that changed, a region for that event is added
                                    // if the flag is now true, and dropped if it is now false.
                                    when (place.changeType) {
                                        1 -> {
                                            if (place.arrive) {
                                                newGeofences.add(
                                                    manager.buildRegion(
                                                        place,
                                                        GeoEvent.entry
                                                    )
                                                )
                                            } else {
                                                dropGeofences.add(
                                                    manager.buildRegion(
                                                        place,
                                                        GeoEvent.entry
                                                    )
                                                )
                                            }
                                        }
                                        2 -> {
                                            if (place.leave) {
                                                newGeofences.add(
                                                    manager.buildRegion(
                                                        place,
                                                        GeoEvent.exit
                                                    )
                                                )
                                            } else {
                                                dropGeofences.add(
                                                    manager.buildRegion(
                                                        place,
                                                        GeoEvent.exit
                                                    )
                                                )
                                            }
                                        }
                                        // Both flags changed, so the entry region and the exit
                                        // region are each added or dropped on their own.
                                        3 -> {
                                            if (place.arrive) {
                                                newGeofences.add(
                                                    manager.buildRegion(
                                                        place,
                                                        GeoEvent.entry
                                                    )
                                                )
                                            } else {
                                                dropGeofences.add(
                                                    manager.buildRegion(
                                                        place,
                                                        GeoEvent.entry
                                                    )
                                                )
                                            }
                                            if (place.leave) {
                                                newGeofences.add(
                                                    manager.buildRegion(
                                                        place,
                                                        GeoEvent.exit
                                                    )
                                                )
                                            } else {
                                                dropGeofences.add(
                                                    manager.buildRegion(
                                                        place,
                                                        GeoEvent.exit
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    // Additions are registered before removals. Either list may be
                                    // empty, for example both are empty when changeType is 0.
                                    manager.addGeofences(newGeofences)
                                    manager.removeGeofences(dropGeofences)
                                    (PlacesDatabase.INSTANCE.geoPlacesDao as PlacesDaoImpl).updatePlace(place)

                                }
                            }

                            // After the update path place is non-null, so this block runs only
                            // when no stored place had this openId.
                            if (place == null) {
                                val status =
                                    if (newArrive && newLeave) 3 else if (newArrive) 1 else if (newLeave) 2 else 0
                                place = PlacesEntity(
                                    0,
                                    openId,
                                    newLat,
                                    newLng,
                                    newRadius,
                                    newArrive,
                                    newLeave,
                                    status
                                )
                                val newGeofences: MutableList<GeoRegion> = mutableListOf()
                                // A new place with neither arrive nor leave has status 0, so it is
                                // neither registered as a geofence nor inserted.
                                if (place.changeType > 0) {
                                    if (place.arrive) newGeofences.add(
                                        manager.buildRegion(
                                            place,
                                            GeoEvent.entry
                                        )
                                    )
                                    if (place.leave) newGeofences.add(
                                        manager.buildRegion(
                                            place,
                                            GeoEvent.exit
                                        )
                                    )
                                    manager.addGeofences(newGeofences)
                                    (PlacesDatabase.INSTANCE.geoPlacesDao as PlacesDaoImpl).insertPlace(place)
                                }
                            }
                            // Every update_places path that gets past the casts replies with true,
                            // including the unchanged and skipped cases.
                            result.success(true)
                        }

                    }
                }
            }
        }

    }


    override fun onPause() {
        super.onPause()
        // The stream is notified first and the stored state second; onResume does the same two
        // steps in the opposite order.
        appState.observable.notifyBackground(true)
        AppState.setBackground(this, true)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 200 is the request code passed to ActivityCompat.requestPermissions in
        // requestPermission, so results of other requests are ignored here.
        if (requestCode == 200) {
            // -1: all granted, 0: fine location denied, 1: background location denied
            if (PermissionHandler.pendingResult != null) {
                // Two results arrive when fine and background location were requested together.
                // Example: fine granted and background denied gives 1, and fine denied gives 0
                // whatever background is.
                if (grantResults.size > 1) {
                    val code: Int = if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            -1
                        } else {
                            1
                        }
                    } else {
                        0
                    }
                    PermissionHandler.pendingResult?.success(code)
                } else {
                    // An interrupted dialog delivers no results, which counts as denied.
                    val code: Int =
                        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            -1
                        } else {
                            0
                        }
                    PermissionHandler.pendingResult?.success(code)
                }
            }
            // Runs on every result for request 200 until the service has been started once.
            if (isNeedUpdate) {
                updateLocationService()
            }
        }
    }

    /**
     * Starts LocationService when fine location is granted. From Android O on this uses
     * startForegroundService, which the platform requires for starting a service that must run in
     * the foreground. Without the permission it emits fixed coordinates to
     * LocationMethodHandler.observable and keeps isNeedUpdate true.
     */
    fun updateLocationService() {
        isNeedUpdate =
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val context = context
                val intent = Intent(context, LocationService::class.java).apply {
                    putExtra("firstNameKey", "firstNameKey")
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
                false
            } else {
                val data = hashMapOf("lat" to 0.1, "lng" to 0.1)
                LocationMethodHandler.observable.emit(data)
                true
            }
    }

    /**
     * pendingResult lives in the companion, so all instances share one slot. A second
     * request_permission call before the system answers replaces the first Result.
     */
    class PermissionHandler(val activity: MainActivity) : MethodChannel.MethodCallHandler {
        companion object {
            var pendingResult: MethodChannel.Result? = null
        }

        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            when (call.method) {
                "check_permission" -> {
                    // check_permission replies at once and does not touch pendingResult.
                    checkPermission(activity, result)
                }
                "request_permission" -> {
                    // Stored before the request so that onRequestPermissionsResult can answer this
                    // call once the user responds to the dialog.
                    pendingResult = result
                    requestPermission(activity, result)
                }
            }
        }

    }

    /**
     * Replies with the same fixed coordinates that updateLocationService emits when permission is
     * missing. ForwardHandler index 3 uses it as its fallback.
     */
    fun replyDefaultLocation(result: MethodChannel.Result) {
        val resultMap =
            mapOf("lat" to 0.1, "lng" to 0.1)
        result.success(resultMap)
    }


    override fun onResume() {
        super.onResume()
        // Stores the foreground state before notifying the stream, the reverse of the order in
        // onPause.
        AppState.setBackground(this, false)
        appState.observable.notifyBackground(false)
    }

    companion object {

        /** The delegated properties that TokenCompleteListener reads: fcmDeviceToken, isNeedUpdate. */
        @JvmField
        val properties: Array<KProperty<*>> = arrayOf(
            MutablePropertyReference0Impl(MainActivity::class, "fcmDeviceToken", "<v#0>"),
            MutablePropertyReference0Impl(MainActivity::class, "isNeedUpdate", "<v#1>")
        )

        /**
         * The dialog is shown only while background location is not granted; otherwise the caller
         * gets -1 at once. From Android Q both fine and background are requested, while earlier
         * versions ask for fine only. The answer arrives through onRequestPermissionsResult with
         * code 200.
         */
        fun requestPermission(activity: MainActivity, result: MethodChannel.Result) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                    } else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    200
                )
            } else {
                result.success(-1)
            }

        }

        /**
         * Uses the same codes as onRequestPermissionsResult, without 1. From Android Q it checks
         * background location and on earlier versions fine location. For example, Android Q with
         * fine granted but background denied replies 0.
         */
        fun checkPermission(activity: MainActivity, result: MethodChannel.Result) {
            val code: Int = if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                } else ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                0
            } else {
                -1
            }
            result.success(code)
        }

        fun openWirelessSettings(activity: MainActivity) {
            // Opens the system wireless settings screen through an implicit intent started from
            // the activity.
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            activity.startActivity(intent)
        }

        fun openAppSettings(activity: MainActivity) {
            val intent =
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // A package URI pointing to this app makes the details settings screen open for this
            // app instead of a list of apps.
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        }


    }
}
