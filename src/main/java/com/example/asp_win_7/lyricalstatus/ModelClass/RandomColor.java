/*
 * Picks one of five fixed colours at random, each written as eight hex digits that
 * Color.parseColor reads as alpha, red, green, blue.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.graphics.Color;

import java.util.Random;

public class RandomColor  {
    private static String[] hexColors = new String[]{"8cffd800", "8cff0072", "8c00b4ff", "8c0be100", "8cff7200"};

    public static int randomColor() {
        return Color.parseColor("#"+hexColors[new Random().nextInt(hexColors.length)]);
    }
}
