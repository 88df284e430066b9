package b.r;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the renamed Room DatabaseConfiguration: a the helper factory, b the context, c the
 * file name, then the registered migrations and whether the main thread may query.
 */
public class a_2 {
    public final b.t.a.c_2.c a;
    public final Context b;
    public final String c;
    public final List<b.r.m.a_2> migrations;
    public final boolean allowMainThreadQueries;

    public a_2(b.t.a.c_2.c factory, Context context, String name, List<b.r.m.a_2> migrations,
               boolean allowMainThreadQueries) {
        this.a = factory;
        this.b = context;
        this.c = name;
        this.migrations = migrations;
        this.allowMainThreadQueries = allowMainThreadQueries;
    }
}
