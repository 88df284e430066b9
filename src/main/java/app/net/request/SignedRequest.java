package app.net.request;

import android.os.Build;

import app.advertising.identifier.DeviceInfo;
import app.advertising.identifier.TimeZoneInfo;
import app.place.sync.InstallReferrerManager;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import kotlin.text.Charsets;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import sylavel.life.family.x.locator.gps.tracker.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of this package as the others are built: the common fields and the action's own go
 * into the data JSON, and sig is the MD5 hex of the salt followed by that JSON.
 */
public abstract class SignedRequest extends StringRequest {

  private final String action;

  protected SignedRequest(String action, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);
    this.action = action;
  }

  /** Puts the action's own fields. */
  protected abstract void putFields(JSONObject json) throws JSONException;

  @Override
  public Map<String, String> getParams() {
    try {
      JSONObject json = new JSONObject();
      json.put("cid", 206);
      json.put("action", action);
      json.put("timezone", TimeZoneInfo.getTimeZoneName());
      json.put("pkg_name", MyApplication.getInstance().getPackageName());
      json.put("os_ver", Build.VERSION.RELEASE);
      json.put("model_code", DeviceInfo.getDeviceName());
      json.put("ch", InstallReferrerManager.instance.getChannel());
      json.put("sub_ch", InstallReferrerManager.instance.getSubChannel());
      json.put("ver", 22);
      // aid is sent as the MD5 hex of the advertising id
      json.put("aid", md5Hex(DeviceInfo.getAdvertisingId(MyApplication.getInstance())));
      putFields(json);
      String data = json.toString();
      Map<String, String> params = new LinkedHashMap<>();
      params.put("data", data);
      params.put("sig", md5Hex("YOUR_SIGN_SALT" + data));
      return params;
    } catch (JSONException | NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  static String md5Hex(String text) throws NoSuchAlgorithmException {
    byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charsets.UTF_8));
    StringBuilder hex = new StringBuilder();
    for (byte b : digest) {
      hex.append(String.format("%02x", b & 255));
    }
    return hex.toString();
  }
}
