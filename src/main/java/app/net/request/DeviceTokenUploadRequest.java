/*
 * A signed update_fcm_token request. When Volley builds the params, SignedRequest puts the common
 * fields and putFields adds user_no and fcm_token, so both are covered by the signature.
 */
package app.net.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends the push token of this install with the user's number. */
public final class DeviceTokenUploadRequest extends SignedRequest {

  public final String fcmToken;
  public final String userNo;

  public DeviceTokenUploadRequest(String fcmToken, String userNo, int method, String url,
                                  Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super("update_fcm_token", method, url, listener, errorListener);
    this.fcmToken = fcmToken;
    this.userNo = userNo;
  }

  @Override
  protected void putFields(JSONObject json) throws JSONException {
    json.put("user_no", userNo);
    json.put("fcm_token", fcmToken);
  }
}
