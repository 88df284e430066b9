/*
 * Builds the signed form parameters for uploading a JSONArray of drive records in one Volley
 * request. The user number is not passed in but read from a preference through a Kotlin property
 * delegate whenever getParams runs, alongside device and install details. The advertising id is
 * hashed before being added, then the finished JSON is serialized once into "data" and signed into
 * "sig".
 */
package app.net.request;

import android.os.Build;
import android.util.Log;

import app.place.sync.InstallReferrerManager;
import app.advertising.identifier.DeviceInfo;
import app.advertising.identifier.PreferenceDelegate;
import app.advertising.identifier.TimeZoneInfo;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Charsets;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import sylavel.life.family.x.locator.gps.tracker.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadDriveDataBatchRequest extends StringRequest {

  /**
   * Holds the property reference that getValue on userNoPref needs; it is built once in the static
   * block, and index 0 is its only entry.
   */
  public static final KProperty<?>[] userNoProperties;
  public final JSONArray driveData;
  public final PreferenceDelegate userNoPref;

  static {
    KProperty<?>[] property = new KProperty<?>[1];
    PropertyReference1Impl property1 = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadDriveDataBatchRequest.class), "userNo", "getUserNo()Ljava/lang/String;");
    Reflection.property1(property1);
    property[0] = property1;
    userNoProperties = property;
  }

  public UploadDriveDataBatchRequest(JSONArray driveData, int method, String url, Response.Listener<String> response,
                                     Response.ErrorListener errorListener) {
    super(method, url, response, errorListener);
    this.driveData = driveData;
    // Only sets up the lookup; the stored "user_no" value is fetched later in getParams, so the
    // number sent is whatever is stored when the body is built.
    this.userNoPref = new PreferenceDelegate("user_no", "", false, 4);
  }

  @Override
  public Map<String, String> getParams() {
    try {
      HashMap<String, String> hashMap = new LinkedHashMap<>();
      JSONObject json = new JSONObject();
      json.put("action", "upload_drive_data_batch");
      // Put as a nested array, so the records appear as JSON inside the data string rather than as
      // one quoted string.
      json.put("drive_data", this.driveData);
      json.put("user_no", (String) this.userNoPref.getValue(userNoProperties[0]));
      json.put("ver", 22);
      json.put("cid", 206);
      json.put("timezone", TimeZoneInfo.getTimeZoneName());
      json.put("pkg_name", MyApplication.getInstance().getPackageName());
      json.put("os_ver", Build.VERSION.RELEASE);
      json.put("model_code", DeviceInfo.getDeviceName());
      json.put("ch", InstallReferrerManager.instance.getChannel());
      json.put("sub_ch", InstallReferrerManager.instance.getSubChannel());
      // aid is sent as the MD5 hex of the advertising id
      String advertisingId = DeviceInfo.getAdvertisingId(MyApplication.getInstance());
      MessageDigest instance = MessageDigest.getInstance("MD5");
      byte[] bytes = advertisingId.getBytes(Charsets.UTF_8);
      byte[] digest = instance.digest(bytes);
      StringBuilder sb = new StringBuilder();
      // Same two-hex-digits-per-byte encoding as for sig, giving a 32-character aid.
      for (byte b : digest) {
        String hexString = Integer.toHexString(b & 255);
        if (hexString.length() == 1) {
          sb.append("0");
        }
        sb.append(hexString);
      }
      String aidHash = sb.toString();
      json.put("aid", aidHash);
      String data = json.toString();
      // Logs the full payload, user_no and hashed aid included, under tag "@@@" at info level
      // before signing.
      Log.i("@@@", "data = " + data);
      hashMap.put("data", data);
      // sig is the MD5 hex of the salt followed by the data JSON
      String salted = "YOUR_SIGN_SALT" + data;
      MessageDigest sigDigest = MessageDigest.getInstance("MD5");
      byte[] saltedBytes = salted.getBytes(Charsets.UTF_8);
      byte[] sigBytes = sigDigest.digest(saltedBytes);
      StringBuilder hex = new StringBuilder();
      for (byte sigByte : sigBytes) {
        String sigHexString = Integer.toHexString(sigByte & 255);
        if (sigHexString.length() == 1) {
          hex.append("0");
        }
        hex.append(sigHexString);
      }
      String sig = hex.toString();
      // sig covers the exact string stored under data, so the JSON must not be serialized again
      // between these two steps.
      hashMap.put("sig", sig);
      return hashMap;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Lets checked exceptions from the JSON or digest calls leave getParams unwrapped.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
