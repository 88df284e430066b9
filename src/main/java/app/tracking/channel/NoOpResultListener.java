package app.tracking.channel;

import c.b.d.p;
import c.b.d.t;

/**
 * Ignores errors from the drive data upload, so stored rows stay in the table.
 */
public final class NoOpResultListener implements p.a_2 {

    public static final NoOpResultListener INSTANCE = new NoOpResultListener();

    @Override
    public final void a(t it) {
    }
}
