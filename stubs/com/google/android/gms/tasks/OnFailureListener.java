package com.google.android.gms.tasks;

/** Stand-in for Play services' OnFailureListener: told of a task's exception. */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
