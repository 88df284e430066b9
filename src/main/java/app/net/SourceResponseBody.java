/*
 * A response body over an already opened source: both accessors return exactly what the
 * constructor received, and the inherited close() closes that same source quietly.
 */
package app.net;

import okio.BufferedSource;

public class SourceResponseBody extends ResponseBody {
    public final long contentLength;
    public final BufferedSource source;

    public SourceResponseBody(long length, BufferedSource source) {
        this.contentLength = length;
        this.source = source;
    }

    @Override
    public long contentLength() {
        return this.contentLength;
    }

    @Override
    public BufferedSource source() {
        return this.source;
    }
}
