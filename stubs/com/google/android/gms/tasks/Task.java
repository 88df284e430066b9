package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

import c.f.a.d.m.c_2;
import c.f.a.d.m.d_2;
import c.f.a.d.m.e_2;
import c.f.a.d.m.g_2;

/**
 * Stand-in for Play services' Task, as a subtype of the renamed c.f.a.d.m.g_2: a task that is
 * already complete, with a result or an exception. Listeners run on the main thread, as there.
 */
public class Task<T> extends g_2<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    @Override
    public boolean d() {
        return exception == null;
    }

    @Override
    public T b() {
        return result;
    }

    public boolean isSuccessful() {
        return d();
    }

    public T getResult() {
        return b();
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(Executor executor, c_2<? super T> listener) {
        executor.execute(() -> listener.onComplete(castForListener()));
        return this;
    }

    public Task<T> addOnSuccessListener(e_2<? super T> listener) {
        if (exception == null) {
            TaskExecutors.MAIN_THREAD.execute(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(d_2 listener) {
        if (exception != null) {
            TaskExecutors.MAIN_THREAD.execute(() -> listener.onFailure(exception));
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private <S> g_2<S> castForListener() {
        return (g_2<S>) this;
    }
}
