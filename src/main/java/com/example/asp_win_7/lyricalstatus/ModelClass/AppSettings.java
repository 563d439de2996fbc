/*
 * Process-wide static flags and values that the screens read and write, plus small helpers for
 * network state, song-time text and the working folder. isAdsEnabled combines the ad server's
 * priority with isOnline, so ads are asked for only when both allow it. Nothing here is written to
 * storage.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.Locale;

/**
 * Static settings and checks shared by the screens. Values last only as long as the process.
 */
public class AppSettings {

    /**
     * Ad priority from the ad server. StartActivity sets 3 when the device is offline, and 3 turns
     * the ads off.
     */
    public static int priority = 0;
    /**
     * Divisor of AdsHelper's random show check; it must not be 0.
     */
    public static int adFrequency = 2;
    /**
     * Preference key that records a rate-button press, so the rate dialog is not shown again.
     */
    public static String rateAppKey = "rate_app";

    public static boolean hideHome = false;
    public static boolean reloadOnBack = false;
    public static boolean openedFromCreations = false;
    public static boolean cropMode = false;
    public static boolean fitXY = false;
    public static boolean folderSelected = false;
    public static boolean isFirstTab = true;
    public static boolean isTextMode = false;
    /**
     * True for the square video format chosen in SelectedImageActivity, false for portrait.
     */
    public static boolean squareMode = false;

    /**
     * Package-private, so outside ModelClass it can only be changed through setSelectedAlbum.
     */
    static int selectedAlbum;

    /**
     * Online means a ConnectivityManager exists and its active network reports connected. A
     * missing service or no active network gives false instead of throwing.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Ads are asked for only while online and while the ad server has not turned them off.
     */
    public static boolean isAdsEnabled(Context context) {
        // priority is tested first, so when it is 3 no connectivity lookup is made at all.
        return priority != 3 && isOnline(context);
    }

    /**
     * Song time as minutes and seconds, for example 75 seconds as "1:15".
     */
    public static String formatDuration(Context context, int seconds) {
        // Integer division gives whole minutes and the remainder is padded to two digits: 5 gives
        // "0:05" and 600 gives "10:00". Locale.US keeps the digits ASCII whatever the device
        // language.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The working folder that holds the frames, blur images and song of the video being made.
     */
    public static File getDataFolder(Context context) {
        // Only wraps AppUtils' hidden directory path in a File; the folder is not created here.
        return new File(AppUtils.getHiddenAppDir(context));
    }

    public static void setSelectedAlbum(int position) {
        selectedAlbum = position;
    }
}
