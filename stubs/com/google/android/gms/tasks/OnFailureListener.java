package com.google.android.gms.tasks;

/** Stand-in for Play services' OnFailureListener: the published name of c.f.a.d.m.d_2. */
public interface OnFailureListener extends c.f.a.d.m.d_2 {
}
