/*
 * Connects a Flutter event stream to the static FlagNotifier. Each onListen adds a new
 * StatusEventForwarder around the sink and records it in observer. onCancel calls deleteObservers
 * on the shared notifier but does not clear observer.
 */
package app.tracking.channel;

import app.observer.FlagNotifier;
import app.observer.StatusEventForwarder;

import io.flutter.plugin.common.EventChannel;

public final class EventStreamHandler implements EventChannel.StreamHandler {

    public static final EventStreamHandler EMPTY = null;
    public static final FlagNotifier observable = new FlagNotifier();

    public StatusEventForwarder observer;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        StatusEventForwarder forwarder = new StatusEventForwarder(events);
        this.observer = forwarder;
        observable.addObserver(forwarder);
    }

    @Override
    public void onCancel(Object arguments) {
        observable.deleteObservers();
    }

}
