package com.google.android.gms.tasks;

/** Stand-in for Play services' OnSuccessListener: the published name of c.f.a.d.m.e_2. */
public interface OnSuccessListener<T> extends c.f.a.d.m.e_2<T> {
}
