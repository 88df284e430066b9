package b.r;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the renamed Room SharedSQLiteStatement: one compiled statement, c, lent out while
 * a_5 is set; a() acquires, a(statement) releases.
 */
public abstract class l_2 {
    public final AtomicBoolean a_5 = new AtomicBoolean(false);
    public volatile b.t.a.f.f_2 c;
    private final h_2 database;

    public l_2(h_2 database) {
        this.database = database;
    }

    public abstract String b();

    public b.t.a.f.f_2 a() {
        database.b();
        if (a_5.compareAndSet(false, true)) {
            if (c == null) {
                c = compile();
            }
            return c;
        }
        return compile();
    }

    public void a(b.t.a.f.f_2 statement) {
        if (statement == c) {
            a_5.set(false);
        }
    }

    private b.t.a.f.f_2 compile() {
        return new b.t.a.f.f_2(database.getWritableDatabase().d.compileStatement(b()));
    }
}
