/*
 * Keeps only the referrer string; the library's timestamps are absent here.
 */
package com.android.installreferrer.api;

/** Stand-in for Play's install-referrer details. */
public final class ReferrerDetails {
    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
