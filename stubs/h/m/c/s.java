package h.m.c;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KProperty1;

/** Stand-in for the renamed Kotlin Reflection, handed on to kotlin-stdlib. */
public final class s {
    public static KClass<?> a(Class<?> javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }

    public static KProperty1<?, ?> a(PropertyReference1 reference) {
        return Reflection.property1(reference);
    }

    public static KMutableProperty0<?> a(MutablePropertyReference0 reference) {
        return Reflection.mutableProperty0(reference);
    }
}
