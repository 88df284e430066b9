package com.android.installreferrer.api;

import android.content.Context;

/**
 * Stand-in for Play's install-referrer client (an app-store service): it answers with no
 * referrer (FEATURE_NOT_SUPPORTED) unless a test's own call has set one in referrer.
 */
public class InstallReferrerClient {
    public static String referrer;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(referrer == null
                ? InstallReferrerResponse.FEATURE_NOT_SUPPORTED : InstallReferrerResponse.OK);
    }

    public ReferrerDetails getInstallReferrer() {
        return new ReferrerDetails(referrer);
    }

    public void endConnection() {
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }
}
