package app.net;

import java.io.Closeable;

import okhttp3.internal.Util;
import okio.BufferedSource;

public abstract class ResponseBody implements Closeable {
    /**
     * Length reported by the subclass; SourceResponseBody returns the value given at construction.
     */
    public abstract long contentLength();

    // Closes the underlying source
    @Override
    public void close() {
        Util.closeQuietly(source());
    }

    public abstract BufferedSource source();
}
