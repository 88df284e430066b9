package b.r;

/**
 * Stand-in for the renamed Room EntityDeletionOrUpdateAdapter: a(entity) or a(entities) runs the
 * statement for each and gives the number of rows changed.
 */
public abstract class b_2<T> extends l_2 {
    public b_2(h_2 database) {
        super(database);
    }

    public abstract void a(b.t.a.f.f_2 statement, T entity);

    public final int a(T entity) {
        b.t.a.f.f_2 statement = a();
        try {
            a(statement, entity);
            return statement.b();
        } finally {
            a(statement);
        }
    }

    public final int a(Iterable<? extends T> entities) {
        b.t.a.f.f_2 statement = a();
        try {
            int total = 0;
            for (T entity : entities) {
                a(statement, entity);
                total += statement.b();
            }
            return total;
        } finally {
            a(statement);
        }
    }
}
