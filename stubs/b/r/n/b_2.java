package b.r.n;

import android.database.Cursor;
import android.os.CancellationSignal;

import b.r.h_2;
import b.r.j_2;

/** Stand-in for the renamed Room DBUtil: runs a query on the database. */
public final class b_2 {
    public static Cursor a(h_2 database, j_2 query, boolean maybeCopy, CancellationSignal signal) {
        return database.getWritableDatabase().d.rawQuery(query.sql, query.args, signal);
    }
}
