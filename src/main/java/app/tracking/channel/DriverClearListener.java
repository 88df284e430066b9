package app.tracking.channel;

import app.location.db.DriverDaoImpl;

import c.b.d.p;

import sylavel.life.family.x.locator.gps.tracker.db.PlacesDatabase;

import org.json.JSONObject;

public final class DriverClearListener<T> implements p.b_2 {

    public static final DriverClearListener INSTANCE = new DriverClearListener<>();

    @Override
    public void a(Object it) {
        // Any exception, including a JSONException from a malformed response, propagates
        // unchecked.
        try {
            String obj = (String) it;
            // A null response is ignored.
            if (obj == null) {
                return;
            }
            // Only status code 0 clears the table. Any other code keeps the rows for a later
            // upload.
            if (new JSONObject(obj).getJSONObject("status").getInt("code") == 0) { //clear

                DriverDaoImpl dao = (DriverDaoImpl) PlacesDatabase.instance.getGeoPlacesDao();
                // delete all stored driving records inside a transaction
                dao.database.b();
                b.t.a.f.f_2 statement = dao.deleteAllStatement.a();
                dao.database.c();
                try {
                    statement.b();
                    dao.database.h();
                } catch (Throwable error) {
                    // On failure the transaction is ended and the statement handed back before the
                    // error is rethrown.
                    dao.database.e();
                    dao.deleteAllStatement.a(statement);
                    throw error;
                }
                dao.database.e();
                b.r.l_2 sharedStatement = dao.deleteAllStatement;
                // Marks the shared statement free only if this call holds its cached instance.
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
