package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

/** Stand-in for Firebase's push message: bundle is its Bundle, data its data map, null until filled. */
public final class RemoteMessage {
    public final Bundle bundle;
    public Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
