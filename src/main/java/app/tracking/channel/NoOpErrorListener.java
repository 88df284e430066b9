/*
 * Discards every Volley failure. Its shared INSTANCE is the error listener for the device token
 * upload.
 */
package app.tracking.channel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {

    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public final void onErrorResponse(VolleyError it) {
    }
}
