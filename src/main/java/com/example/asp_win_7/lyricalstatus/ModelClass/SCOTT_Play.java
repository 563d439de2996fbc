package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.asp_win_7.lyricalstatus.PreferenceStore;
import com.example.asp_win_7.lyricalstatus.SCOTT_EditVideo;
import com.example.asp_win_7.lyricalstatus.StartActivity;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.techno.mypiclyricalvideo.status.R;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SCOTT_Play extends AppCompatActivity {

    /**
     * The most recently created instance; option() finishes the screen through this field.
     */
    static Activity activityInstance;
    /**
     * Set to this activity in onCreate before initialize runs; the AppUtils calls,
     * FFmpeg.getInstance and the mix task all take it, so it must be assigned first.
     */
    static Context appContext;
    String appName;
    /**
     * Null or empty means the FFmpeg output is final and no mixing happens.
     */
    String audioPath = "";
    String[] ffmpegCommand;
    File tempDir;
    FFmpeg ffmpeg;
    Bitmap bitmap;
    ImageView homeButton;
    LinearLayout progressLayout;
    LinearLayout videoLayout;
    /**
     * True only between onPause and onResume, so showVideoPlayer posts a notification just when
     * the render finishes while the screen is not in front.
     */
    boolean shouldNotify;
    PreferenceStore prefs;
    String notifyText;
    int screenWidth, screenHeight;
    /**
     * Replaced in initialize by AppConstants.slideDuration when that is non-zero.
     */
    double slideDuration = 4.0;
    /**
     * Holds the silent render's path, then the mixed render's, then the stored copy's; delete, the
     * share methods and playback all use whatever it holds last.
     */
    String videoPath;
    /**
     * Whole seconds: the AppUtils.getVideoDuration result divided by 1000 with integer division,
     * so 12500 becomes 12.
     */
    long videoDuration;
    /**
     * 0 renders a new video; any other value plays an existing file, and onBackPressed treats only
     * 1 as coming from a previous screen.
     */
    int sourceMode = 0;
    VideoView videoView;
    ProgressBar progressBar;
    TextView statusText;
    RelativeLayout videoContainer;
    LinearLayout adsLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Clears shouldNotify, then runs the normal back handling, which does nothing while a render
     * is in progress.
     */
    public void back(View view) {
        shouldNotify = false;
        onBackPressed();
    }

    /**
     * Deletes the file at videoPath; on success it finishes the screen, otherwise it toasts
     * whether the file was missing or could not be removed.
     */
    public void delete(View v) {
        Context context;
        String message;
        File fdelete = new File(this.videoPath);
        if (!fdelete.exists()) {
            context = appContext;
            message = "Sorry,Video not Exist";
        } else if (fdelete.delete()) {
            AppUtils.showToast(appContext, "Video Deleted");
            finish();
            return;
        } else {
            context = appContext;
            message = "Error while deleting audio";
        }
        AppUtils.showToast(context, message);
    }

    public void facebook(View v) {
        if (this.videoPath != null) {
            this.videoView.pause();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.facebook.katana");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + this.videoPath));
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "facebook doesn't installed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same flow as facebook(), aimed at another package.
     */
    public void instagram(View v) {
        if (this.videoPath != null) {
            this.videoView.pause();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + this.videoPath));
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts the store page only when at least one activity resolves the market URI, so nothing
     * happens on a device without a store app.
     */
    public void openPlayStore() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() >= 1) {
            startActivity(intent);
        }
    }

    /**
     * Points videoPath at the silent render in the hidden directory and gives FFmpeg the frame
     * pattern imagelyrical%d.jpg, so the frames must already sit in temp named that way with a
     * number.
     */
    public void buildFfmpegCommand() {
        String hiddenDir = AppUtils.getHiddenAppDir(appContext);
        File dir = new File(hiddenDir);
        this.videoPath = hiddenDir + "/" + AppConstants.outputName + ".mp4";
        File tempDir = new File(dir, "temp");
        String inputPath = tempDir.getAbsolutePath() + "/imagelyrical%d.jpg";
        if (AppConstants.videoHeight == 720) {

            // "-r 272/32" sets the input rate to 8.5 frames per second, so 85 frames make a
            // 10-second video; "-y" overwrites an earlier render of the same name.
            this.ffmpegCommand = new String[]{"-y", "-r", "272/32", "-i", inputPath, "-vcodec", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", this.videoPath};
        } else {

            this.ffmpegCommand = new String[]{"-y", "-r", "272/32", "-i", inputPath, "-vcodec", "libx264", "-pix_fmt", "yuv420p", "-preset", "ultrafast", this.videoPath};
        }
        executeFfmpeg(this.ffmpegCommand);
    }

    /**
     * FFmpeg runs asynchronously and reports through the handler; a command that is already
     * running takes the same failure path as a failed render.
     */
    private void executeFfmpeg(String[] command) {
        try {
            this.ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    AppUtils.logTagged("TTT", "Error : " + s);
                    SCOTT_Play.this.showRenderFailure();
                }

                @Override
                public void onSuccess(String s) {
                    // Without audio the rendered video is final; otherwise the audio is mixed in first
                    if (SCOTT_Play.this.audioPath == null || TextUtils.isEmpty(SCOTT_Play.this.audioPath)) {
                        SCOTT_Play.this.progressBar.setProgress(90);
                        SCOTT_Play.this.statusText.setText(R.string.vidlast);
                        SCOTT_Play.this.progressBar.setProgress(100);
                        SCOTT_Play.this.showVideoPlayer();
                        return;
                    }
                    SCOTT_Play.this.progressBar.setProgress(60);
                    SCOTT_Play.this.statusText.setText(R.string.attachaudio);

                    // Measured from the silent render just written; it is later passed to the mix
                    // task with one second added.
                    SCOTT_Play.this.videoDuration = AppUtils.getVideoDuration(SCOTT_Play.appContext, SCOTT_Play.this.videoPath) / 1000;
                    AppUtils.logTagged("TTT", SCOTT_Play.this.videoDuration + " duration");
                    SCOTT_Play.this.mergeAudioWithVideo();
                }

                @Override
                public void onProgress(String s) {
                }

                @Override
                public void onStart() {
                    SCOTT_Play.this.progressBar.setProgress(45);
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            showRenderFailure();
        }
    }

    /**
     * A render or mix that failed, or could not start: the user is told, and the progress goes,
     * so that back leaves the screen again.
     */
    private void showRenderFailure() {
        AppUtils.showToast(appContext, "Video could not be created");
        this.progressLayout.setVisibility(View.GONE);
    }

    /**
     * Asks for the FFmpeg binary before any command can run; the branch touches the views found in
     * onCreate, so this must come after them.
     */
    @SuppressLint("WrongConstant")
    private void initialize() {
        this.sourceMode = AppConstants.sourceMode;
        this.shouldNotify = false;
        loadFfmpeg();
        this.appName = appContext.getString(R.string.app_name);
        this.notifyText = "Lyrical Video Created SuccessFully";
        if (AppConstants.slideDuration != 0.0d) {
            this.slideDuration = AppConstants.slideDuration;
        }
        // Mode 0 renders; any other mode takes the ready-made video from the intent extra.
        if (this.sourceMode == 0) {
            startVideoCreation();
            return;
        }
        this.videoPath = getIntent().getStringExtra("path");
        showVideoPlayer();
    }

    private void startVideoCreation() {
        // Showing the progress layout also blocks onBackPressed until the render ends or fails.
        this.progressLayout.setVisibility(View.VISIBLE);
        this.videoLayout.setVisibility(View.GONE);
        this.statusText.setText(R.string.createvid);
        this.progressBar.setProgress(0);
        this.progressBar.setMax(100);
        // A null or empty songPath means no audio, and the FFmpeg output is final.
        this.audioPath = AppConstants.songPath;
        this.bitmap = AppConstants.bitmap;
        this.tempDir = new File(AppUtils.getHiddenAppDir(appContext), "temp");
        this.progressBar.setProgress(30);
        buildFfmpegCommand();
    }

    private void showVideoPlayer() {
        AppUtils.logTagged("CCC", "Video Making Finished");
        if (this.sourceMode == 0) {
            String renderPath = this.videoPath;
            // videoPath now names the copy, or still the render if copying threw.
            this.videoPath = copyVideoToStorage();
            // Deletes the whole hidden app directory, including the frames and the silent and
            // mixed renders; after this only the copy remains. A failed copy keeps it all, and
            // the render is played from there.
            if (!this.videoPath.equals(renderPath)) {
                AppUtils.deleteRecursively(new File(AppUtils.getHiddenAppDir(appContext)));
            }

            // Posts the done notification only when the screen went to the background during
            // rendering.
            if (this.shouldNotify) {
                showNotification(appContext, this.appName, this.notifyText);
            }
        }
        this.progressLayout.setVisibility(View.GONE);
        this.videoLayout.setVisibility(View.VISIBLE);
        this.videoView.setVideoURI(Uri.parse(this.videoPath));
        this.videoView.requestFocus();
        // rateAppKey stays 0 until the rate button is pressed, so the dialog shows on every
        // playback until then. No listeners are set before a choice is made, so playback does not
        // start on its own until a dialog button calls start.
        if (this.prefs.getInt(AppSettings.rateAppKey, 0) == 0) {

            showRateDialog();

        } else {
            setupPlayerListeners();
        }
        MediaController mediaController = new MediaController(appContext);
        mediaController.setAnchorView(this.videoView);
        this.videoView.setMediaController(mediaController);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.detectFileUriExposure();
        }
    }

    /**
     * Not cancelable, so the user must pick a button; both attach the player listeners and start
     * playback, but only the rate button stores rateAppKey as 1, so choosing no thanks brings the
     * dialog back next time.
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rateapp_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Button rate = (Button) dialog.findViewById(R.id.btn5StareRate);
        ((Button) dialog.findViewById(R.id.btnNoThanks)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SCOTT_Play.this.setupPlayerListeners();
                SCOTT_Play.this.videoView.start();
                dialog.dismiss();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SCOTT_Play.this.openPlayStore();
                SCOTT_Play.this.prefs.putInt(AppSettings.rateAppKey, 1);
                SCOTT_Play.this.setupPlayerListeners();
                SCOTT_Play.this.videoView.start();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Playback starts once the video is prepared, and start is called again when the video size is
     * reported; the empty completion listener leaves the player stopped at the end, with no
     * looping.
     */
    private void setupPlayerListeners() {
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                        mediaPlayer.start();
                    }
                });
            }
        });
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }

    /**
     * Copies the render into the app folder under a millisecond-timestamp name and returns the
     * copy's path. If the copy throws, the render's own path is returned.
     */
    private String copyVideoToStorage() {
        // Preset to the render path so that the fallback below has it.
        String destPath = this.videoPath;
        try {
            File sourceFile = new File(this.videoPath);
            String appDir = AppUtils.getAppDir(appContext);
            // Named by the current time in milliseconds, so each saved video gets a new file.
            File destFile = new File(appDir, System.currentTimeMillis() + ".mp4");
            destPath = destFile.getAbsolutePath();
            AppUtils.copyFile(sourceFile, destFile);
            return destPath;
        } catch (Exception e) {
            AppUtils.logTagged("EEE", e.toString());
            return this.videoPath;
        }
    }

    /**
     * Loading is asynchronous and its outcome is only logged; an FFmpegNotSupportedException is
     * swallowed.
     */
    private void loadFfmpeg() {
        // load FFmpeg binary
        this.ffmpeg = FFmpeg.getInstance(appContext);
        try {
            this.ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    AppUtils.logDebug("FFmpeg Load Successful");
                }

                @Override
                public void onFailure() {
                    AppUtils.logDebug("FFmpeg Load Failed");
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onStart() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
        }
    }

    /**
     * A 720-high video gets a square frame as wide as the screen; others get the screen width by
     * 1200/1920 of the screen height, so a 1280 px high screen gives 800 px. The top margin is
     * 20/1920 and each vertical padding 11/1920 of the height, so a 1920 px screen gives 20 px and
     * 11 px.
     */
    private void adjustLayout() {
        LinearLayout.LayoutParams params;
        if (AppConstants.videoHeight == 720) {
            params = new LinearLayout.LayoutParams(this.screenWidth, this.screenWidth);

        } else {
            params = new LinearLayout.LayoutParams(this.screenWidth, (this.screenHeight * 1200) / 1920);

        }
        int videoTop = (this.screenHeight * 20) / 1920;
        params.setMargins(0, videoTop, 0, 0);
        this.videoContainer.setLayoutParams(params);
        this.videoContainer.setPadding(0, (this.screenHeight * 11) / 1920, 0, (this.screenHeight * 11) / 1920);
    }

    /**
     * Tapping the notification opens StartActivity in a new task, and setAutoCancel removes it
     * from the shade.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public void showNotification(Context context, String title, String message) {

        Intent intent = new Intent(context, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);

        String CHANNEL_ID = "notification_id";
        Notification.Builder builder;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O and later need a channel, created here with high importance; older versions
        // set the priority on the builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            builder = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId(CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);

            builder.build().flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            if (manager != null) {
                manager.createNotificationChannel(mChannel);
            }

        } else {
            builder = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);

            builder.build().flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setColor(context.getResources().getColor(R.color.black));

        }
        else
            builder.setSmallIcon(R.mipmap.ic_launcher);

        builder.build().flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;

        if (manager != null) {
            // The id is the current time cast to int, so each notification gets its own id and
            // does not replace an earlier one.
            manager.notify((int) System.currentTimeMillis(), builder.build());
        }

    }

    /**
     * The static appContext is set and the views are found before adjustLayout and initialize run,
     * since both read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scott_myphoto_statusmaker_activity_play);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // With no helper yet, one is created and starts loading, so no interstitial shows on this
        // visit; after this block the helper exists whenever ads are enabled, so the native-ad
        // check below passes in that case.
        if (AppSettings.isAdsEnabled(getApplicationContext())) {
            if (StartActivity.adManager != null)
                StartActivity.adManager.showInterstitialRandomly();
            else {
                StartActivity.adManager = new AdsHelper(SCOTT_Play.this);
                StartActivity.adManager.loadInterstitialAd();
            }
        }
        appContext = this;
        activityInstance = this;
        this.prefs = new PreferenceStore(this);

        this.videoView = (VideoView) findViewById(R.id.videoView);
        this.progressBar = (ProgressBar) findViewById(R.id.videopbar);
        this.statusText = (TextView) findViewById(R.id.tv);
        this.homeButton = (ImageView) findViewById(R.id.home);
        this.progressLayout = (LinearLayout) findViewById(R.id.linearProg);
        adsLayout = (LinearLayout) findViewById(R.id.adslayout);
        if (AppSettings.isAdsEnabled(getApplicationContext())) {

            if (StartActivity.adManager != null)
                StartActivity.adManager.loadNativeAd(adsLayout);
        }

        this.videoLayout = (LinearLayout) findViewById(R.id.linearVideo);
        this.videoContainer = (RelativeLayout) findViewById(R.id.relvv);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;

        this.homeButton.setVisibility(AppSettings.hideHome ? View.GONE : View.VISIBLE);

        adjustLayout();
        initialize();
    }

    /**
     * Setting shouldNotify here makes a render that finishes in the background post a
     * notification.
     */
    @Override
    protected void onPause() {
        this.shouldNotify = true;
        super.onPause();
        this.videoView.pause();
    }

    /**
     * Reapplies the layout sizing and clears shouldNotify, so a render that ends on screen does
     * not notify.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adjustLayout();
        this.shouldNotify = false;
        this.videoView.resume();
    }

    /**
     * Does nothing while the progress layout shows; from sourceMode 1 it returns to the previous
     * screen, any other mode opens StartActivity in a new task, and both then finish this screen.
     */
    @Override
    public void onBackPressed() {
        SCOTT_EditVideo.themeType = 0;
        if (this.progressLayout.getVisibility() == View.GONE) {

            if (this.sourceMode == 1) {
                super.onBackPressed();
            } else {
                Intent intent = new Intent(appContext, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Finishes the last created instance and clears the hidden working directory. It then shows an
     * interstitial on some calls, or creates the helper and loads one, and opens StartActivity.
     */
    public void option(View view) {
        activityInstance.finish();
        SCOTT_EditVideo.themeType = 0;
        AppUtils.deleteRecursively(new File(AppUtils.getHiddenAppDir(appContext)));
        {

            if (StartActivity.adManager != null)
            {
                StartActivity.adManager.showInterstitialRandomly();
            }
            else {
                StartActivity.adManager = new AdsHelper(SCOTT_Play.this);
                StartActivity.adManager.loadInterstitialAd();
            }

            Intent intent = new Intent(appContext, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

    }

    public void messenger(View v) {
        if (this.videoPath != null) {
            this.videoView.pause();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.facebook.orca");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + this.videoPath));
            shareIntent.setType("*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "Messenger doesn't installed", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void moreshare(View v) {
        if (this.videoPath != null) {
            this.videoView.pause();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + this.videoPath));
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "Not share video", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * videoPath is switched to the "2.mp4" output before the task runs, so the copy in
     * showVideoPlayer takes the mixed file; the mix length is the measured seconds plus one, so 12
     * becomes 13.
     */
    public void mergeAudioWithVideo() {

        this.videoPath = AppUtils.getHiddenAppDir(appContext) + "/" + AppConstants.outputName + "2.mp4";
        new VideoAudioMixTask(appContext, this.audioPath, this.videoPath, this.videoDuration + 1, new VideoAudioMixTask.MixListener() {

            @Override
            public void onFinished() {

                // Posted to the UI thread because the progress bar and player are touched here.
                SCOTT_Play.this.runOnUiThread(new Runnable() {

                    @SuppressLint("WrongConstant")
                    public void run() {
                        SCOTT_Play.this.progressBar.setProgress(100);
                        SCOTT_Play.this.showVideoPlayer();
                    }
                });
            }

            @Override
            public void onFailed() {
                SCOTT_Play.this.showRenderFailure();
            }

            @Override
            public void onStarted() {
                SCOTT_Play.this.runOnUiThread(new Runnable() {

                    public void run() {
                        SCOTT_Play.this.progressBar.setProgress(78);
                        SCOTT_Play.this.statusText.setText(R.string.vidlast);
                    }
                });
            }
        }).execute();
    }

    public void share(View v) {
    }

    /**
     * When the package has a launch intent, this sends to the first ACTION_SEND handler whose
     * class name contains "twitter", and returns without sharing if none matches. Otherwise it
     * opens the package's store page, and a missing handler shows the toast.
     */
    public void twitter(View v) {
        if (this.videoPath != null) {
            this.videoView.pause();
            Uri uri = Uri.parse("file://" + this.videoPath);
            try {
                if (getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.twitter.android") != null) {
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("video/*");
                    share.putExtra("android.intent.extra.STREAM", uri);
                    for (ResolveInfo info : getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY)) {
                        if (info.activityInfo.name.contains("twitter")) {
                            share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                            startActivity(share);
                            return;
                        }
                    }
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.twitter.android"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as facebook(), for its own package.
     */
    public void whatsappp(View v) {
        if (this.videoPath != null) {
            this.videoView.pause();
            Uri uri = Uri.parse("file://" + this.videoPath);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "Whatsapp doesn't installed", Toast.LENGTH_LONG).show();
            }
        }
    }
}
