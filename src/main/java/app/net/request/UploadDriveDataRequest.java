/*
 * Builds the signed form parameters for uploading one drive summary: the usePhoneTimes,
 * highSpeedTimes, speedUpTimes and speedStopTimes counts plus mileage, max speed and drive time,
 * together with device and install details. All values come from public fields set in the
 * constructor and are read when Volley asks for getParams. The advertising id is hashed, the JSON
 * is serialized once into "data", and "sig" is computed over that same string.
 */
package app.net.request;

import android.os.Build;

import app.place.sync.InstallReferrerManager;
import app.advertising.identifier.DeviceInfo;
import app.advertising.identifier.TimeZoneInfo;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import kotlin.text.Charsets;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import sylavel.life.family.x.locator.gps.tracker.MyApplication;

import org.json.JSONObject;

public final class UploadDriveDataRequest extends StringRequest {

  /**
   * Fields are public and mutable, and getParams reads them at call time, so edits after
   * construction change both the uploaded values and the signature.
   */
  public int highSpeedTimes;
  public float maxSpeed;
  public int speedStopTimes;
  public int usePhoneTimes;
  public String userNo;
  public float driveMileage;
  public long driveTime;
  public int speedUpTimes;

  public UploadDriveDataRequest(String userNo, int usePhoneTimes, int highSpeedTimes, int speedUpTimes,
                                int speedStopTimes, float driveMileage, float maxSpeed, long driveTime, int method,
                                String url, Response.Listener<String> response, Response.ErrorListener errorListener) {
    super(method, url, response, errorListener);
    this.userNo = userNo;
    this.usePhoneTimes = usePhoneTimes;
    this.highSpeedTimes = highSpeedTimes;
    this.speedUpTimes = speedUpTimes;
    this.speedStopTimes = speedStopTimes;
    this.driveMileage = driveMileage;
    this.maxSpeed = maxSpeed;
    this.driveTime = driveTime;
  }

  @Override
  public Map<String, String> getParams() {
    try {
      HashMap<String, String> hashMap = new LinkedHashMap<>();
      JSONObject json = new JSONObject();
      json.put("cid", 206);
      json.put("action", "upload_drive_data");
      json.put("timezone", TimeZoneInfo.getTimeZoneName());
      json.put("pkg_name", MyApplication.getInstance().getPackageName());
      json.put("os_ver", Build.VERSION.RELEASE);
      json.put("model_code", DeviceInfo.getDeviceName());
      json.put("ch", InstallReferrerManager.instance.getChannel());
      json.put("sub_ch", InstallReferrerManager.instance.getSubChannel());
      json.put("user_no", this.userNo);
      json.put("use_phone_times", this.usePhoneTimes);
      json.put("high_speed_times", this.highSpeedTimes);
      json.put("speed_up_times", this.speedUpTimes);
      json.put("speed_stop_times", this.speedStopTimes);
      // Boxing to Float selects put(String, Object) rather than widening the float to double for
      // put(String, double).
      json.put("max_speed", Float.valueOf(this.maxSpeed));
      json.put("drive_mileage", Float.valueOf(this.driveMileage));
      // The long overload keeps all 64 bits of driveTime as a JSON number.
      json.put("drive_time", this.driveTime);
      json.put("ver", 22);
      // aid is sent as the MD5 hex of the advertising id
      String advertisingId = DeviceInfo.getAdvertisingId(MyApplication.getInstance());
      MessageDigest instance = MessageDigest.getInstance("MD5");
      byte[] bytes = advertisingId.getBytes(Charsets.UTF_8);
      byte[] digest = instance.digest(bytes);
      StringBuilder sb = new StringBuilder();
      // Each digest byte becomes two hex digits: b & 255 turns a byte of -16 into 240 ("f0"), and
      // 5 becomes "5", padded to "05".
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
      // data is added before sig, and the LinkedHashMap keeps that order in the encoded body.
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
      // A change to any field between two getParams calls yields a different data string and so a
      // different sig.
      String sig = hex.toString();
      hashMap.put("sig", sig);
      return hashMap;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Rethrows checked exceptions such as JSONException or NoSuchAlgorithmException unchanged; the
   * declared return type only lets the call site be written as throw.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
