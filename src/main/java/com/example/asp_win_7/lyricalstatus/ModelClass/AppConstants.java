/*
 * Process-wide settings kept in mutable static fields, which any screen can read and write.
 * Nothing here resets them, so a value set by one screen stays visible to the others for the life
 * of the process. The two font arrays are parallel lists of asset files and display labels.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AppConstants {

    public static int videoWidth = 1920;
    public static int videoHeight = 1080;
    public static int previewWidth = 722;
    public static int previewHeight = 712;
    public static double slideDuration;
    public static Bitmap bitmap;
    public static int margin = 8;

    public  static int sourceMode = 0;
    public static String folderName = "mycut";
    public static String songPath;
    public static String fontFile;

    /**
     * Starts empty and is shared by every reader; nothing in this class clears it, so whoever
     * fills it must empty it first.
     */
    public static ArrayList<String> lyricLines = new ArrayList<>();

    public static String outputName = "output";

    /**
     * File names under the fonts asset folder that FontSpinnerAdapter loads. fontNames holds the
     * label for the same index, so both arrays need the same length and order (13 entries each).
     */
    public static String [] fontFiles = new String [] {
            "AllertaStencil.ttf",
            "Arcon.otf",
            "Arvo.ttf",
            "BerkshireSwash.ttf",
            "BlackoutTwoAM.ttf",
            "Bodoni.ttf",
            "Edo.ttf",
            "Glegoo.ttf",
            "Gloop.ttf",
            "Heart.ttf",
            "Hillock.ttf",
            "LoveloLineBold.otf",
            "UnderwoodChampion.ttf"};

    public static String [] fontNames = new String [] {
            "AllertaStencil",
            "Arcon",
            "Arvo",
            "BerkshireSwash",
            "Blackout Two AM",
            "Bodoni",
            "Edo",
            "Glegoo",
            "Gloop",
            "Heart",
            "Hillock",
            "Lovelo Line Bold",
            "Underwood Champion"
    };


}
