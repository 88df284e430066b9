package c.f.e.a;

import java.util.HashMap;

import h.e_2;
import kotlin.text.StringsKt;

/** Stand-in for the renamed Kotlin collection and string helpers, handed on to kotlin-stdlib. */
public final class a_2 {
    /** A HashMap of the given pairs. */
    @SuppressWarnings("unchecked")
    public static <K, V> HashMap<K, V> a(e_2[] pairs) {
        HashMap<K, V> map = new HashMap<>();
        for (e_2 pair : pairs) {
            map.put((K) pair.a, (V) pair.b);
        }
        return map;
    }

    /** startsWith; the int is Kotlin's default-argument mask and changes nothing here. */
    public static boolean a(String text, String prefix, boolean ignoreCase, int mask) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
