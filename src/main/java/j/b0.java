package j;

import java.io.Closeable;

public abstract class b0 implements Closeable {
    /**
     * Length reported by the subclass; a0 returns the value given at construction.
     */
    public abstract long b();

    // Closes the underlying source
    @Override
    public void close() {
        j.e0.c_2.a(k());
    }

    public abstract k.g_2 k();
}
