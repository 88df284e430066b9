package app.tracking;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import sylavel.life.family.x.locator.gps.tracker.service.LocationService;

/**
 * The app's one request queue, and what counts as phone use while a drive is recorded: the app
 * brought to the front, and a call taken.
 */
public final class AppState {
    /**
     * The system property that points the backend's requests at another server, for example
     * http://127.0.0.1:8080 for the backend stand-in.
     */
    public static final String BACKEND_PROPERTY = "locator.backend";

    private static RequestQueue queue;
    private static boolean background = true;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            HurlStack.UrlRewriter rewriter = url -> {
                String backend = System.getProperty(BACKEND_PROPERTY);
                return backend == null ? url : url.replaceFirst("^https://(api|backend)\\.example", backend);
            };
            queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack(rewriter)));
            queue.start();
        }
        return queue;
    }

    /** Records whether the app is in the background; coming to the front counts as phone use. */
    public static synchronized void setBackground(Context context, boolean isBackground) {
        if (background && !isBackground) {
            LocationService.countPhoneUse();
        }
        background = isBackground;
    }

    /** A call taken. */
    public static void onCallTaken(Context context) {
        LocationService.countPhoneUse();
    }
}
