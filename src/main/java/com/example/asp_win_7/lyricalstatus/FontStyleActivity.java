/*
 * Shows the bundled fonts and an all-caps switch. Picking a font loads it from the "fonts/" assets
 * folder and sets it directly on the static lyric text views of SCOTT_EditVideo. It then raises
 * SCOTT_EditVideo.needsReset and finishes with RESULT_OK. The switch flips a value kept by
 * AllCapsPreferences, and updateSwitchIcon redraws the icon from the stored value rather than from
 * local state. A font pick relies on those static views already being set.
 */
package com.example.asp_win_7.lyricalstatus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AdsHelper;
import com.example.asp_win_7.lyricalstatus.ModelClass.AllCapsPreferences;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppConstants;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.adapter.FontSpinnerAdapter;
import com.techno.mypiclyricalvideo.status.R;

public class FontStyleActivity extends AppCompatActivity {

    /**
     * Reads the stored flag each time; it is called once at the end of onCreate and again after
     * every toggle.
     */
    void updateSwitchIcon() {
        if (capitalSettings.isAllCaps()) {
            capitalSwitch.setImageResource(R.drawable.ic_switch_on);
        } else {
            capitalSwitch.setImageResource(R.drawable.ic_switch_off);
        }
    }

    ListView fontList;
    ImageView backButton;
    ImageView capitalSwitch;
    AllCapsPreferences capitalSettings;

    @Override
    public void onBackPressed() {
        // If ads are enabled, shows an interstitial through the shared manager, or creates the
        // manager and loads an ad, before the usual back handling.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_style);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        if (AppSettings.isAdsEnabled(getApplicationContext())) {
            if (StartActivity.adManager != null) {
                StartActivity.adManager.showInterstitialRandomly();
            } else {
                StartActivity.adManager = new AdsHelper(this);
                StartActivity.adManager.loadInterstitialAd();
            }
        }

        // Must exist before updateSwitchIcon runs at the end of onCreate.
        capitalSettings = new AllCapsPreferences(this);
        backButton = (ImageView) findViewById(R.id.back);
        capitalSwitch = (ImageView) findViewById(R.id.capitalswitch);
        fontList = (ListView) findViewById(R.id.spinlist);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        capitalSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the stored value, then refreshes the icon so it matches the new value.
                capitalSettings.setAllCaps(!(capitalSettings.isAllCaps()));
                updateSwitchIcon();
            }
        });

        // fontFiles and fontNames are parallel arrays; a list position picks the matching entry of
        // fontFiles below.
        fontList.setAdapter(new FontSpinnerAdapter(getApplicationContext(), AppConstants.fontFiles, AppConstants.fontNames));
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Records the chosen file name in the shared AppConstants so other screens can
                // read the current font.
                AppConstants.fontFile = AppConstants.fontFiles[position];

                SCOTT_EditVideo.customTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + AppConstants.fontFile);



                // Every lyric view and its "Hidden" counterpart gets the same typeface, so the two
                // copies stay alike.
                SCOTT_EditVideo.lyricsText4.setTypeface(SCOTT_EditVideo.customTypeface);
                SCOTT_EditVideo.lyricsText.setTypeface(SCOTT_EditVideo.customTypeface);
                SCOTT_EditVideo.lyricsText2.setTypeface(SCOTT_EditVideo.customTypeface);
                SCOTT_EditVideo.lyricsText3.setTypeface(SCOTT_EditVideo.customTypeface);
                SCOTT_EditVideo.lyricsText4Top.setTypeface(SCOTT_EditVideo.customTypeface);
                SCOTT_EditVideo.lyricsText3b.setTypeface(SCOTT_EditVideo.customTypeface);

                SCOTT_EditVideo.lyricsTextHidden.setTypeface(SCOTT_EditVideo.customTypeface);
                SCOTT_EditVideo.lyricsText3Hidden.setTypeface(SCOTT_EditVideo.customTypeface);
                SCOTT_EditVideo.lyricsText2Hidden.setTypeface(SCOTT_EditVideo.customTypeface);

                SCOTT_EditVideo.lyricsText3bHidden.setTypeface(SCOTT_EditVideo.customTypeface);
                SCOTT_EditVideo.lyricsText4Hidden.setTypeface(SCOTT_EditVideo.customTypeface);
                SCOTT_EditVideo.tempLyricsText.setTypeface(SCOTT_EditVideo.customTypeface);

                SCOTT_EditVideo.lyricsText4TopHidden.setTypeface(SCOTT_EditVideo.customTypeface);

                SCOTT_EditVideo.tempLyricsTextHidden.setTypeface(SCOTT_EditVideo.customTypeface);

                SCOTT_EditVideo.needsReset = true;

                // Returns to the caller with RESULT_OK and closes this screen right after the font
                // is applied.
                setResult(Activity.RESULT_OK, new Intent(getApplicationContext(), SCOTT_EditVideo.class));
                finish();


            }
        });


        // Sets the initial icon from the stored all-caps value.
        updateSwitchIcon();




    }
}
