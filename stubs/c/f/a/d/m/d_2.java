package c.f.a.d.m;

/** Stand-in for the renamed Play services OnFailureListener. */
public interface d_2 {
    void onFailure(Exception exception);
}
