package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** Stand-in for Flutter's generated plugin list: this app's Dart side uses no plugin here. */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
