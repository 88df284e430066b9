package androidx.core.content;

import android.content.Context;
import android.os.Process;

/** Stand-in for AndroidX ContextCompat, over the framework's own call. */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
