package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

/** Stand-in for Flutter's engine: only the messenger that the channels meet on. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public static class DartExecutor {
        private final BinaryMessenger binaryMessenger = new BinaryMessenger();

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }
    }
}
