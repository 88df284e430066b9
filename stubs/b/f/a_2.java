package b.f;

import java.util.HashMap;

/** Stand-in for the renamed AndroidX ArrayMap: a map. */
public class a_2<K, V> extends HashMap<K, V> {
}
