package c.b.d;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

/** Stand-in for the renamed Volley RequestQueue, handed on to the served Volley. */
public class o extends RequestQueue {
    public o(Cache cache, Network network) {
        super(cache, network);
    }

    public <T> Request<T> a(Request<T> request) {
        return add(request);
    }
}
