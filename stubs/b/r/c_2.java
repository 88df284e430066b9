package b.r;

/** Stand-in for the renamed Room EntityInsertionAdapter: a(entity) inserts one row. */
public abstract class c_2<T> extends l_2 {
    public c_2(h_2 database) {
        super(database);
    }

    public abstract void a(b.t.a.f.f_2 statement, T entity);

    public final long a(T entity) {
        b.t.a.f.f_2 statement = a();
        try {
            a(statement, entity);
            return statement.d.executeInsert();
        } finally {
            a(statement);
        }
    }
}
