package h.m.c;

import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.reflect.KDeclarationContainer;

/** Stand-in for a renamed Kotlin property reference (MutablePropertyReference0Impl): owner, name and signature. */
public class i_2 extends MutablePropertyReference0Impl implements h.o.h_2 {
    public i_2(KDeclarationContainer owner, String name, String signature) {
        super(owner, name, signature);
    }
}
