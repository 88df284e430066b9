/*
 * Turns incoming Firebase Cloud Messaging messages into notifications and records new registration
 * tokens. For each message, the JSON text under the "data" key supplies the body and optional
 * title of a notification. Tapping the notification opens MainActivity. A new token is compared
 * with the one stored under "fcm_device_token", and a change also sets the "is_need_update_token"
 * preference.
 */
package sylavel.life.family.x.locator.gps.tracker.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils

import androidx.collection.ArrayMap
import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.gps.life.family_locate.locator.tracker.R

import app.advertising.identifier.PreferenceDelegate

import sylavel.life.family.x.locator.gps.tracker.MainActivity

import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // When no data map is present, one is rebuilt from the raw bundle so the "data" lookup
        // below has a map to read.
        if (remoteMessage.data == null) {
            // Collect the message's string extras, skipping reserved keys
            val bundle = remoteMessage.bundle
            val arrayMap = ArrayMap<String, String>()
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                if (value is String) {
                    if (!(key.startsWith("google.") || key.startsWith("gcm.") || key == "from" || key == "message_type" || key == "collapse_key")) {
                        arrayMap[key] = value
                    }
                }
            }
            remoteMessage.data = arrayMap
        }
        // Only the "data" entry is used. optString yields an empty string for a missing key, so a
        // message without "title" is shown untitled.
        val data = remoteMessage.data["data"]
        if (data != null) {
            val jSONObject = JSONObject(data)
            val stringExtra = jSONObject.optString("body")
            val title = jSONObject.optString("title")
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // With FLAG_ONE_SHOT the pending intent can be sent only once.
            val pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
            val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val channelId = "geo_notification"
            val it = NotificationCompat.Builder(this, channelId)
            it.setSmallIcon(R.drawable.ico_notification_min)
            it.setContentText(stringExtra)
            it.setAutoCancel(true)
            it.setSound(defaultUri)
            it.setContentIntent(pendingIntent)
            if (!TextUtils.isEmpty(title)) {
                it.setContentTitle(title)
            }
            val systemService = getSystemService(Context.NOTIFICATION_SERVICE)
            val notificationManager = systemService as NotificationManager
            // Notification channels exist only from Android O on. Creating an existing channel
            // again has no effect, so this runs on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            // The id is the current milliseconds truncated to Int. Messages posted at different
            // moments get separate notifications instead of replacing each other.
            notificationManager.notify(System.currentTimeMillis().toInt(), it.build())
        }
    }

    override fun onNewToken(token: String) {
        var fcmDeviceToken by PreferenceDelegate("fcm_device_token", "")
        // A repeated identical token leaves both preferences untouched.
        if (token != fcmDeviceToken) {
            var isNeedUpdate by PreferenceDelegate("is_need_update_token", true)
            isNeedUpdate = true
            fcmDeviceToken = token
        }
    }
}
