/*
 * Handles completion of a Firebase instance ID task. On success it compares the returned token
 * with the one kept under fcm_device_token. When they differ, it sets is_need_update_token to true
 * and then stores the new token. A failed task, a null result or a null token ends with nothing
 * written.
 */
package app.tracking.channel;

import app.advertising.identifier.PreferenceDelegate;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import sylavel.life.family.x.locator.gps.tracker.MainActivity;

public final class TokenCompleteListener<TResult> implements OnCompleteListener<InstanceIdResult> {

    public static final TokenCompleteListener INSTANCE = new TokenCompleteListener<>();

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        if (!task.isSuccessful()) {
            return;
        }
        String fcmToken = null;
        InstanceIdResult result = task.getResult();
        if (result != null) {
            fcmToken = result.getToken();
        }
        PreferenceDelegate fcmDeviceTokenDelegate = new PreferenceDelegate("fcm_device_token", "", false, 4);
        KProperty<?> property = MainActivity.properties[0];
        // only a new, different token needs to be stored and uploaded
        if (fcmToken == null || Intrinsics.areEqual(fcmToken, fcmDeviceTokenDelegate.getValue(property))) {

            return;
        }
        // UpdateTokenResponseListener sets this same key back to false when the backend answers
        // with code 0 or 406.
        PreferenceDelegate isNeedUpdateDelegate = new PreferenceDelegate("is_need_update_token", true, false, 4);
        KProperty<?> property2 = MainActivity.properties[1];
        Boolean value = true;
        isNeedUpdateDelegate.setValue(property2, value);

        // For example, stored t1 and received t2 set the flag and store t2. Receiving t1 again
        // returns before any write.
        fcmDeviceTokenDelegate.setValue(property, fcmToken);

    }

}
