package c.f.a.d.m;

/** Stand-in for the renamed Play services Task: d() tells success, b() gives the result. */
public abstract class g_2<T> {
    public abstract boolean d();

    public abstract T b();
}
