package locator.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import io.flutter.plugin.common.EventChannel
import sylavel.life.family.x.locator.gps.tracker.MyApplication

/**
 * Streams the battery level: the sticky battery broadcast gives the current level on listen, then
 * each change gives the new one, until cancelled.
 */
class BatteryStreamHandler : EventChannel.StreamHandler {
    private var receiver: BroadcastReceiver? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        val batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                events.success(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1))
            }
        }
        receiver = batteryReceiver
        MyApplication.instance.registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onCancel(arguments: Any?) {
        receiver?.let { MyApplication.instance.unregisterReceiver(it) }
        receiver = null
    }
}
