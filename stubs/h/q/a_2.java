package h.q;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** Stand-in for the renamed Kotlin Charsets. */
public final class a_2 {
    public static final Charset a = Charsets.UTF_8;
}
