package b.r;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the renamed Room InvalidationTracker: it knows the tables and, once the file is
 * open, the database. Nothing in this app observes table changes.
 */
public class f_2 {
    public final String[] tableNames;
    public volatile b.t.a.b_2 database;

    public f_2(h_2 owner, Map<String, String> shadowTablesMap, Map<String, Set<String>> viewTables,
               String... tableNames) {
        this.tableNames = tableNames;
    }

    public void a(b.t.a.b_2 openedDatabase) {
        this.database = openedDatabase;
    }
}
