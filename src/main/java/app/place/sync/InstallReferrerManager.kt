/*
 * Keeps launch bookkeeping and the install channel in SharedPreferences through
 * PreferenceDelegate, so each property access reads or writes the file. startReferrerTracking asks
 * Play for the install referrer while none is stored, splits it into channel and sub channel, and
 * emits true on the event stream. reportChannel queues a report_channel request and sends it again
 * on error.
 */
package app.place.sync

import android.content.Context
import android.net.Uri
import app.advertising.identifier.PreferenceDelegate
import app.geofence.DiscardResponseListener
import app.net.request.ChannelReportRequest
import app.tracking.channel.EventStreamHandler
import com.android.volley.Response
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import sylavel.life.family.x.locator.gps.tracker.MyApplication

/**
 * The install's launch bookkeeping and its channel: the install referrer is read once from Play,
 * kept, split into channel (utm_source) and sub channel (utm_medium), and reported to the backend.
 */
class InstallReferrerManager private constructor() {
    var firstLaunchTime: Long by PreferenceDelegate("first_launch_time", 0L)
    var firstInstallVersion: Int by PreferenceDelegate("first_install_version", 0)
    var launchNumber: Int by PreferenceDelegate("launch_number", 0)
    var channel: String by PreferenceDelegate("channel", "")
    var subChannel: String by PreferenceDelegate("sub_channel", "")

    companion object {
        /** How often a failed report is sent again. */
        private const val MAX_RETRY = 3

        @JvmField
        val instance = InstallReferrerManager()

        var referrer: String by PreferenceDelegate("referrer", "")

        /** The day of year of the last report. */
        var usedDay: Int by PreferenceDelegate("used_day", 0)

        /** Time since the first launch, in ms. */
        val deltaTime: Long
            get() = System.currentTimeMillis() - instance.firstLaunchTime

        fun startReferrerTracking(context: Context) {
            // A stored non-empty referrer stops further lookups. An empty referrer from Play is
            // stored as empty, so the next call asks again.
            if (referrer.isNotEmpty()) return
            val client = InstallReferrerClient.newBuilder(context).build()
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        val value = client.installReferrer.installReferrer
                        // Example: utm_source=google&utm_medium=cpc gives channel google and sub
                        // channel cpc. A pair without = maps to an empty value, and a repeated
                        // name keeps its last value.
                        val params = value.split("&").associate { Uri.decode(it.substringBefore("=")) to Uri.decode(it.substringAfter("=", "")) }
                        referrer = value
                        instance.channel = params["utm_source"] ?: ""
                        instance.subChannel = params["utm_medium"] ?: ""
                        EventStreamHandler.observable.emit(true)
                    }
                    // Reached on every response code, so a failed setup stores nothing and still
                    // closes the connection.
                    client.endConnection()
                }

                override fun onInstallReferrerServiceDisconnected() {}
            })
        }

        fun reportChannel(context: Context, referrer: String, daily: Boolean, retry: Int) {
            // Starting at retry 0, a request that fails each time is sent four times, with retry 0
            // to 3; replies are discarded.
            val request = ChannelReportRequest(
                referrer, daily, UserPrefs.instance.userNo, 1,
                "https://api.example/v2/api.php",
                DiscardResponseListener,
                Response.ErrorListener { if (retry < MAX_RETRY) reportChannel(context, referrer, daily, retry + 1) }
            )
            MyApplication.instance.requestQueue.add(request)
        }
    }
}
