package com.android.installreferrer.api;

/** Stand-in for Play's install-referrer listener. */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
