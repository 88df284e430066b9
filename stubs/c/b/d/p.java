package c.b.d;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Stand-in for the renamed Volley Response: its two listeners, as the served Volley calls them. */
public final class p {
    private p() {
    }

    public interface b_2<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    public interface a_2 extends Response.ErrorListener {
        void a(t error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(error instanceof t ? (t) error : new t(error));
        }
    }
}
