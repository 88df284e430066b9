/*
 * Discards every Volley failure. Its shared INSTANCE is the error listener for the driving-record
 * batch upload.
 */
package app.tracking.channel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpResultListener implements Response.ErrorListener {

    public static final NoOpResultListener INSTANCE = new NoOpResultListener();

    @Override
    public final void onErrorResponse(VolleyError it) {
    }
}
