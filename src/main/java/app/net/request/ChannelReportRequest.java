/*
 * A signed report_channel request. When Volley asks for the params, SignedRequest puts the common
 * fields, then putFields adds the user number, the referrer and the daily flag, and the whole JSON
 * is signed.
 */
package app.net.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the install referrer; daily marks the once-a-day report. */
public final class ChannelReportRequest extends SignedRequest {

  public final String referrer;
  public final boolean daily;
  public final String userNo;

  public ChannelReportRequest(String referrer, boolean daily, String userNo, int method, String url,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
    // The action name goes into the JSON's action field.
    super("report_channel", method, url, listener, errorListener);
    this.referrer = referrer;
    this.daily = daily;
    this.userNo = userNo;
  }

  @Override
  protected void putFields(JSONObject json) throws JSONException {
    json.put("user_no", userNo);
    json.put("referrer", referrer);
    json.put("daily", daily);
  }
}
