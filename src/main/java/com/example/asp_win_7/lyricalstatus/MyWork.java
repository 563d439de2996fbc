/*
 * Lists the saved creations found in AppUtils.getAppDir in a grid. Any file there whose name
 * contains "temp" is deleted instead of listed. The rest are shown in reverse of listing order.
 * Tapping an item sets AppSettings.openedFromCreations and opens SCOTT_Play with the file's path.
 * creationPaths is static and shared with the grid adapter, and it is refilled in both onCreate
 * and onResume.
 */
package com.example.asp_win_7.lyricalstatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AdsHelper;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppUtils;
import com.example.asp_win_7.lyricalstatus.ModelClass.SCOTT_Play;
import com.example.asp_win_7.lyricalstatus.adapter.MyWorkAdapter;
import com.techno.mypiclyricalvideo.status.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyWork extends AppCompatActivity {

    MyWorkAdapter adapter;
    GridView gridView;
    ImageView backButton;
    TextView titleText;
    String appName;
    public static Activity activity;
    File[] files = null;
    /**
     * Static; the grid adapter is built on this same list object.
     */
    public static ArrayList<String> creationPaths = new ArrayList<>();

    /**
     * Clears first, so repeated calls never duplicate entries. A missing folder makes listFiles
     * return null, leaving the list empty. Only the returned order is reversed: [a, temp1, b]
     * deletes temp1 and yields [b, a].
     */
    public void loadCreations() {
        creationPaths.clear();
        File childFile;
        File file = new File(AppUtils.getAppDir(getApplicationContext()));
        File[] fileArray = file.listFiles();
        if (fileArray != null) {
            for (int i = 0;
                 i < fileArray.length;
                 i += 1
                    ) {
                childFile = fileArray[i];
                if (childFile.getName().contains("temp")) {
                    childFile.delete();
                } else {
                    creationPaths.add(childFile.getAbsolutePath());
                }
            }
            Collections.reverse(creationPaths);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycreation);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;



        if (AppSettings.isAdsEnabled(getApplicationContext())) {
            if (StartActivity.adManager != null) {
                StartActivity.adManager.showInterstitialRandomly();
            } else {
                StartActivity.adManager = new AdsHelper(this);
                StartActivity.adManager.loadInterstitialAd();
            }
        }
        appName = getResources().getString(R.string.app_name);
        // Installs a VM policy built from a default builder, which replaces any earlier
        // process-wide policy, such as a file URI exposure check.
        StrictMode.VmPolicy.Builder vmPolicy = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicy.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            vmPolicy.detectFileUriExposure();
        }
        gridView = (GridView) findViewById(R.id.gridview);
        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Filled before the adapter is created, so the grid's first draw already has the entries.
        loadCreations();
        adapter = new MyWorkAdapter(this, creationPaths);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tells the player the path came from this list.
                AppSettings.openedFromCreations = true;
                Intent intent = new Intent(getApplicationContext(), SCOTT_Play.class);
                intent.putExtra("path", creationPaths.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refills the same static list the adapter holds, picking up files added or removed while
        // this screen was away, then lets the grid show it.
        loadCreations();
        adapter.notifyDataSetChanged();
    }
}
