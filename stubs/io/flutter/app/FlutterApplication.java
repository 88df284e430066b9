package io.flutter.app;

import android.app.Application;

/** Stand-in for Flutter's application base class: the engine host is not rebuilt here. */
public class FlutterApplication extends Application {
}
