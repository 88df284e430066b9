package common.battery;

/** The last battery level the app was told of, sent with each location upload. */
public final class BatteryStatus {
    public static volatile int level;
}
