/*
 * A missing migration always throws, since this stub has no destructive fallback.
 */
package b.r;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the renamed RoomOpenHelper. A new file is created at the delegate's version; an
 * older one runs the registered migrations in order from its version, then is validated. The
 * identity hash in room_master_table is checked at each open.
 */
public class i_2 extends b.t.a.c_2.a_2 {
    private final b.r.a_2 configuration;
    private final a_2 delegate;
    private final String identityHash;
    private final String legacyHash;

    public i_2(b.r.a_2 configuration, a_2 delegate, String identityHash, String legacyHash) {
        super(delegate.version);
        this.configuration = configuration;
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    @Override
    public void onCreate(b.t.a.b_2 db) {
        delegate.a(db);
        delegate.c(db);
    }

    @Override
    public void onUpgrade(b.t.a.b_2 db, int oldVersion, int newVersion) {
        List<b.r.m.a_2> path = new ArrayList<>();
        int version = oldVersion;
        while (version < newVersion) {
            b.r.m.a_2 next = null;
            for (b.r.m.a_2 migration : configuration.migrations) {
                if (migration.startVersion == version && migration.endVersion <= newVersion
                        && (next == null || migration.endVersion > next.endVersion)) {
                    next = migration;
                }
            }
            if (next == null) {
                throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                        + " was required but not found.");
            }
            path.add(next);
            version = next.endVersion;
        }
        delegate.f(db);
        for (b.r.m.a_2 migration : path) {
            migration.a(db);
        }
        validate(db, "Migration didn't properly handle: ");
        delegate.e(db);
        writeIdentity(db);
    }

    @Override
    public void onOpen(b.t.a.b_2 db) {
        b.t.a.f.a_2 frameworkDb = (b.t.a.f.a_2) db;
        String storedHash = null;
        boolean hasMasterTable;
        try (Cursor cursor = frameworkDb.b("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'")) {
            hasMasterTable = cursor.moveToFirst();
        }
        if (hasMasterTable) {
            try (Cursor cursor = frameworkDb.b("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1")) {
                if (cursor.moveToFirst()) {
                    storedHash = cursor.getString(0);
                }
            }
            if (!identityHash.equals(storedHash) && !legacyHash.equals(storedHash)) {
                throw new IllegalStateException("Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number. Expected identity hash: "
                        + identityHash + ", found: " + storedHash);
            }
        } else {
            validate(db, "Pre-packaged database has an invalid schema: ");
            writeIdentity(db);
        }
        delegate.d(db);
    }

    private void validate(b.t.a.b_2 db, String message) {
        b_2 result = delegate.g(db);
        if (!result.a) {
            throw new IllegalStateException(message + result.b);
        }
    }

    private void writeIdentity(b.t.a.b_2 db) {
        b.t.a.f.a_2 frameworkDb = (b.t.a.f.a_2) db;
        frameworkDb.d.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        frameworkDb.d.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)",
                new Object[]{identityHash});
    }

    /**
     * What the generated class does: a creates the tables, b drops them, c and d run at create and
     * open, f and e before and after migrating, g validates the schema.
     */
    public abstract static class a_2 {
        public final int version;

        public a_2(int version) {
            this.version = version;
        }

        public abstract void a(b.t.a.b_2 db);

        public abstract void b(b.t.a.b_2 db);

        public abstract void c(b.t.a.b_2 db);

        public abstract void d(b.t.a.b_2 db);

        public abstract void e(b.t.a.b_2 db);

        public abstract void f(b.t.a.b_2 db);

        public abstract b_2 g(b.t.a.b_2 db);
    }

    /** The outcome of a schema check: a valid or not, b what differs. */
    public static class b_2 {
        public final boolean a;
        public final String b;

        public b_2(boolean isValid, String expectedFoundMsg) {
            this.a = isValid;
            this.b = expectedFoundMsg;
        }
    }
}
