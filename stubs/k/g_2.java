package k;

import java.io.Closeable;

/** Stand-in for the renamed Okio source: something that can be closed. */
public interface g_2 extends Closeable {
}
