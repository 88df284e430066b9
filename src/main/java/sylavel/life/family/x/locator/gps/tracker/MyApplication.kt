/*
 * Application entry that wires up process-wide tracking at startup. It publishes itself as
 * instance, starts referrer tracking, marks the app as in background, creates the shared
 * GeofenceManager, and subscribes to battery, unlock and call-state events. Unlock events may
 * report the install referrer and push true to ContextStreamHandler. Battery events store a level
 * in BatteryStatus and push it to StatusStreamHandler.
 */
package sylavel.life.family.x.locator.gps.tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.format.DateUtils

import com.android.volley.RequestQueue

import app.advertising.identifier.TimeZoneInfo
import app.geofence.GeofenceManager
import app.place.sync.InstallReferrerManager
import app.tracking.AppState
import app.tracking.channel.ContextStreamHandler
import app.tracking.channel.StatusStreamHandler
import common.battery.BatteryStatus

import io.flutter.app.FlutterApplication

class MyApplication : FlutterApplication() {
  companion object {
    @JvmStatic
    lateinit var instance: MyApplication

    @JvmStatic
    lateinit var myGeofenceManager: GeofenceManager
  }

  override fun onCreate() {
  	  super.onCreate()
    // Set before the call-state listener is registered, because that listener passes instance to
    // AppState.
    instance = this
	    InstallReferrerManager.startReferrerTracking(this)
	    AppState.setBackground(this, true)
    myGeofenceManager = GeofenceManager(this)
    registerReceiver(createReceiver(), IntentFilter().apply {
      addAction(Intent.ACTION_BATTERY_CHANGED)
      addAction(Intent.ACTION_USER_PRESENT)
    })
    (applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
  }

  /**
   * Initialised with the object, before onCreate runs, so it exists when onCreate registers it;
   * only the off-hook state triggers AppState.onCallTaken.
   */
  private val phoneStateListener = object : PhoneStateListener() {
    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
      super.onCallStateChanged(state, incomingNumber)
      if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
        AppState.onCallTaken(instance)
      }
    }
  }

  fun createReceiver():BroadcastReceiver{
    return object :BroadcastReceiver(){
      override fun onReceive(c: Context, intent: Intent?) {
        if (intent?.action == Intent.ACTION_USER_PRESENT) {
          // Report the referrer channel at most once a day
          val applicationContext = this@MyApplication.applicationContext
          InstallReferrerManager.run {
            // Needs a non-empty referrer, a stored day-of-year other than today, and deltaTime of
            // at least 86,400,000 ms; storing the day first stops later unlocks that day from
            // reporting.
            if (!TextUtils.isEmpty(referrer) && usedDay != TimeZoneInfo.getDayOfYear() && deltaTime >= DateUtils.DAY_IN_MILLIS) {
              usedDay = TimeZoneInfo.getDayOfYear()
              reportChannel(applicationContext, referrer, true, 0)
            }
          }
          ContextStreamHandler.observable.emit(true)
        } else if (intent?.action == Intent.ACTION_BATTERY_CHANGED) {
          var level = intent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
          // A missing level extra gives -1. The fallback reads the capacity percent on API 21 and
          // later, or otherwise scales the sticky broadcast's level by 100 over scale (45 of 50
          // gives 90), and uses 0 when there is no sticky intent.
          if (level < 0) {
            level = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)(this@MyApplication.getSystemService(Context.BATTERY_SERVICE) as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) else
            ContextWrapper(this@MyApplication.applicationContext).registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.run {
              getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            } ?: 0
          }
          BatteryStatus.level = level
          StatusStreamHandler.observable.emit(level)
        }
      }
    }
  }

  /**
   * Each read delegates to AppState.getRequestQueue with this application.
   */
  val requestQueue: RequestQueue
    get() = AppState.getRequestQueue(this)

}
