/*
 * Supplies the two pages of the gallery pager. Index 0 is the album folder view and index 1 is the
 * all-photos grid. Any other index returns null, so getCount must stay at 2.
 */
package com.example.asp_win_7.lyricalstatus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.asp_win_7.lyricalstatus.fragments.AlbumFolderFragment;
import com.example.asp_win_7.lyricalstatus.fragments.PhotoGridFragment;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Each field holds the instance most recently created for its page. FragmentPagerAdapter calls
     * getItem only when the fragment is not already in the FragmentManager.
     */
    AlbumFolderFragment firstFragment;
    PhotoGridFragment secondFragment;

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);


    }



    @Override
    public Fragment getItem(int index) {

        switch (index) {
            case 0:
                firstFragment = new AlbumFolderFragment();
                return firstFragment;
            case 1:
                secondFragment = new PhotoGridFragment();
                return secondFragment;
        }

        return null;
    }

    @Override
    public int getCount() {

        // get item count - equal to number of tabs
        return 2;
    }


}
