package b.t.a.f;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for the renamed FrameworkSQLiteDatabase: d is Android's SQLiteDatabase. */
public final class a_2 implements b.t.a.b_2 {
    public final SQLiteDatabase d;

    public a_2(SQLiteDatabase database) {
        this.d = database;
    }

    public Cursor b(String sql) {
        return d.rawQuery(sql, null);
    }
}
