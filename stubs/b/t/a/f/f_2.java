package b.t.a.f;

import android.database.sqlite.SQLiteStatement;

/** Stand-in for the renamed FrameworkSQLiteStatement: d is Android's SQLiteStatement. */
public final class f_2 {
    public final SQLiteStatement d;

    public f_2(SQLiteStatement statement) {
        this.d = statement;
    }

    /** Runs an UPDATE or DELETE and gives the number of rows it changed. */
    public int b() {
        return d.executeUpdateDelete();
    }
}
