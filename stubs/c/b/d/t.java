package c.b.d;

import com.android.volley.VolleyError;

/** Stand-in for the renamed VolleyError. */
public class t extends VolleyError {
    public t(Throwable cause) {
        super(cause);
    }
}
