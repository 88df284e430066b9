package b.r.n;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Stand-in for the renamed Room TableInfo: a table's columns, foreign keys and indices. */
public final class c_2 {
    public final String name;
    public final Map<String, a_2> columns;
    public final Set<b_2> foreignKeys;
    public final Set<d_2> indices;

    public c_2(String name, Map<String, a_2> columns, Set<b_2> foreignKeys, Set<d_2> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /** Reads the table as the file holds it. */
    public static c_2 a(b.t.a.b_2 database, String tableName) {
        android.database.sqlite.SQLiteDatabase db = ((b.t.a.f.a_2) database).d;
        String[] args = {tableName};
        Map<String, a_2> columns = new HashMap<>();
        try (Cursor cursor = db.rawQuery("SELECT name, type, \"notnull\", pk, dflt_value FROM pragma_table_info(?)", args)) {
            while (cursor.moveToNext()) {
                columns.put(cursor.getString(0), new a_2(cursor.getString(0), cursor.getString(1),
                        cursor.getInt(2) != 0, cursor.getInt(3), cursor.getString(4), 2));
            }
        }
        Set<b_2> foreignKeys = new HashSet<>();
        // Each row becomes its own key in this stub, so a foreign key over several columns counts
        // as several keys, one per column; Room instead groups the rows by key id into one foreign
        // key with its column lists.
        try (Cursor cursor = db.rawQuery("SELECT \"table\", on_delete, on_update, \"from\", \"to\" FROM pragma_foreign_key_list(?)", args)) {
            while (cursor.moveToNext()) {
                foreignKeys.add(new b_2(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2)
                        + " (" + cursor.getString(3) + ") -> (" + cursor.getString(4) + ")"));
            }
        }
        Set<d_2> indices = new HashSet<>();
        try (Cursor cursor = db.rawQuery("SELECT name, \"unique\" FROM pragma_index_list(?) WHERE origin = 'c'", args)) {
            while (cursor.moveToNext()) {
                // An index here is only its name and uniqueness, so a change in which columns it
                // covers goes unseen; Room's index also reads and compares its columns.
                indices.add(new d_2(cursor.getString(0) + (cursor.getInt(1) != 0 ? " unique" : "")));
            }
        }
        return new c_2(tableName, columns, foreignKeys, indices);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof c_2)) return false;
        c_2 other = (c_2) o;
        return name.equals(other.name) && columns.equals(other.columns)
                && foreignKeys.equals(other.foreignKeys) && indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys, indices);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys
                + ", indices=" + indices + "}";
    }

    /**
     * A column. createdFrom is 1 for the one the entity declares, 2 for the one read from the
     * file; a default value counts only where the entity declares one.
     */
    public static final class a_2 {
        public final String name;
        public final String type;
        public final boolean notNull;
        public final int primaryKeyPosition;
        public final String defaultValue;
        public final int createdFrom;

        public a_2(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
            this.createdFrom = createdFrom;
        }

        /** SQLite's type affinity of the declared type. */
        String affinity() {
            String upper = type == null ? "" : type.toUpperCase(Locale.US);
            if (upper.contains("INT")) return "INTEGER";
            if (upper.contains("CHAR") || upper.contains("CLOB") || upper.contains("TEXT")) return "TEXT";
            if (upper.isEmpty() || upper.contains("BLOB")) return "BLOB";
            if (upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB")) return "REAL";
            return "NUMERIC";
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof a_2)) return false;
            a_2 other = (a_2) o;
            if (createdFrom == 1 && defaultValue != null && !defaultValue.equals(other.defaultValue)) return false;
            if (other.createdFrom == 1 && other.defaultValue != null && !other.defaultValue.equals(defaultValue)) return false;
            return name.equals(other.name) && notNull == other.notNull
                    && primaryKeyPosition == other.primaryKeyPosition && affinity().equals(other.affinity());
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, notNull, primaryKeyPosition, affinity());
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull
                    + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
        }
    }

    /** A foreign key, by its definition. */
    public static class b_2 {
        public final String definition;

        public b_2(String definition) {
            this.definition = definition;
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass() && definition.equals(((b_2) o).definition);
        }

        @Override
        public int hashCode() {
            return definition.hashCode();
        }

        @Override
        public String toString() {
            return definition;
        }
    }

    /** An index made by CREATE INDEX, by its name and uniqueness. */
    public static final class d_2 extends b_2 {
        public d_2(String definition) {
            super(definition);
        }
    }
}
