package com.google.android.gms.tasks;

/** Stand-in for Play services' OnSuccessListener: told of a task's result. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
