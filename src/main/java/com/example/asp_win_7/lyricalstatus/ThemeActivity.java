/*
 * Shows six theme thumbnails in a grid and, when one is tapped, restyles the editing screen by
 * writing straight to static views held on SCOTT_EditVideo, then returns RESULT_OK and closes. The
 * tapped position picks which of lyricsLayout, theme3Layout and theme4Layout is visible, and every
 * change is made to a view and to its matching "Hidden" view so the two stay alike. Those static
 * views must already be set when a tap arrives, since each branch calls methods on them. Opening
 * the screen and leaving it through back both run one ad step on the shared
 * StartActivity.adManager. The screen width read in onCreate sets the fixed text size used by
 * positions 1 and 5.
 */
package com.example.asp_win_7.lyricalstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.ModelClass.AdsHelper;
import com.example.asp_win_7.lyricalstatus.adapter.ThemeAdapter;
import com.example.asp_win_7.lyricalstatus.listener.ItemClickTouchListener;
import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;

public class ThemeActivity extends AppCompatActivity {


    /**
     * The order of these ids is the order of the grid, so list index equals the position handed to
     * onItemClick: index 0 (ic_no_theme) reaches branch 0, and so on up to index 5 reaching branch
     * 5.
     */
    ArrayList<Integer> themeIds = new ArrayList<>();

    ImageView backButton;

    RecyclerView themeList;
    ThemeAdapter adapter;

    /**
     * Filled in onCreate from the display metrics, in physical pixels; screenWidth decides the
     * square size in branches 1 and 5.
     */
    int screenWidth,screenHeight;
    /**
     * Runs the ad step, then lets the activity close; no setResult is called on this path, so the
     * caller receives RESULT_CANCELED rather than RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (AppSettings.isAdsEnabled(getApplicationContext()) == true){

            // If a shared helper exists it may show an interstitial now; otherwise one is created
            // and starts loading, so nothing is shown on this pass.
            if (StartActivity.adManager != null){
                StartActivity.adManager.showInterstitialRandomly();
            }else {
                // Kept in the static field so later screens reuse this helper instead of building
                // their own.
                StartActivity.adManager = new AdsHelper(ThemeActivity.this);
                StartActivity.adManager .loadInterstitialAd();
            }


        }
        // Called after the ad step whether or not an ad was shown, so back always closes the
        // screen.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Same ad step as onBackPressed, so a fresh visit can show an interstitial on entry as
        // well as on exit.
        if (AppSettings.isAdsEnabled(getApplicationContext()) == true){
            if (StartActivity.adManager != null){
                StartActivity.adManager.showInterstitialRandomly();
            }else {
                StartActivity.adManager = new AdsHelper(this);
                StartActivity.adManager .loadInterstitialAd();
            }

        }
        themeIds.add(R.drawable.ic_no_theme);
        themeIds.add(R.drawable.ic_image_1);
        themeIds.add(R.drawable.ic_image_2);
        themeIds.add(R.drawable.ic_themeimg_3);
        themeIds.add(R.drawable.theme4);
        themeIds.add(R.drawable.theme5);

        // Example: a 1080 pixel wide screen gives 450 by 450 squares in branches 1 and 5, while
        // exactly 720 gives 300 by 300, because the test is a strict greater-than.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Log.e("ThemeActivity", "onCreate: "+screenWidth );
        Log.e("ThemeActivity", "onCreate: "+screenHeight );
        backButton = (ImageView) findViewById(R.id.back);

        themeList = (RecyclerView) findViewById(R.id.recyclertheme);
        // Two columns, so the six themes fill three rows.
        themeList.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        adapter = new ThemeAdapter(getApplicationContext(),themeIds);
        themeList.setAdapter(adapter);
        // The listener reports the adapter position of the touched child, which indexes themeIds
        // directly.
        themeList.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), themeList, new ItemClickTouchListener.ItemClickCallback() {
            @Override
            public void onItemClick(View p_childView, int p_position) {
                // themeType is stored for every tapped position, even one outside 0 to 5. Such a position
                // matches no branch and leaves this screen open.
                SCOTT_EditVideo.themeType = p_position;
                // Plain theme: shows the lyrics layout, hides the other two layouts and restores
                // the default backgrounds, size and black text on the temp and second text views.
                // lyricsText and lyricsTextHidden are not touched here, so a circle background set
                // by position 1 or 5 stays on them.
                if(p_position == 0){

                    SCOTT_EditVideo.theme4Layout.setVisibility(View.GONE);
                    SCOTT_EditVideo.theme4LayoutHidden.setVisibility(View.GONE);

                    SCOTT_EditVideo.lyricsLayout.setVisibility(View.VISIBLE);
                    SCOTT_EditVideo.lyricsLayoutHidden.setVisibility(View.VISIBLE);

                    SCOTT_EditVideo.theme3Layout.setVisibility(View.GONE);
                    SCOTT_EditVideo.theme3LayoutHidden.setVisibility(View.GONE);

                    SCOTT_EditVideo.tempLyricsText.setBackgroundResource(R.drawable.textbg0);
                    SCOTT_EditVideo.lyricsText2.setBackgroundColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.tempLyricsTextHidden.setBackgroundResource(R.drawable.textbg0);
                    SCOTT_EditVideo.lyricsText2Hidden.setBackgroundColor(getResources().getColor(R.color.textcolor));

                    // One LayoutParams object, taken from tempLyricsText, is given to all four views, so they
                    // share one size.
                    ViewGroup.LayoutParams layoutParams = SCOTT_EditVideo.tempLyricsText.getLayoutParams();
                    // WRAP_CONTENT lets the views size to their text again, undoing the fixed
                    // square left by position 1 or 5.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    SCOTT_EditVideo.tempLyricsText.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.lyricsText2.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.tempLyricsTextHidden.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.lyricsText2Hidden.setLayoutParams(layoutParams);

                    SCOTT_EditVideo.tempLyricsText.setTextColor(getResources().getColor(R.color.black));
                    SCOTT_EditVideo.lyricsText2.setTextColor(getResources().getColor(R.color.black));
                    SCOTT_EditVideo.tempLyricsTextHidden.setTextColor(getResources().getColor(R.color.black));
                    SCOTT_EditVideo.lyricsText2Hidden.setTextColor(getResources().getColor(R.color.black));

                    // needsReset is set to true before finish in every matching branch.
                    SCOTT_EditVideo.needsReset = true;
                    // The result is set before finish so the caller's onActivityResult sees
                    // RESULT_OK; the Intent carries no extras.
                    setResult(RESULT_OK,new Intent(getApplicationContext(),SCOTT_EditVideo.class));
                    finish();
                }
                // Circle theme: shows the lyrics layout and gives six text views one fixed square
                // size plus textcolor text.
                if(p_position == 1){

                    SCOTT_EditVideo.theme4Layout.setVisibility(View.GONE);
                    SCOTT_EditVideo.theme4LayoutHidden.setVisibility(View.GONE);

                    SCOTT_EditVideo.lyricsLayout.setVisibility(View.VISIBLE);
                    SCOTT_EditVideo.lyricsLayoutHidden.setVisibility(View.VISIBLE);

                    SCOTT_EditVideo.theme3Layout.setVisibility(View.GONE);
                    SCOTT_EditVideo.theme3LayoutHidden.setVisibility(View.GONE);

                    // Only positions 1 and 5 style lyricsText and lyricsTextHidden.
                    SCOTT_EditVideo.lyricsText.setBackground(getResources().getDrawable(R.drawable.textview_bg_circle));
                    SCOTT_EditVideo.lyricsTextHidden.setBackground(getResources().getDrawable(R.drawable.textview_bg_circle));

                    // This one LayoutParams object is given to six views, lyricsText and
                    // lyricsTextHidden among them, and equal width and height make each a square.
                    ViewGroup.LayoutParams layoutParams = SCOTT_EditVideo.tempLyricsText.getLayoutParams();
                    // Sizes are raw pixels, not dp, so the same value looks smaller on denser
                    // screens of equal width.
                    if (screenWidth>720){
                        layoutParams.height = 450;
                        layoutParams.width = 450;
                    }else {
                        layoutParams.height = 300;
                        layoutParams.width = 300;
                    }



                    SCOTT_EditVideo.tempLyricsText.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.lyricsText2.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.lyricsText.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.lyricsTextHidden.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.tempLyricsTextHidden.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.lyricsText2Hidden.setLayoutParams(layoutParams);

                    // Every text view that got the square size also gets textcolor text, replacing
                    // the black set by position 0.
                    SCOTT_EditVideo.tempLyricsText.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.tempLyricsText.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsText2.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsText.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsTextHidden.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.tempLyricsTextHidden.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.tempLyricsTextHidden.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsText2Hidden.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsText2Hidden.setTextColor(getResources().getColor(R.color.textcolor));

                    SCOTT_EditVideo.needsReset = true;
                    setResult(RESULT_OK,new Intent(getApplicationContext(), SCOTT_EditVideo.class));
                    finish();
                }
                // Shows the lyrics layout and puts the textbg2 background on the two temp views
                // only; lyricsText2 and lyricsText2Hidden keep the background colour an earlier
                // theme gave them.
                if(p_position == 2){

                    SCOTT_EditVideo.theme4Layout.setVisibility(View.GONE);
                    SCOTT_EditVideo.theme4LayoutHidden.setVisibility(View.GONE);


                    SCOTT_EditVideo.lyricsLayout.setVisibility(View.VISIBLE);
                    SCOTT_EditVideo.lyricsLayoutHidden.setVisibility(View.VISIBLE);

                    SCOTT_EditVideo.theme3Layout.setVisibility(View.GONE);
                    SCOTT_EditVideo.theme3LayoutHidden.setVisibility(View.GONE);

                    SCOTT_EditVideo.tempLyricsText.setBackgroundResource(R.drawable.textbg2);

                    SCOTT_EditVideo.tempLyricsTextHidden.setBackgroundResource(R.drawable.textbg2);


                    // Only four views go back to WRAP_CONTENT; lyricsText and lyricsTextHidden are
                    // not in this list.
                    ViewGroup.LayoutParams layoutParams = SCOTT_EditVideo.tempLyricsText.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    SCOTT_EditVideo.tempLyricsText.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.lyricsText2.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.tempLyricsTextHidden.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.lyricsText2Hidden.setLayoutParams(layoutParams);

                    SCOTT_EditVideo.tempLyricsText.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.tempLyricsText.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsText2.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsText2.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.tempLyricsTextHidden.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.tempLyricsTextHidden.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsText2Hidden.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsText2Hidden.setTextColor(getResources().getColor(R.color.textcolor));

                    SCOTT_EditVideo.needsReset = true;
                    setResult(RESULT_OK,new Intent(getApplicationContext(),SCOTT_EditVideo.class));
                    finish();
                }
                // Swaps the lyrics layout for theme3Layout and styles no text views, so the text
                // keeps whatever look an earlier theme left on it.
                if(p_position == 3){

                    SCOTT_EditVideo.theme4Layout.setVisibility(View.GONE);
                    SCOTT_EditVideo.theme4LayoutHidden.setVisibility(View.GONE);


                    // Both lyricsLayout views are hidden here, so their text views are not shown
                    // while this theme is active.
                    SCOTT_EditVideo.lyricsLayout.setVisibility(View.GONE);
                    SCOTT_EditVideo.lyricsLayoutHidden.setVisibility(View.GONE);

                    SCOTT_EditVideo.theme3Layout.setVisibility(View.VISIBLE);
                    SCOTT_EditVideo.theme3LayoutHidden.setVisibility(View.VISIBLE);

                    SCOTT_EditVideo.needsReset = true;
                    setResult(RESULT_OK,new Intent(getApplicationContext(),SCOTT_EditVideo.class));
                    finish();
                }

                // Shows theme4Layout alone; as with position 3, no text view is restyled.
                if(p_position == 4){

                    // The other two layouts are hidden first, leaving only theme4Layout and its
                    // hidden twin visible.
                    SCOTT_EditVideo.lyricsLayout.setVisibility(View.GONE);
                    SCOTT_EditVideo.lyricsLayoutHidden.setVisibility(View.GONE);

                    SCOTT_EditVideo.theme3Layout.setVisibility(View.GONE);
                    SCOTT_EditVideo.theme3LayoutHidden.setVisibility(View.GONE);

                    SCOTT_EditVideo.theme4Layout.setVisibility(View.VISIBLE);
                    SCOTT_EditVideo.theme4LayoutHidden.setVisibility(View.VISIBLE);

                    // The flag and RESULT_OK are set here just as in the text-styling branches,
                    // though this branch changes visibility only.
                    SCOTT_EditVideo.needsReset = true;
                    setResult(RESULT_OK,new Intent(getApplicationContext(),SCOTT_EditVideo.class));
                    finish();

                }

                // Circle theme with the textview_bg_circle5 background; apart from that drawable,
                // its steps match position 1.
                if(p_position == 5){

                    SCOTT_EditVideo.theme4Layout.setVisibility(View.GONE);
                    SCOTT_EditVideo.theme4LayoutHidden.setVisibility(View.GONE);

                    SCOTT_EditVideo.lyricsLayout.setVisibility(View.VISIBLE);
                    SCOTT_EditVideo.lyricsLayoutHidden.setVisibility(View.VISIBLE);

                    SCOTT_EditVideo.theme3Layout.setVisibility(View.GONE);
                    SCOTT_EditVideo.theme3LayoutHidden.setVisibility(View.GONE);

                    // Same steps as position 1, but with a different circle drawable for lyricsText
                    // and lyricsTextHidden.
                    SCOTT_EditVideo.lyricsText.setBackground(getResources().getDrawable(R.drawable.textview_bg_circle5));
                    SCOTT_EditVideo.lyricsTextHidden.setBackground(getResources().getDrawable(R.drawable.textview_bg_circle5));




                    ViewGroup.LayoutParams layoutParams = SCOTT_EditVideo.tempLyricsText.getLayoutParams();

                    // Same pixel rule as position 1: wider than 720 gives 450 by 450, otherwise
                    // 300 by 300.
                    if (screenWidth>720){
                        layoutParams.height = 450;
                        layoutParams.width = 450;
                    }else {
                        layoutParams.height = 300;
                        layoutParams.width = 300;
                    }
                    // The shared LayoutParams object goes to the same six views as in position 1,
                    // so all of them take the same square size.
                    SCOTT_EditVideo.tempLyricsText.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.lyricsText2.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.lyricsText.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.lyricsTextHidden.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.tempLyricsTextHidden.setLayoutParams(layoutParams);
                    SCOTT_EditVideo.lyricsText2Hidden.setLayoutParams(layoutParams);

                    // textcolor text on all six views replaces the black that position 0 sets.
                    SCOTT_EditVideo.tempLyricsText.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.tempLyricsText.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsText2.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsText.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsTextHidden.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.tempLyricsTextHidden.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.tempLyricsTextHidden.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsText2Hidden.setTextColor(getResources().getColor(R.color.textcolor));
                    SCOTT_EditVideo.lyricsText2Hidden.setTextColor(getResources().getColor(R.color.textcolor));

                    // Set before finish so SCOTT_EditVideo sees the flag by the time it handles
                    // the result.
                    SCOTT_EditVideo.needsReset = true;
                    setResult(RESULT_OK,new Intent(getApplicationContext(), SCOTT_EditVideo.class));
                    finish();
                }
            }

            // Long presses are ignored; only a plain tap picks a theme.
            @Override
            public void onItemLongClick(View p_childView, int p_position) {

            }
        }));

        // The on-screen back button goes through onBackPressed, so it runs the same ad step and
        // also closes without a result.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }
}
