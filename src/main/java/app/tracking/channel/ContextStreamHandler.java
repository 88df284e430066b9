/*
 * Connects a Flutter event stream to the static ToggleNotifier that every instance shares. A
 * listen registers one TrackingEventForwarder wrapping the sink. A cancel calls deleteObservers on
 * that notifier and nulls observer, so the next listen registers again.
 */
package app.tracking.channel;

import android.content.Context;

import app.observer.ToggleNotifier;
import app.observer.TrackingEventForwarder;

import io.flutter.plugin.common.EventChannel;

import kotlin.jvm.internal.Intrinsics;

public final class ContextStreamHandler implements EventChannel.StreamHandler {

    public static final ContextStreamHandler EMPTY = null;
    public static final ToggleNotifier observable = new ToggleNotifier();

    public TrackingEventForwarder observer;

    public ContextStreamHandler(Context context) {
        // Throws when context is null. The context is not kept after this check.
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Only the first listen, or the first after onCancel, registers a forwarder. Later listens
        // reuse the existing one.
        if (observer == null) {
            TrackingEventForwarder forwarder = new TrackingEventForwarder(events);
            observer = forwarder;
            observable.addObserver(forwarder);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        // The notifier is static, so this call also acts on forwarders that other instances added.
        observable.deleteObservers();
        observer = null;
    }

}
