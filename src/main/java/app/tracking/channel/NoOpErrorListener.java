package app.tracking.channel;

import c.b.d.p;
import c.b.d.t;

/**
 * Ignores errors from the token upload, so the pending flag keeps its value.
 */
public final class NoOpErrorListener implements p.a_2 {

    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public final void a(t it) {
    }
}
