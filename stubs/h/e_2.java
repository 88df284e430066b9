package h;

/** Stand-in for the renamed Kotlin Pair. */
public final class e_2<A, B> {
    public final A a;
    public final B b;

    public e_2(A first, B second) {
        this.a = first;
        this.b = second;
    }
}
