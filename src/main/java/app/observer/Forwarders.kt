package app.observer

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.util.Observable
import java.util.Observer

/** Hands each published value to the Dart side's event stream. */
open class EventForwarder(private val events: EventChannel.EventSink) : Observer {
    override fun update(o: Observable?, arg: Any?) = events.success(arg)
}

class PlaceEventForwarder(events: EventChannel.EventSink) : EventForwarder(events)

class AlertEventForwarder(events: EventChannel.EventSink) : EventForwarder(events)

class TrackingEventForwarder(events: EventChannel.EventSink) : EventForwarder(events)

class StatusEventForwarder(events: EventChannel.EventSink) : EventForwarder(events)

class SettingsEventForwarder(events: EventChannel.EventSink) : EventForwarder(events)

/** A method call's result takes one reply only: the first value, then it stops observing. */
class ResultForwarder(private val result: MethodChannel.Result) : Observer {
    override fun update(o: Observable?, arg: Any?) {
        o?.deleteObserver(this)
        result.success(arg)
    }
}
