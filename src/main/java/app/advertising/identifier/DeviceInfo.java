/*
 * Reads device facts as plain values: the advertising identifier, the app's version code and a
 * display name built from Build fields. Each static method stands alone, and the first two return
 * a default ("" or 0) instead of letting their caught exceptions escape.
 */
package app.advertising.identifier;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Locale;

public final class DeviceInfo {
    public static final String getAdvertisingId(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String str = "";
        try {
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
            AdIdHelper.AdIdInfo advertisingInfo = AdIdHelper.getAdvertisingInfo(applicationContext);
            // When the user limits ad tracking, the id is withheld and the empty default is
            // returned. Any exception during the lookup also yields "".
            if (!advertisingInfo.limitAdTracking) {
                str = advertisingInfo.advertisingId;
            }
        } catch (Exception unused) {
        }
        return str;
    }

    public static final int getVersionCode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Intrinsics.checkNotNullExpressionValue(packageInfo, "context.packageManager.g…tPackageName(context), 0)");
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Zero is the fallback when the package manager cannot find this app's own package.
            return 0;
        }
    }

    /* Builds "MANUFACTURER model", dropping a manufacturer prefix the model name may already carry. */
    public static final String getDeviceName() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // Only an empty manufacturer falls back to the brand and then to UNKNOWN. A null one is
        // kept, and the non-null check below then throws.
        if (manufacturer != null && manufacturer.length() == 0) {
            manufacturer = Build.BRAND;
            if (manufacturer != null && manufacturer.length() == 0) {
                manufacturer = "UNKNOWN";
            }
        }
        Intrinsics.checkNotNullExpressionValue(model, "model");
        Locale locale = Locale.getDefault();
        String lowerModel = model.toLowerCase(locale);
        Intrinsics.checkNotNull(manufacturer);
        String lowerManufacturer = manufacturer.toLowerCase(locale);
        // Both sides are lowercased first, so the match ignores case. For example, manufacturer
        // "Samsung" with model "samsung-SM-G900" matches "samsung-", drops 8 characters and gives
        // "SAMSUNG SM-G900".
        if (StringsKt.startsWith(lowerModel, lowerManufacturer + " ", false)
                || StringsKt.startsWith(lowerModel, lowerManufacturer + "_", false)
                || StringsKt.startsWith(lowerModel, lowerManufacturer + "-", false)) {
            // Prefix followed by a separator
            model = model.substring(1 + manufacturer.length());
        } else if (StringsKt.startsWith(lowerModel, lowerManufacturer, false)) {
            // With no separator the bare prefix is cut, so model "SamsungX1" becomes "X1".
            model = model.substring(manufacturer.length());
        }
        String upperManufacturer = manufacturer.toUpperCase(locale);
        return upperManufacturer + " " + model;
    }
}
