package c.f.a.d.m;

/** Stand-in for the renamed Play services OnCompleteListener. */
public interface c_2<T> {
    void onComplete(g_2<T> task);
}
