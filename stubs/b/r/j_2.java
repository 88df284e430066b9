package b.r;

/** Stand-in for the renamed RoomSQLiteQuery: SQL and its bound string arguments. */
public final class j_2 {
    public final String sql;
    public final String[] args;

    private j_2(String sql, int argCount) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    public static j_2 a(String sql, int argCount) {
        return new j_2(sql, argCount);
    }

    /** Binds the argument at index, counting from 1. */
    public void a(int index, String value) {
        args[index - 1] = value;
    }

    /** Release: nothing is pooled here. */
    public void k() {
    }
}
