package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

/** Stand-in for Firebase's push message: d is its Bundle, e its data map, null until filled. */
public final class RemoteMessage {
    public final Bundle d;
    public Map<String, String> e;

    public RemoteMessage(Bundle bundle) {
        this.d = bundle;
    }
}
