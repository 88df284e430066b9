/*
 * Supplies the SharedPreferences file named by a PreferenceDelegate as a no-argument Kotlin
 * function. Each invoke opens the file through the application singleton in private mode, so
 * MyApplication must already exist.
 */
package app.advertising.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import sylavel.life.family.x.locator.gps.tracker.MyApplication;

public final class PrefsProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public final PreferenceDelegate config;

    public PrefsProvider(PreferenceDelegate preferenceDelegate) {
        // Arity 0 matches Function0.
        super(0);
        this.config = preferenceDelegate;
    }

    // Opens the preferences file named by the delegate
    @Override
    public SharedPreferences invoke() {
        return MyApplication.getInstance().getSharedPreferences(this.config.prefsName, Context.MODE_PRIVATE);
    }
}
