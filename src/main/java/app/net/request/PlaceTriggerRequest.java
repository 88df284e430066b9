/*
 * A signed place_trigger request that reports a place entry or exit. SignedRequest supplies the
 * common fields and the signature, and putFields adds the user, the place and the trigger type.
 */
package app.net.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Tells the backend that the user entered (1) or left (2) a place. */
public final class PlaceTriggerRequest extends SignedRequest {

  public final int triggerType;
  public final String placeNo;
  public final String userNo;

  public PlaceTriggerRequest(int triggerType, String placeNo, String userNo, int method, String url,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super("place_trigger", method, url, listener, errorListener);
    this.triggerType = triggerType;
    this.placeNo = placeNo;
    this.userNo = userNo;
  }

  @Override
  protected void putFields(JSONObject json) throws JSONException {
    json.put("user_no", userNo);
    json.put("place_no", placeNo);
    // trigger_type is sent as a JSON number, not a string.
    json.put("trigger_type", triggerType);
  }
}
