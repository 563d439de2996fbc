/*
 * Shows GalleryActivity.selectedImages in a two-column grid through OriginalCropAdapter.
 */
package com.example.asp_win_7.lyricalstatus.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.asp_win_7.lyricalstatus.GalleryActivity;
import com.example.asp_win_7.lyricalstatus.adapter.OriginalCropAdapter;
import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class CroppedImagesFragment extends Fragment {
    /**
     * Until a view is first created this holds its own empty list, and after that it holds
     * GalleryActivity's.
     */
    public static ArrayList<String> selectedImages = new ArrayList<>();
    OriginalCropAdapter croppedAdapter;
    RecyclerView selectedRecycler;

    // Inflates the layout and shows the selected images in a grid
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.cropandoriginalfragment,container,false);
        selectedRecycler=(RecyclerView)v.findViewById(R.id.selectedimagerecycler);
        selectedRecycler.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Only the reference is assigned, so this static field and GalleryActivity.selectedImages
        // name one list object, and a change made through either name is seen through both.
        selectedImages = GalleryActivity.selectedImages;
        croppedAdapter=new OriginalCropAdapter(getActivity(),selectedImages);
        selectedRecycler.setAdapter(croppedAdapter);
        return v;
    }
}
