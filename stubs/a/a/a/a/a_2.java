package a.a.a.a;

import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;

import b.r.h_2;

/** Stand-in for the renamed Room entry point and CursorUtil. */
public final class a_2 {
    /** The builder of a database whose generated class is named with _Impl. */
    public static <T extends h_2> h_2.a_2<T> a(Context context, Class<T> databaseClass, String name) {
        return new h_2.a_2<>(context, databaseClass, name);
    }

    /** The index of a column, or an error that names the columns there are. */
    public static int a(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0) {
            return index;
        }
        throw new IllegalArgumentException("column '" + column + "' does not exist. Available columns: "
                + Arrays.toString(cursor.getColumnNames()));
    }
}
