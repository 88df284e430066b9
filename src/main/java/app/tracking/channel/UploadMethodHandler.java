/*
 * Serves the Flutter method check_update_fcm_token. When a user number is stored, it queues a
 * device token upload whose reply goes to UpdateTokenResponseListener. It then reads every row of
 * the driver table into DriverEntity objects and, if there are any, queues one JSON batch upload
 * whose success reply goes to DriverClearListener. Both requests go on the application's Volley
 * queue, which sends them asynchronously. Checked exceptions escape onMethodCall through
 * sneakyThrow.
 */
package app.tracking.channel;

import android.database.Cursor;

import app.advertising.identifier.PreferenceDelegate;
import app.location.db.DriverDaoImpl;
import app.location.db.DriverEntity;
import app.net.request.DeviceTokenUploadRequest;
import app.net.request.UploadDriveDataBatchRequest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import sylavel.life.family.x.locator.gps.tracker.MyApplication;
import sylavel.life.family.x.locator.gps.tracker.db.PlacesDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadMethodHandler implements MethodChannel.MethodCallHandler {

    /**
     * Holds the user_no preference. An empty value, which is also its default, makes onMethodCall
     * skip both uploads.
     */
    public final PreferenceDelegate userNoPreference;

    static {
        // Builds the property references that the preference delegates take for get and set: [0]
        // userNo, [1] fcmDeviceToken, and [2] and [3], both named isNeedUpdate.
        // UpdateTokenResponseListener passes [2] and [3] for codes 0 and 406.
        KProperty<?>[] delegated = new KProperty<?>[4];
        PropertyReference1Impl userNo = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadMethodHandler.class), "userNo", "getUserNo()Ljava/lang/String;");
        Reflection.property1(userNo);
        delegated[0] = userNo;
        MutablePropertyReference0Impl fcmDeviceToken = new MutablePropertyReference0Impl(Reflection.getOrCreateKotlinClass(UploadMethodHandler.class), "fcmDeviceToken", "<v#0>");
        Reflection.mutableProperty0(fcmDeviceToken);
        delegated[1] = fcmDeviceToken;
        MutablePropertyReference0Impl isNeedUpdate = new MutablePropertyReference0Impl(Reflection.getOrCreateKotlinClass(UploadMethodHandler.class), "isNeedUpdate", "<v#1>");
        Reflection.mutableProperty0(isNeedUpdate);
        delegated[2] = isNeedUpdate;
        MutablePropertyReference0Impl isNeedUpdateAfterConflict = new MutablePropertyReference0Impl(Reflection.getOrCreateKotlinClass(UploadMethodHandler.class), "isNeedUpdate", "<v#2>");
        Reflection.mutableProperty0(isNeedUpdateAfterConflict);
        delegated[3] = isNeedUpdateAfterConflict;
        properties = delegated;
    }

    /**
     * The field has no initializer, so the static block above, which runs first, gives it its only
     * value.
     */
    public static final KProperty<?>[] properties;

    public UploadMethodHandler() {
        this.userNoPreference = new PreferenceDelegate("user_no", "", false, 4);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(result, "result");
            // Any other method name falls through with no reply on result.
            if (Intrinsics.areEqual(call.method, "check_update_fcm_token")) {
                // A new delegate is built on each call and reads the same fcm_device_token key
                // that TokenCompleteListener writes.
                PreferenceDelegate fcmDeviceTokenDelegate = new PreferenceDelegate("fcm_device_token", "", false, 4);
                if (!Intrinsics.areEqual(userNoPreference.getValue(properties[0]), "")) {
                    String fcmTokenProperty = (String) fcmDeviceTokenDelegate.getValue(properties[1]);
                    String userNo = (String) userNoPreference.getValue(properties[0]);
                    Response.Listener<String> SUCCESS = UpdateTokenResponseListener.INSTANCE;
                    Response.ErrorListener FAIL = NoOpErrorListener.INSTANCE;
                    // Whatever token is stored is sent on every call. is_need_update_token is
                    // written by the response listener and not read here.
                    DeviceTokenUploadRequest updateRequest = new DeviceTokenUploadRequest(fcmTokenProperty, userNo, 1, "https://backend.example/v2/api.php", SUCCESS, FAIL);

                    // Adding to the queue returns at once. The reply reaches
                    // UpdateTokenResponseListener later, and failures go to the no-op listener.
                    MyApplication.getInstance().getRequestQueue().add(updateRequest);
                    DriverDaoImpl dao = (DriverDaoImpl) PlacesDatabase.INSTANCE.getDriverDao();
                    // read all stored driving records
                    b.r.j_2 query = b.r.j_2.a("SELECT * FROM driver", 0);
                    dao.__db.b();
                    Cursor cursor = b.r.n.b_2.a(dao.__db, query, false, null);
                    List<DriverEntity> nativeItems;
                    try {
                        // Each column index is looked up by name once, before the loop, so reading
                        // a row only uses indices.
                        int idIndex = a.a.a.a.a_2.a(cursor, "id");
                        int highSpeedIndex = a.a.a.a.a_2.a(cursor, "highSpeed");
                        int usePhoneTimesIndex = a.a.a.a.a_2.a(cursor, "usePhoneTimes");
                        int speedUpIndex = a.a.a.a.a_2.a(cursor, "speedUp");
                        int speedStopIndex = a.a.a.a.a_2.a(cursor, "speedStop");
                        int lineLongIndex = a.a.a.a.a_2.a(cursor, "lineLong");
                        int maxSpeedIndex = a.a.a.a.a_2.a(cursor, "maxSpeed");
                        int driverTimeIndex = a.a.a.a.a_2.a(cursor, "driverTime");
                        int uploadTimeIndex = a.a.a.a.a_2.a(cursor, "uploadTime");
                        nativeItems = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            int id = cursor.getInt(idIndex);
                            int highSpeed = cursor.getInt(highSpeedIndex);
                            int usePhoneTimes = cursor.getInt(usePhoneTimesIndex);
                            int speedUp = cursor.getInt(speedUpIndex);
                            int speedStop = cursor.getInt(speedStopIndex);
                            float lineLong = cursor.getFloat(lineLongIndex);
                            float maxSpeed = cursor.getFloat(maxSpeedIndex);
                            long driverTime = cursor.getLong(driverTimeIndex);
                            long uploadTime = cursor.getLong(uploadTimeIndex);
                            nativeItems.add(new DriverEntity(id, highSpeed, usePhoneTimes, speedUp, speedStop, lineLong, maxSpeed, driverTime, uploadTime));
                        }
                    } finally {
                        // This block runs even when reading a row throws, so the cursor is closed
                        // and query.k() is called on every path.
                        cursor.close();
                        query.k();
                    }

                    // With an empty table no batch is sent, but the token upload is already queued
                    // and the caller still gets true.
                    if(!((Collection)nativeItems).isEmpty()) {
                        JSONArray items = new JSONArray();
                        Iterator<DriverEntity> iterator = nativeItems.iterator();


                        while(iterator.hasNext()) {
                            DriverEntity element = iterator.next();
                            // Field names change on the way out. For example, usePhoneTimes 2,
                            // highSpeed 1 and lineLong 12.5 become use_phone_times 2,
                            // high_speed_times 1 and drive_mileage 12.5, and uploadTime becomes
                            // drive_timestamp.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("use_phone_times", element.usePhoneTimes);
                            jsonObject.put("high_speed_times", element.highSpeed);
                            jsonObject.put("speed_up_times", element.speedUp);
                            jsonObject.put("speed_stop_times", element.speedStop);
                            // Boxing with Float.valueOf selects put(String, Object), which keeps a
                            // Float instead of a float widened to double.
                            jsonObject.put("max_speed", Float.valueOf(element.maxSpeed));
                            jsonObject.put("drive_mileage", Float.valueOf(element.lineLong));
                            jsonObject.put("drive_time", element.driverTime);
                            jsonObject.put("drive_timestamp", element.uploadTime);
                            items.put(jsonObject);
                        }


                        // DriverClearListener runs its delete only when the reply's status code is
                        // 0, and NoOpResultListener ignores failures. A failed upload therefore
                        // leaves the rows to be read again on the next call.
                        Response.Listener<String> successListener = DriverClearListener.INSTANCE;
                        Response.ErrorListener failListener = NoOpResultListener.INSTANCE;
                        UploadDriveDataBatchRequest postRequest = new UploadDriveDataBatchRequest(items, 1,
                                "https://backend.example/v2/api.php",
                                successListener , failListener);
                        MyApplication.getInstance().getRequestQueue().add(postRequest);

                    }

                }
                // The reply comes once the requests are queued, before the backend answers.
                result.success(true);
            }
        } catch (Throwable thrown) {
            // Catching Throwable and passing it to sneakyThrow lets the checked JSONException that
            // put declares leave onMethodCall unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // Erasure makes the cast to E do nothing, so the original Throwable is thrown. The return
        // type only lets callers write throw sneakyThrow(...).
        throw (E) thrown;
    }

}
