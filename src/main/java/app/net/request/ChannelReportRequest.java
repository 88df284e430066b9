package app.net.request;

import c.b.d.p;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the install referrer; daily marks the once-a-day report. */
public final class ChannelReportRequest extends SignedRequest {

  public final String referrer;
  public final boolean daily;
  public final String userNo;

  public ChannelReportRequest(String referrer, boolean daily, String userNo, int method, String url,
                              p.b_2<String> listener, p.a_2 errorListener) {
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
