package c.b.c.a;

/** Stand-in for the renamed string-concatenation helper. */
public final class a_2 {
    public static String a(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String c(String first, String second) {
        return first + second;
    }
}
