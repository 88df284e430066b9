package app.advertising.identifier;

import android.content.SharedPreferences;

import h.m.c.g_2;

import sylavel.life.family.x.locator.gps.tracker.MyApplication;

/**
 * Lazily supplies the SharedPreferences file whose name comes from the delegate's prefsName.
 */
public final class PrefsProvider extends g_2 implements h.m.b.a_2<SharedPreferences> {
    public final PreferenceDelegate config;

    public PrefsProvider(PreferenceDelegate preferenceDelegate) {
        super(0);
        this.config = preferenceDelegate;
    }

    // Opens the preferences file named by the delegate
    @Override
    public SharedPreferences invoke() {
        // Mode 0 is Context.MODE_PRIVATE.
        return MyApplication.getInstance().getSharedPreferences(this.config.prefsName, 0);
    }
}
