package b.r.m;

/** Stand-in for the renamed Room Migration: from one version to the next. */
public abstract class a_2 {
    public final int startVersion;
    public final int endVersion;

    public a_2(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void a(b.t.a.b_2 database);
}
