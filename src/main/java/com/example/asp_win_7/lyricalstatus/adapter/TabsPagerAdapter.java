/*
 * Supplies the two pages of the crop pager, the cropped images first and the selected images
 * second. getItem also records in AppSettings.isFirstTab which page it is creating.
 */
package com.example.asp_win_7.lyricalstatus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.fragments.CroppedImagesFragment;
import com.example.asp_win_7.lyricalstatus.fragments.SelectedImagesFragment;

public class TabsPagerAdapter  extends FragmentPagerAdapter {

    CroppedImagesFragment firstFragment;
    SelectedImagesFragment secondFragment;


    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);

    }



    @Override
    public Fragment getItem(int index) {

        switch (index) {
            case 0:
                // getItem runs only when the pager creates a fragment, so the flag records the
                // page created most recently, not a later switch between tabs.
                AppSettings.isFirstTab = true;
                firstFragment = new CroppedImagesFragment();
                return firstFragment;
            case 1:
                AppSettings.isFirstTab = false;
                secondFragment = new SelectedImagesFragment();
                return secondFragment;
        }

        // Any index other than 0 or 1 returns null, so getCount must stay at 2.
        return null;
    }

    @Override
    public int getCount() {

        return 2;
    }




}
