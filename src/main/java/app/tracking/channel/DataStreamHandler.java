/*
 * Feeds a Flutter event stream from the static SummaryMapNotifier. Each onListen wraps the sink in
 * a new SettingsEventForwarder and adds it, without checking for an earlier one. onCancel calls
 * deleteObservers on the shared notifier and leaves observer set.
 */
package app.tracking.channel;

import app.observer.SettingsEventForwarder;
import app.observer.SummaryMapNotifier;

import io.flutter.plugin.common.EventChannel;

public final class DataStreamHandler implements EventChannel.StreamHandler {

    public static final DataStreamHandler EMPTY = null;
    public static final SummaryMapNotifier observable = new SummaryMapNotifier();

    public SettingsEventForwarder observer;

    public DataStreamHandler() {
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        observer = new SettingsEventForwarder(events);
        observable.addObserver(observer);
    }

    @Override
    public void onCancel(Object arguments) {
        observable.deleteObservers();
    }
}
