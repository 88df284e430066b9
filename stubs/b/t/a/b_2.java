package b.t.a;

/** Stand-in for the renamed SupportSQLiteDatabase; b.t.a.f.a_2 is the one kind there is. */
public interface b_2 {
}
