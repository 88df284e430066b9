package com.google.android.gms.tasks;

/** Stand-in for Play services' OnCompleteListener: the published name of c.f.a.d.m.c_2. */
public interface OnCompleteListener<T> extends c.f.a.d.m.c_2<T> {
}
