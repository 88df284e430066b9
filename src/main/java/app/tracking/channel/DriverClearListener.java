/*
 * Volley success listener for the driving-record batch upload. It parses the reply, and only when
 * the nested status object holds code 0 does it run the DAO's __preparedStmtOfDeleteAll statement.
 * Exceptions, checked ones included, leave onResponse through sneakyThrow.
 */
package app.tracking.channel;

import app.location.db.DriverDaoImpl;

import com.android.volley.Response;

import sylavel.life.family.x.locator.gps.tracker.db.PlacesDatabase;

import org.json.JSONObject;

public final class DriverClearListener<T> implements Response.Listener {

    public static final DriverClearListener INSTANCE = new DriverClearListener<>();

    @Override
    public void onResponse(Object it) {
        try {
            // A reply that is not a String throws ClassCastException, and a null reply returns
            // with nothing run.
            String obj = (String) it;
            if (obj == null) {
                return;
            }
            // status must be a nested JSON object holding an int code. A missing key throws
            // JSONException, which is rethrown, and any non-zero code leaves the rows.
            if (new JSONObject(obj).getJSONObject("status").getInt("code") == 0) { //clear

                DriverDaoImpl dao = (DriverDaoImpl) PlacesDatabase.INSTANCE.getDriverDao();
                // delete all stored driving records inside a transaction
                dao.__db.b();
                b.t.a.f.f_2 statement = dao.__preparedStmtOfDeleteAll.a();
                dao.__db.c();
                try {
                    statement.b();
                    dao.__db.h();
                } catch (Throwable error) {
                    dao.__db.e();
                    dao.__preparedStmtOfDeleteAll.a(statement);
                    throw error;
                }
                dao.__db.e();
                b.r.l_2 sharedStatement = dao.__preparedStmtOfDeleteAll;
                if (statement == sharedStatement.c) {
                    sharedStatement.a_5.set(false);
                }
            }

        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
