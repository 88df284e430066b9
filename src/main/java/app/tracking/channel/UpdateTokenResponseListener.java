/*
 * Handles the backend reply to the device token upload. It sets is_need_update_token to false when
 * the status code is 0 or 406. Other codes leave it unchanged, and any parsing exception is
 * swallowed.
 */
package app.tracking.channel;

import app.advertising.identifier.PreferenceDelegate;

import com.android.volley.Response;

import org.json.JSONObject;

public final class UpdateTokenResponseListener<T> implements Response.Listener {

    public static final UpdateTokenResponseListener INSTANCE = new UpdateTokenResponseListener<>();

    @Override
    public void onResponse(Object it) {
        String response = (String) it;
        try {

            // getString gives a nested object's JSON text, so re-parsing finds code whether status
            // arrives as an object or as a JSON string.
            String status = new JSONObject(response).getString("status");
            int code = new JSONObject(status).getInt("code");
            if (code == 0) {
                new PreferenceDelegate("is_need_update_token", true, false, 4).setValue(UploadMethodHandler.properties[2], false);
            } else if (code == 406) {
                new PreferenceDelegate("is_need_update_token", true, false, 4).setValue(UploadMethodHandler.properties[3], false);
            } else {
                return;
            }

        } catch (Exception unused) {
        }
    }
}
