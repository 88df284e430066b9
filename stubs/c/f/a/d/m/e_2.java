package c.f.a.d.m;

/** Stand-in for the renamed Play services OnSuccessListener. */
public interface e_2<T> {
    void onSuccess(T result);
}
