package h.m.b;

import kotlin.jvm.functions.Function0;

/** Stand-in for the renamed Kotlin Function0: a function of no argument. */
public interface a_2<R> extends Function0<R> {
}
