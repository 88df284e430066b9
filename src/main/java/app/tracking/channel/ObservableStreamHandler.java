package app.tracking.channel;

import app.observer.BooleanNotifier;
import app.observer.PlaceEventForwarder;

import io.flutter.plugin.common.EventChannel;

/**
 * Registers a forwarder only on the first listen. onCancel removes the observers and clears
 * streamObserver, so the next listen registers a new one.
 */
public final class ObservableStreamHandler implements EventChannel.StreamHandler {

    public final BooleanNotifier observable = new BooleanNotifier();
    public PlaceEventForwarder streamObserver;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {

        // A non-null streamObserver skips registration, so a repeated listen adds no new
        // forwarder.
        if (streamObserver == null) {
            PlaceEventForwarder forwarder = new PlaceEventForwarder(events);
            this.streamObserver = forwarder;
            observable.addObserver(forwarder);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        observable.deleteObservers();
        streamObserver = null;
    }

}
