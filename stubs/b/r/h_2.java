package b.r;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the renamed RoomDatabase: a_5 is the opened database, d the invalidation tracker,
 * g the callbacks (none in this app); b() checks the thread, c(), h() and e() begin, mark and end
 * a transaction.
 */
public abstract class h_2 {
    public volatile b.t.a.b_2 a_5;
    public f_2 d;
    public List<b_2> g;
    private b.t.a.c_2 openHelper;
    private boolean allowMainThreadQueries;

    public abstract b.t.a.c_2 a(b.r.a_2 configuration);

    public abstract f_2 d();

    void init(b.r.a_2 configuration) {
        allowMainThreadQueries = configuration.allowMainThreadQueries;
        openHelper = a(configuration);
        d = d();
    }

    public b.t.a.f.a_2 getWritableDatabase() {
        return openHelper.getWritableDatabase();
    }

    public void b() {
        if (!allowMainThreadQueries && Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public void c() {
        getWritableDatabase().d.beginTransaction();
    }

    public void h() {
        getWritableDatabase().d.setTransactionSuccessful();
    }

    public void e() {
        getWritableDatabase().d.endTransaction();
    }

    /** A database callback. */
    public abstract static class b_2 {
        public void a(b.t.a.b_2 db) {
        }
    }

    /** The builder: h allows queries on the main thread. */
    public static class a_2<T extends h_2> {
        public boolean h;
        private final Context context;
        private final Class<T> databaseClass;
        private final String name;
        private final List<b.r.m.a_2> migrations = new ArrayList<>();

        public a_2(Context context, Class<T> databaseClass, String name) {
            this.context = context;
            this.databaseClass = databaseClass;
            this.name = name;
        }

        public a_2<T> a(b.r.m.a_2 migration) {
            migrations.add(migration);
            return this;
        }

        /** Makes the generated class that sits beside the database class, named with _Impl. */
        public T a() {
            try {
                T database = databaseClass.cast(Class.forName(databaseClass.getName() + "_Impl")
                        .getDeclaredConstructor().newInstance());
                database.init(new b.r.a_2(b.t.a.c_2.FRAMEWORK, context, name, migrations, h));
                return database;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot make the implementation of " + databaseClass.getName(), e);
            }
        }
    }
}
