package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/** Stand-in for Firebase's instance id (a push service): one token that this install keeps. */
public final class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(new InstanceIdResult(token), null);
    }
}
