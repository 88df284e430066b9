package h.o;

import kotlin.reflect.KProperty;

/** Stand-in for the renamed Kotlin KProperty. */
@SuppressWarnings("rawtypes")
public interface h_2 extends KProperty {
}
