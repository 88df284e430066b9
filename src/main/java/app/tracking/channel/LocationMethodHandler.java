/*
 * Answers the Flutter method get_first_location. It registers a ResultForwarder that holds the
 * call's result on the static MapNotifier, then asks MainActivity to update its location service.
 * Any other method name is ignored and gets no reply.
 */
package app.tracking.channel;

import app.observer.MapNotifier;
import app.observer.ResultForwarder;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import sylavel.life.family.x.locator.gps.tracker.MainActivity;

public final class LocationMethodHandler implements MethodChannel.MethodCallHandler {

    public static final LocationMethodHandler EMPTY = null;
    public static final MapNotifier observable = new MapNotifier();
    public ResultForwarder observer;
    public final MainActivity mainActivity;

    public LocationMethodHandler(MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "context");
        this.mainActivity = mainActivity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        if (Intrinsics.areEqual(call.method, "get_first_location")) {
            // result is not answered here but handed to the forwarder. Registering before
            // updateLocationService lets any notification raised during that call reach it.
            final ResultForwarder forwarder = new ResultForwarder(result);
            this.observer = forwarder;
            observable.addObserver(forwarder);
            mainActivity.updateLocationService();
        }
    }

}
