package app.advertising.identifier;

import android.content.SharedPreferences;

import kotlin.reflect.KProperty;

/**
 * A property kept in the SharedPreferences file prefsName under its key; the value has the
 * default's type: String, Boolean, Int or Long.
 */
public final class PreferenceDelegate<T> {
    public final String prefsName = "locator_prefs";
    public final String name;
    public final T defaultValue;
    /** Writes with commit() rather than apply(). */
    public final boolean commit;
    /** Asked for the file at each access, so that it is always the running app's. */
    private final PrefsProvider prefs = new PrefsProvider(this);

    public PreferenceDelegate(String name, T defaultValue) {
        this(name, defaultValue, false, 4);
    }

    /** Kotlin's default-argument form: bit 4 of mask leaves commit at its default, false. */
    public PreferenceDelegate(String name, T defaultValue, boolean commit, int mask) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.commit = (mask & 4) == 0 && commit;
    }

    public T getValue(Object thisRef, KProperty<?> property) {
        return getValue(property);
    }

    public void setValue(Object thisRef, KProperty<?> property, T value) {
        setValue(property, value);
    }

    @SuppressWarnings("unchecked")
    public T getValue(KProperty<?> property) {
        SharedPreferences preferences = prefs.invoke();
        Object value;
        if (defaultValue instanceof Long) {
            value = preferences.getLong(name, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = preferences.getInt(name, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = preferences.getBoolean(name, (Boolean) defaultValue);
        } else {
            value = preferences.getString(name, (String) defaultValue);
        }
        return (T) value;
    }

    public void setValue(KProperty<?> property, T value) {
        SharedPreferences.Editor editor = prefs.invoke().edit();
        if (value instanceof Long) {
            editor.putLong(name, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(name, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else {
            editor.putString(name, (String) value);
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
