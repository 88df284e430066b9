package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/** Stand-in for AndroidX ActivityCompat, over the framework's own call. */
public class ActivityCompat extends ContextCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
