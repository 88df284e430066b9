/*
 * Unlike the AndroidX framework helper, each callback and each getWritableDatabase call wraps the
 * database anew. onDowngrade is not overridden, so SQLiteOpenHelper rejects a downgrade before the
 * callback sees it.
 */
package b.t.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Stand-in for the renamed SupportSQLiteOpenHelper, over Android's SQLiteOpenHelper. */
public class c_2 {
    /** The helper factory; FRAMEWORK makes this class. */
    public interface c {
        c_2 a(b_2 configuration);
    }

    public static final c FRAMEWORK = c_2::new;

    private final SQLiteOpenHelper helper;

    public c_2(b_2 configuration) {
        final a_2 callback = configuration.c;
        helper = new SQLiteOpenHelper(configuration.a, configuration.b, null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(new b.t.a.f.a_2(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(new b.t.a.f.a_2(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(new b.t.a.f.a_2(db));
            }
        };
    }

    public b.t.a.f.a_2 getWritableDatabase() {
        return new b.t.a.f.a_2(helper.getWritableDatabase());
    }

    /** The helper's configuration: context, file name and callback. */
    public static final class b_2 {
        public final Context a;
        public final String b;
        public final a_2 c;

        public b_2(Context context, String name, a_2 callback) {
            this.a = context;
            this.b = name;
            this.c = callback;
        }
    }

    /** What happens when the file is created, upgraded or opened. */
    public abstract static class a_2 {
        public final int version;

        public a_2(int version) {
            this.version = version;
        }

        public abstract void onCreate(b.t.a.b_2 db);

        public abstract void onUpgrade(b.t.a.b_2 db, int oldVersion, int newVersion);

        public abstract void onOpen(b.t.a.b_2 db);
    }
}
