package h.m.c;

import java.io.Serializable;

/** Stand-in for the renamed Kotlin lambda base class: a function object with its arity. */
public abstract class g_2 implements Serializable {
    public final int arity;

    public g_2(int arity) {
        this.arity = arity;
    }
}
