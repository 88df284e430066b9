package j;

/**
 * Both the length and the source are fixed at construction and returned unchanged, so close()
 * closes that same source.
 */
public class a0 extends b0 {
    public final long d;
    public final k.g_2 e;

    public a0(long length, k.g_2 source) {
        this.d = length;
        this.e = source;
    }

    @Override
    public long b() {
        return this.d;
    }

    @Override
    public k.g_2 k() {
        return this.e;
    }
}
