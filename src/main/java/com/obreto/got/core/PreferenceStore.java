/*
 * Wraps the private flashlight_settings preferences file with a boolean get and put. Writes use
 * apply(), so they reach memory at once and the disk later; a read right after a put, even through
 * another wrapper, sees the new value.
 */
package com.obreto.got.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class PreferenceStore {

    public SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("flashlight_settings", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        // SharedPreferences caches the file itself, so a new wrapper per call costs little.
        return new PreferenceStore(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
