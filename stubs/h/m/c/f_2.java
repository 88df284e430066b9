package h.m.c;

import kotlin.jvm.internal.Intrinsics;

/** Stand-in for the renamed Kotlin Intrinsics: null checks and equality, handed on to kotlin-stdlib. */
public final class f_2 {
    /** A parameter that must not be null was null. */
    public static void a(String paramName) {
        Intrinsics.checkNotNullParameter(null, paramName);
    }

    /** An expression from Java that must not be null. */
    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void a() {
        Intrinsics.throwNpe();
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
