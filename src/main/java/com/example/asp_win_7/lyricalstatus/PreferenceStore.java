/*
 * Wraps the app's default SharedPreferences so callers read ints and write ints and booleans by
 * key; each write goes through apply(), which updates the in-memory values at once and saves to
 * disk in the background.
 */
package com.example.asp_win_7.lyricalstatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private SharedPreferences prefs;
    private String prefix = "";

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

}
