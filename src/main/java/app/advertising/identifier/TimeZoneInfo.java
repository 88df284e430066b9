/*
 * Reports the default time zone's short display name and the current day of the year counted in a
 * fixed UTC+8 zone. Both read system state at each call and share nothing.
 */
package app.advertising.identifier;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class TimeZoneInfo {
    public static final String getTimeZoneName() {
        TimeZone instance = TimeZone.getDefault();
        String str = "";
        try {
            // The short standard-time name, so the same name is returned even during daylight
            // saving.
            String displayName = instance.getDisplayName(false, TimeZone.SHORT);
            Intrinsics.checkNotNullExpressionValue(displayName, "tz.getDisplayName(false, TimeZone.SHORT)");
            str = displayName;
            return str;
        } catch (Exception unused) {
            // Retry with the name for the current daylight-saving state
            try {
                boolean inDaylightTime = instance.inDaylightTime(new Date());
                String displayName2 = instance.getDisplayName(inDaylightTime, TimeZone.SHORT);
                Intrinsics.checkNotNullExpressionValue(displayName2, "tz.getDisplayName(tz.inD…(Date()), TimeZone.SHORT)");
                str = displayName2;
            } catch (Exception ignored) {
            }
            // If both lookups throw, the empty default is returned.
            return str;
        }
    }

    public static final int getDayOfYear() {
        // The fixed offset makes the day follow UTC+8 rather than the device zone. For example,
        // 20:00 UTC on 31 December is already 04:00 on 1 January there, so the result is 1.
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        Intrinsics.checkNotNullExpressionValue(instance, "c");
        instance.setTimeInMillis(System.currentTimeMillis());
        // From 1 to 366.
        return instance.get(Calendar.DAY_OF_YEAR);
    }
}
