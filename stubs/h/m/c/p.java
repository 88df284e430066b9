package h.m.c;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KDeclarationContainer;

/** Stand-in for a renamed Kotlin property reference (PropertyReference1Impl): owner, name and signature. */
public class p extends PropertyReference1Impl implements h.o.h_2 {
    public p(KDeclarationContainer owner, String name, String signature) {
        super(owner, name, signature);
    }
}
