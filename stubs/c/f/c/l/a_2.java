package c.f.c.l;

/** Stand-in for the renamed Firebase InstanceIdResult: b() gives the token. */
public class a_2 {
    private final String token;

    public a_2(String token) {
        this.token = token;
    }

    public String b() {
        return token;
    }
}
