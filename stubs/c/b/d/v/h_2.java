package c.b.d.v;

import java.util.Map;

import c.b.d.p;
import com.android.volley.toolbox.StringRequest;

/** Stand-in for the renamed Volley StringRequest: it posts i() as its form params. */
public class h_2 extends StringRequest {
    public h_2(int method, String url, p.b_2<String> listener, p.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    public Map<String, String> i() {
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return i();
    }
}
