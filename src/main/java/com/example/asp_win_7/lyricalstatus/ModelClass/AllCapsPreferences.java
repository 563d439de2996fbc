/*
 * Stores one on/off flag under the key ALL_CAPS in a private preferences file named after the
 * app's name string, and reads it back as false until something sets it.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.content.Context;
import android.content.SharedPreferences;

import com.techno.mypiclyricalvideo.status.R;

public class AllCapsPreferences {
    private static String appName;
    private SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public AllCapsPreferences(Context context) {
        // The file name comes from the app name resource, so every instance opens the same
        // preferences file.
        appName = context.getResources().getString(R.string.app_name);
        prefs = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void setAllCaps(boolean allCaps) {
        editor.putBoolean("ALL_CAPS", allCaps);
        // commit writes synchronously before returning, so an isAllCaps call made right after sees
        // the new value.
        editor.commit();
    }

    public boolean isAllCaps() {
        return prefs.getBoolean("ALL_CAPS", false);
    }
}
