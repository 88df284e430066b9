/*
 * Bridges a Flutter event stream to the static IntNotifier. A listen registers one
 * AlertEventForwarder around the sink. A cancel calls deleteObservers on that notifier, which all
 * instances share, and nulls observer so a later listen registers again.
 */
package app.tracking.channel;

import app.observer.AlertEventForwarder;
import app.observer.IntNotifier;

import io.flutter.plugin.common.EventChannel;

public final class StatusStreamHandler implements EventChannel.StreamHandler {

    public static final StatusStreamHandler EMPTY = null;
    public static final IntNotifier observable = new IntNotifier();

    public AlertEventForwarder observer;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Only the first listen on this instance, or the first after onCancel, registers a
        // forwarder.
        if (observer == null) {
            AlertEventForwarder forwarder = new AlertEventForwarder(events);
            this.observer = forwarder;
            observable.addObserver(forwarder);

        }
    }

    @Override
    public void onCancel(Object arguments) {
        observable.deleteObservers();
        observer = null;
    }

}
