package j.e0;

import java.io.Closeable;

/** Stand-in for the renamed OkHttp utility: closes quietly, passing on only runtime errors. */
public final class c_2 {
    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }
}
