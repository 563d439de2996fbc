/*
 * Lets the user browse songs by category in tabs, preview one, and then open the lyric video
 * editor. The tabs come from a fixed category array, and selecting one calls loadSongs. loadSongs
 * fetches that category's list through Retrofit into the static songUrls and songNames lists that
 * SongListFragment reads, then refreshes that fragment's adapter. A "getmusicdata" broadcast
 * carrying a path and a name starts playback through playSong, and a Handler loop mirrors the
 * MediaPlayer's progress on the seek bar and time labels. The done button stops playback and runs
 * LyricsLoadTask, which reads the lyrics file from the hidden app directory and opens
 * SCOTT_EditVideo only when lines were loaded.
 */
package com.example.asp_win_7.lyricalstatus;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asp_win_7.lyricalstatus.ModelClass.AdsHelper;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppConstants;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppUtils;
import com.example.asp_win_7.lyricalstatus.ModelClass.LyricsLoader;
import com.example.asp_win_7.lyricalstatus.api.LyricsApi;
import com.example.asp_win_7.lyricalstatus.api.ServiceBuilder;
import com.example.asp_win_7.lyricalstatus.api.SongListResponse;
import com.example.asp_win_7.lyricalstatus.fragments.SongListFragment;
import com.techno.mypiclyricalvideo.status.R;

import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SelectsongActivityNew extends AppCompatActivity {

    /**
     * Title of the tab currently shown; SongPagerAdapter passes it to each new SongListFragment.
     */
    public static String selectedCategory;
    public static int selectedTab;
    /**
     * Parallel lists filled by loadSongs, where index i of songUrls and of songNames describe the
     * same song; they are static so the fragment reads the same instances this screen clears and
     * refills.
     */
    public static ArrayList<String> songUrls = new ArrayList<>();
    public static ArrayList<String> songNames = new ArrayList<>();
    PreferenceStore prefs;
    ImageView backButton, doneButton;
    /**
     * Tab order and titles: getCount and getPageTitle both read this array, so each name here is
     * one tab and one server folder looked up by loadSongs.
     */
    String[] categories = {"Feeling", "Sad", "Love", "Romantic", "Friendship", "Tamil", "Punjabi", "Birthday", "OldSong", "Family", "Rain", "English", "Gujarati", "Telugu", "Dialogue", "Marathi", "Bhojpuri", "Rajasthani"};
    int tabPosition = 0;
    SeekBar seekBar;

    /**
     * Mirrors the play/pause button; starts true because playSong begins playback on its own.
     */
    Boolean isPlaying=true;
    TextView songNameText,remainingText,totalText;
    ImageView playPauseButton;
    /**
     * Position in milliseconds saved on pause, used to seek the recreated player on resume.
     */
    int pausedPosition=0;

    /**
     * Static so the static stopSong can stop and release it; null whenever nothing is loaded.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * The once-a-second progress loop; stopSong removes the runnable from this handler.
     */
    public static Handler progressHandler;
    public static Runnable progressRunnable;

    String songPath;
    RelativeLayout bottomLayout;
    /**
     * Result of the last URL split in loadSongs, where index 1 is the part after the category
     * folder.
     */
    String[] urlParts;
    BroadcastReceiver musicReceiver;


    static ProgressDialog progressDialog;

    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    public static SelectsongActivityNew.SongPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_song);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Static reference to this screen, kept alongside the other static state.
        activity = this;

        musicReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sender supplies "songpath" and "songname"; playback starts only when both
                // are present.
                songPath = intent.getStringExtra("songpath");
                Log.e("SelectsongActivityNew", "onReceive: " + songPath);
                selectedSongName = intent.getStringExtra("songname");
                if (songPath != null & selectedSongName != null) {
                    playSong(songPath, selectedSongName);
                }
            }
        };
        // Registered once for the life of the screen; onDestroy unregisters it.
        registerReceiver(musicReceiver, new IntentFilter("getmusicdata"));

        prefs = new PreferenceStore(getApplicationContext());
        // Tab to open first, from the "tabp" extra, defaulting to the first tab.
        tabPosition = getIntent().getIntExtra("tabp", 0);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        // Stored statically because LyricsLoadTask is a static nested class with no reference to
        // this activity.
        appContext = getApplicationContext();
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doneButton = (ImageView) findViewById(R.id.done);

        tabLayout = (TabLayout) findViewById(R.id.tabsong);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager_callblk);

        // Must run before the loop below, since setupWithViewPager creates the tabs whose count
        // the loop walks.
        setupViewPager(viewPager);
        // Create A Custom View
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            View customTab = LayoutInflater.from(this).inflate(R.layout.harry_fullscreen_id_custom_tab, null);
            TextView txt = (TextView) customTab.findViewById(R.id.tabtxt);
            txt.setTextSize(13);
            // Tab i matches categories[i] because getCount returns categories.length.
            txt.setText(categories[i]);
            tabLayout.getTabAt(i).setCustomView(customTab);
        }
        // The initial category is the first tab's title, taken from the adapter rather than from
        // tabPosition.
        selectedCategory = String.valueOf(pagerAdapter.getPageTitle(0));

        if (selectedCategory != null) {
            loadSongs(selectedCategory);
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only an actual change of tab reaches this listener; reselecting the same tab
                // does nothing.
                selectedTab = tab.getPosition();
                selectedCategory = String.valueOf(pagerAdapter.getPageTitle(selectedTab));
                if (selectedCategory.length()!=0) {
                    loadSongs(selectedCategory);
                }
                if (SongListFragment.songAdapter != null) {
                    SongListFragment.songAdapter.refresh();
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        if (selectedCategory != null) {
            loadSongs(selectedCategory);
            // Moves the pager to the tab the caller asked for through "tabp".
            viewPager.setCurrentItem(tabPosition);
        }

        songNameText = (TextView) findViewById(R.id.songname);
        remainingText = (TextView) findViewById(R.id.progessduration);
        totalText = (TextView) findViewById(R.id.totlprogessduration);
        playPauseButton=(ImageView)findViewById(R.id.playpause);
        seekBar=(SeekBar)findViewById(R.id.seekBarPlaySong);
        bottomLayout= (RelativeLayout)findViewById(R.id.botoom);
        // Created on the main thread, so the progress runnable runs there and may touch the views.
        progressHandler=new Handler();

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the editor opens; parseLyrics never reads the
                // argument passed to the task.
                stopSong();
                new SelectsongActivityNew.LyricsLoadTask().execute(new String[]{""});
            }
        });
    }

    /**
     * One neighbouring page on each side is kept alive; the pager is also bound to the tabs so
     * both stay in step.
     */
    private void setupViewPager(ViewPager pager) {
        pagerAdapter = new SelectsongActivityNew.SongPagerAdapter(getSupportFragmentManager());
        // Set Tabs inside Toolbar
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        pager.setOffscreenPageLimit(1);
    }

    /**
     * Creates a fresh SongListFragment for each page from the static lists as they are at that
     * moment.
     */
    public class SongPagerAdapter extends FragmentStatePagerAdapter {

        public SongPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (SongListFragment.songAdapter != null) {
                SongListFragment.songAdapter.refresh();
            }

            // The fragment gets the current selectedCategory and list references when it is
            // created, not the values for its own position.
            return SongListFragment.newInstance(position, selectedCategory, songUrls, songNames, urlParts);
        }

        @Override
        public int getCount() {
            return categories.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories[position];
        }
    }

    /**
     * Does nothing when no player exists, so the repeated calls from onPause, onResume,
     * onBackPressed and the done button have no effect after the first; the player is released and
     * nulled before the progress loop is cancelled.
     */
    public static void stopSong() {//method to stop song
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (progressHandler != null)
                progressHandler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Shows a blocking dialog, then fetches asynchronously; every outcome path dismisses the
     * dialog.
     */
    public void loadSongs(final String category) {
        progressDialog.show();
        // The server folder is the category name appended to StartActivity.apiKey, which
        // StartActivity fills from its native settings.
        final String folder = StartActivity.apiKey + category;
        retrofit2.Call<SongListResponse> call = ServiceBuilder.getInstance().create(LyricsApi.class).getSongs(folder, "", StartActivity.appIdentifier);
        Log.e("URL", "" + call.request().url());
        call.enqueue(new Callback<SongListResponse>() {
            @TargetApi(Build.VERSION_CODES.O)
            @Override
            public void onResponse(retrofit2.Call<SongListResponse> call, Response<SongListResponse> response) {

                // Cleared on every response before the status is checked, so an HTTP error still
                // leaves both lists empty.
                songUrls.clear();
                songNames.clear();

                if (response.isSuccessful()) {
                    if (response.body().getData().getSongs() != null && response.body().getData().getSongs().size() > 0) {
                        for (int i = 0; i < response.body().getData().getSongs().size(); i++) {
                            songUrls.add(response.body().getData().getSongs().get(i).getUrl());
                            String songUrl = response.body().getData().getSongs().get(i).getUrl();
                            // A URL like ".../<folder>/song.mp3" split on "/<folder>/" gives two
                            // parts, and index 1, "song.mp3", becomes the shown name; every URL
                            // must contain that segment.
                            urlParts = songUrl.split("/" + folder + "/");
                            songNames.add(urlParts[1]);
                        }
                        if (songUrls.size() == 0 || songNames.size() == 0) {
                        } else {
                            Handler handler = new Handler();

                            // The dialog is dismissed and the adapter refreshed one second after
                            // the lists are filled.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    if (SongListFragment.songAdapter != null) {
                                        SongListFragment.songAdapter.refresh();
                                    }
                                }
                            }, 1000);
                        }


                    } else {
                        // A missing or empty song list keeps the lists cleared and tells the user
                        // with a toast.
                        progressDialog.dismiss();
                        Toast.makeText(SelectsongActivityNew.this, "No More Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // On an HTTP error the error body is only logged, and the lists stay empty.
                    progressDialog.dismiss();
                    try {
                        Log.v("TAG", "==" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SongListResponse> call, Throwable t) {
                // On a network failure the lists are not cleared, so the previous category's
                // entries remain.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Check your network connection!", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Always shows the name; with an empty path no player is created, though the seek bar and
     * play/pause listeners are still attached.
     */
    public void playSong(final String path, final String name) {

        songNameText.setText(name);

        if (path.length()!= 0) {
            // MediaPlayer.create returns null when the source cannot be prepared, which the
            // delayed start checks for.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(path));
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        startProgressUpdates();
                    }

                }
            }, 1000);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar counts seconds because its max is the duration divided by 1000, so
                // multiplying by 1000 gives milliseconds again; only user drags seek, not
                // setProgress calls from the loop.
                if (mediaPlayer != null && fromUser)
                    mediaPlayer.seekTo(progress * 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing stores the position; resuming releases the player, builds a new one from
                // the same path and seeks to the stored position before starting.
                if (isPlaying != null)
                    if (isPlaying) {
                        isPlaying = false;
                        playPauseButton.setImageResource(R.drawable.ic_play);
                        if (mediaPlayer != null)
                            mediaPlayer.pause();

                        //current position monitoring
                        if (mediaPlayer != null)
                            pausedPosition = mediaPlayer.getCurrentPosition();
                    } else {
                        isPlaying = true;
                        playPauseButton.setImageResource(R.drawable.ic_pause);
                        if (mediaPlayer != null)
                            mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(path));
                        mediaPlayer.seekTo(pausedPosition);
                        mediaPlayer.start();
                    }
            }
        });


    }

    /**
     * Remaining time is duration minus position: a 180000 ms song at 45000 ms shows 135 s
     * remaining and 180 s total, both formatted by AppSettings.formatDuration; it needs a non-null
     * player.
     */
    public void updateDuration() {//method to show song progress duration
        int total = mediaPlayer.getDuration();
        int current = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
        remainingText.setText(AppSettings.formatDuration(
                getApplicationContext(), current / 1000));
        totalText.setText(AppSettings.formatDuration(
                getApplicationContext(), total / 1000));

    }

    /**
     * Sets the seek bar max in seconds, then polls every 1000 ms; the runnable reposts itself even
     * while the player is null and stops only when stopSong removes it.
     */
    public void startProgressUpdates() {//second method to show progress duration
        if (mediaPlayer != null) {
            seekBar.setMax(mediaPlayer.getDuration() / 1000);
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    int dur;
                    if (mediaPlayer != null) {
                        dur = mediaPlayer.getCurrentPosition() / 1000;
                        seekBar.setProgress(dur);
                        updateDuration();
                    }
                    progressHandler.postDelayed(progressRunnable, 1000);
                }
            };
            progressHandler.postDelayed(progressRunnable, 1000);
        }

    }

    @Override
    public void onBackPressed() {

        // When online, an existing ad helper may show an interstitial; otherwise a helper is
        // created and starts loading one for a later visit.
        if (AppSettings.isOnline(getApplicationContext())) {
            if (StartActivity.adManager != null) {
                StartActivity.adManager.showInterstitialRandomly();//show interstitial ads
            } else {
                StartActivity.adManager = new AdsHelper(this);
                StartActivity.adManager.loadInterstitialAd();
            }
        }
        super.onBackPressed();
        stopSong();
    }

    /**
     * Static state read and written by the static LyricsLoadTask.
     */
    static String selectedSongName;
    static String lyricsDir, lyricsFilePath, lyricsPath;
    static Context appContext;
    static File lyricsFile;
    public static Activity activity;
    @Override
    protected void onDestroy() {
        // Matches the single registerReceiver call in onCreate.
        unregisterReceiver(musicReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped whenever the screen loses the foreground.
        stopSong();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also stopped on return, so the screen always resumes with nothing playing.
        stopSong();
    }

    /**
     * doInBackground runs parseLyrics on a worker thread, and onPostExecute passes its result to
     * showLyricsPage on the main thread.
     */
    public static class LyricsLoadTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so a failed load leaves no stale
            // lines.
            AppConstants.lyricLines.clear();
        }

        protected void onProgress(Void... values) {

        }

        /**
         * Looks for "mytext.txt" in the hidden app directory; lyricsPath is set only when the file
         * exists, and being static it otherwise keeps its earlier value, or null on first use.
         */
        protected String parseLyrics(String... arg) {
            lyricsDir = AppUtils.getHiddenAppDir(appContext) + File.separator;
            lyricsFilePath = lyricsDir + "mytext.txt";
            lyricsFile = new File(lyricsFilePath);

            if (lyricsFile.exists()) {
                lyricsPath = lyricsFile.getAbsolutePath();
            }
            return "Executed";
        }

        /**
         * With a path, LyricsLoader reads the file and its callback decides; without one, a toast
         * asks for a song.
         */
        protected void showLyricsPage(final String result) {
            Log.e("SelectsongActivityNew", "lyricspath: " + lyricsPath);
            if (lyricsPath != null) {

                new LyricsLoader(appContext, lyricsPath, new LyricsLoader.LoadCallback() {
                    @Override
                    public void onLyricsLoaded(ArrayList<String> arrays) {

                        AppConstants.lyricLines = arrays;
                        Log.e("SelectsongActivityNew", "onFinished: " + AppConstants.lyricLines);
                        // The song is expected as "mysong.mp3" beside the lyrics file in the same
                        // hidden directory.
                        AppConstants.songPath = AppUtils.getHiddenAppDir(appContext) + File.separator + "mysong.mp3";
                        Log.e("SelectsongActivityNew", "onFinished: " + AppConstants.songPath);

                        if (AppConstants.lyricLines.size() != 0) {
                            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
                            // application context rather than an activity.
                            appContext.startActivity(new Intent(appContext, SCOTT_EditVideo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            Toast.makeText(appContext, "Please select your Song", Toast.LENGTH_SHORT).show();
                        }


                    }
                }).execute();
            } else

                Toast.makeText(appContext, "Please Select Some Song....", Toast.LENGTH_SHORT).show();
        }


        @Override
        protected Object doInBackground(Object[] arg0) {
            // The raw AsyncTask hands over Object arrays, cast back to the typed helpers here and
            // below.
            return parseLyrics((String[]) arg0);
        }

        @Override
        protected void onPostExecute(Object result) {
            showLyricsPage((String) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onProgress((Void[]) values);
        }
    }
}
