/*
 * Photo picker with Album and Photo tabs in a non-swiping pager, a horizontal strip of the picked
 * images and a count. The picked paths live in the static selectedImages list. The strip adapter
 * wraps that same list, and CropAndOriginalAcivity reads it later. The next step opens only when
 * exactly 8 images are picked. Back restarts this screen instead of leaving when
 * AppSettings.reloadOnBack is set.
 */
package com.example.asp_win_7.lyricalstatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.ModelClass.AdsHelper;
import com.example.asp_win_7.lyricalstatus.adapter.SectionsPagerAdapter;
import com.example.asp_win_7.lyricalstatus.adapter.SelectedImagesAdapter;
import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity {
    /**
     * Static, so picks outlive this activity; the strip adapter is given this same list object.
     */
    public static ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Static; assigned in onCreate and refreshed in onResume.
     */
    public static TextView totalText;
    static RecyclerView selectedRecycler;
    public static SelectedImagesAdapter selectedAdapter;
    public static Activity activity;
    ImageView doneButton;
    ImageView backButton;
    LinearLayout headLayout;
    LinearLayout headLayout2;
    TabLayout tabLayout;
    SectionsPagerAdapter pagerAdapter;
    NonSwipeableViewPager viewPager;
    RelativeLayout clickLayout;
    PreferenceStore prefs;

    @Override
    public void onBackPressed() {


        // Restarts the screen with its own intent and no transition animation either way. It then
        // clears the flag, so the next back press leaves normally; this path shows no ad.
        if (AppSettings.reloadOnBack){
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
            AppSettings.reloadOnBack = false;
        } else {
            // If ads are enabled, shows an interstitial through the shared manager, or creates it
            // and loads an ad, before leaving.
            if (AppSettings.isAdsEnabled(getApplicationContext())) {
                if (StartActivity.adManager != null) {
                    StartActivity.adManager.showInterstitialRandomly();
                } else {
                    StartActivity.adManager = new AdsHelper(this);
                    StartActivity.adManager.loadInterstitialAd();
                }
            }

            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        if (AppSettings.isAdsEnabled(getApplicationContext())) {
            if (StartActivity.adManager != null) {
                StartActivity.adManager.showInterstitialRandomly();
            } else {
                StartActivity.adManager = new AdsHelper(this);
                StartActivity.adManager.loadInterstitialAd();
            }
        }

        activity = this;

        prefs = new PreferenceStore(getApplicationContext());

        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager_callblk);
        backButton = (ImageView) findViewById(R.id.back);
        doneButton = (ImageView) findViewById(R.id.done);
        clickLayout = (RelativeLayout) findViewById(R.id.clicklay);
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly 8 picks are required; fewer or more just show a toast.
                if (selectedImages.size()==8) {
                    startActivity(new Intent(getApplicationContext(), CropAndOriginalAcivity.class));
                }
                else{
                    Toast.makeText(getApplicationContext(),"Select total 8 images to make a video",Toast.LENGTH_SHORT).show();
                }

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_callblk);
        tabLayout.setupWithViewPager(viewPager);
        headLayout = (LinearLayout) findViewById(R.id.head_lay);
        headLayout2 = (LinearLayout) findViewById(R.id.head_lay2);




        selectedRecycler = (RecyclerView) findViewById(R.id.rcvselected);
        totalText = (TextView) findViewById(R.id.listtotal);
        // Shows the count in parentheses, for example "(3)" for three picks.
        totalText.setText("(" + selectedImages.size() + ")");
        selectedRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the shared list itself.
        selectedAdapter = new SelectedImagesAdapter(getApplicationContext(), selectedImages);
        selectedRecycler.setAdapter(selectedAdapter);




        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Labels tab 0 "Album" and tab 1 "Photo" through a custom view on each tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.harry_fullscreen_id_custom_tab, null);
            TextView tabtxt = (TextView) view.findViewById(R.id.tabtxt);
            tabtxt.setTextSize(15);
            if (i == 0) {
                tabtxt.setText("Album");
            }
            if (i == 1) {
                tabtxt.setText("Photo");
            }
            tabLayout.getTabAt(i).setCustomView(view);
        }
        // The pager ignores swipes, so the selected tab moves the pager.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



    }

    /**
     * Refreshes the count before super.onResume, picking up picks changed while another screen was
     * on top.
     */
    @Override
    protected void onResume() {
        totalText.setText("(" + GalleryActivity.selectedImages.size() + ")");
        super.onResume();
    }
}
