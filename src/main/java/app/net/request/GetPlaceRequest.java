/*
 * Builds the form parameters for a Volley string request whose JSON payload asks for the get_place
 * action for one user number. getParams gathers device and install details into a JSON object,
 * serializes it once into the "data" parameter, then signs that exact string into "sig". Responses
 * and errors go to the listeners passed to the constructor.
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

public final class GetPlaceRequest extends StringRequest {

  /**
   * Read only when getParams runs, so a value set after construction but before Volley builds the
   * body is the one sent.
   */
  public String userNo;

  public GetPlaceRequest(String userNo, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);
    this.userNo = userNo;
  }

  @Override
  public Map<String, String> getParams() {
    try {
      HashMap<String, String> hashMap = new LinkedHashMap<>();
      JSONObject json = new JSONObject();
      json.put("cid", 206);
      json.put("action", "get_place");
      json.put("timezone", TimeZoneInfo.getTimeZoneName());
      json.put("pkg_name", MyApplication.getInstance().getPackageName());
      json.put("os_ver", Build.VERSION.RELEASE);
      json.put("model_code", DeviceInfo.getDeviceName());
      json.put("ch", InstallReferrerManager.instance.getChannel());
      json.put("sub_ch", InstallReferrerManager.instance.getSubChannel());
      json.put("user_no", this.userNo);
      json.put("ver", 22);
      // Here aid is the advertising id as returned, not its hash.
      json.put("aid", DeviceInfo.getAdvertisingId(MyApplication.getInstance()));
      String data = json.toString();
      hashMap.put("data", data);
      // sig is the MD5 hex of the salt followed by the data JSON
      StringBuilder sb = new StringBuilder();
      sb.append("YOUR_SIGN_SALT");
      sb.append(data);
      String salted = sb.toString();
      MessageDigest instance = MessageDigest.getInstance("MD5");
      byte[] bytes = salted.getBytes(Charsets.UTF_8);
      byte[] digest = instance.digest(bytes);
      StringBuilder hex = new StringBuilder();
      // MD5 yields 16 bytes, so sig is always 32 lowercase hex characters; b & 255 maps a signed
      // byte such as -1 to 255 ("ff"), and a value under 16 such as 10 gives "a", padded to "0a".
      for (byte b : digest) {
        String hexString = Integer.toHexString(b & 255);
        if (hexString.length() == 1) {
          hex.append("0");
        }
        hex.append(hexString);
      }
      String sig = hex.toString();
      hashMap.put("sig", sig);
      return hashMap;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Rethrows any Throwable, checked ones from JSONObject.put or MessageDigest.getInstance
   * included, without wrapping, since the override declares none; the RuntimeException return type
   * only lets callers write throw so the compiler sees the path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
