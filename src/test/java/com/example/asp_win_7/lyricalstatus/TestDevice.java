/*
 * Gives the tests a device the app can run on, as shared static helpers. setUp must run first in
 * every test: it starts the lyrics HTTP server once per JVM, makes MediaPlayer take its durations
 * from ffprobe, installs a MediaStore image provider fed by addPhotos, and tracks resumed
 * activities in onScreen for runFor. runFor, showFor, waitFor and tap then move the main looper's
 * clock, draw frames and deliver touches. stopLyricsServer must be followed by setUp so later
 * tests have a server again.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppConstants;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.fragments.SongListFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import lyricsserver.LyricsServer;

/**
 * What a device gives the app and Robolectric does not: storage permissions, photos in MediaStore,
 * media info for MediaPlayer, the lyrics server that native-lib names, Retrofit's Android platform
 * and a main looper that keeps turning while background work runs. Also puts the app's and the
 * libraries' static state back to a fresh process, since all tests share one sandbox.
 */
public final class TestDevice {
    /** The value native-lib reads; surefire sets it to a free port. */
    static final String SERVER_SETTING = System.getenv().getOrDefault("LYRICS_SERVER",
            "http://127.0.0.1:8089/=lyricalstatus=songs_=_lyrics");

    /**
     * One server for the whole JVM, kept across tests; null means it is not running and the next
     * setUp starts one.
     */
    private static HttpServer lyricsServer;
    /**
     * Rows {id, absolute path, folder name, datetaken}, in the order of MediaStoreImages.COLUMNS;
     * addPhotos appends and the provider reads.
     */
    private static final List<Object[]> images = new ArrayList<>();

    static {
        // On a device Retrofit and OkHttp see the Dalvik VM and deliver callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private TestDevice() {
    }

    /** A device at first start: fresh process state, permissions granted, server up, no photos. */
    static Application setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Every test starts with both permissions granted; a test that needs a refusal denies them
        // after setUp.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (lyricsServer == null) {
            startLyricsServer(Uri.parse(SERVER_SETTING.split("=")[0]).getPort());
        }
        // Each prepared source is measured with ffprobe and the seconds are truncated to
        // milliseconds, so 6.4 s gives 6400. An unreadable source (-1) gets 1000 ms. The second
        // argument means no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            double seconds = durationSeconds(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(seconds < 0 ? 1000 : (int) (seconds * 1000), 0);
        });
        // Photos added in earlier tests must not show up in this one.
        images.clear();
        // Registered under MediaStore's authority "media", so the app's image queries reach
        // MediaStoreImages.
        Robolectric.setupContentProvider(MediaStoreImages.class, "media");
        onScreen.clear();
        // Resumed activities go into onScreen and paused ones leave it, which is what runFor
        // stamps drawing times on.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                onScreen.add(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                onScreen.remove(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Done last, after the provider and callbacks are in place.
        resetProcessState();
        return app;
    }

    /** The lyrics server goes away; the next setUp starts it again. */
    static void stopLyricsServer() {
        // Stops with no delay. Call it only while the server runs, and run setUp before any later
        // test needs the server.
        lyricsServer.stop(0);
        lyricsServer = null;
    }

    /** Started from a daemon thread, so that its threads do not keep the test JVM alive. */
    private static void startLyricsServer(int port) throws IOException {
        // A one-slot array carries the exception out of the lambda to the calling thread.
        IOException[] failure = new IOException[1];
        Thread starter = new Thread(() -> {
            try {
                lyricsServer = LyricsServer.start(port, new File("stubs/lyrics-server/data"));
            } catch (IOException e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            // Joins so that setUp returns only once the server is listening or has failed.
            starter.join();
        } catch (InterruptedException e) {
            // An interrupt while waiting is reported as a failed start.
            throw new IOException(e);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * Puts every static field the app and tests touch back to its starting value, as a new process
     * would have.
     */
    private static void resetProcessState() {
        GalleryActivity.selectedImages.clear();
        AppConstants.sourceMode = 0;
        AppConstants.lyricLines = new ArrayList<>();
        AppConstants.songPath = null;
        AppConstants.slideDuration = 0;
        AppSettings.priority = 0;
        AppSettings.cropMode = false;
        AppSettings.squareMode = false;
        AppSettings.isTextMode = false;
        AppSettings.openedFromCreations = false;
        StartActivity.adManager = null;
        SelectsongActivityNew.lyricsPath = null;
        SCOTT_EditVideo.themeType = 0;
        SCOTT_EditVideo.textPosition = 0;
        MyWork.creationPaths.clear();
        CropAndOriginalAcivity.savedPaths.clear();
        SongListFragment.songAdapter = null;
        // ImageLoader is destroyed only once a test has initialised it, so the next init starts
        // fresh.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // Drops Glide's singleton so the next use builds one against this test's application.
        Glide.tearDown();
    }

    /** Activities whose windows are on screen, from resume to pause. */
    private static final Set<Activity> onScreen = new HashSet<>();

    /**
     * Runs the main looper for the given time of its clock, a 16 ms frame at a time. Each frame
     * stamps the drawing time of the windows on screen, as their own draw does on a device; view
     * animations run by it.
     */
    static void runFor(long millis) {
        // Steps of at most 16 ms, the last one shorter: 50 ms runs as 16, 16, 16 and 2.
        for (long done = 0; done < millis; done += 16) {
            // Advances the looper's clock by the step and runs the tasks that fall due within it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - done)));
            for (Activity activity : onScreen) {
                // The set is read only after idleFor returns, so activities paused during that
                // frame are already gone. A view not attached has no attach info and is skipped.
                Object attachInfo = ReflectionHelpers.getField(activity.getWindow().getDecorView(), "mAttachInfo");
                if (attachInfo != null) {
                    // View animations take their time from this field, so without the stamp they
                    // would not move between frames.
                    ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                }
            }
        }
    }

    /** Turns the main looper in step with the real clock while background work goes on. */
    static void waitFor(String what, long timeoutMillis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + timeoutMillis;
        long last = System.currentTimeMillis();
        while (!done.getAsBoolean()) {
            // The condition is checked before the first sleep, so one that already holds returns
            // at once without turning the looper. The test fails only after the full timeout has
            // passed in real time.
            if (last > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Ten real milliseconds give background threads time to work.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            // The looper moves by the real time elapsed, and by at least 1 ms, so 12 ms elapsed
            // runs as one 12 ms step.
            runFor(Math.max(1, now - last));
            last = now;
        }
    }

    /**
     * Shows the activity's window for the given time of the main looper's clock, drawing a frame
     * every 50 ms as the screen would, so that scrolls and animations move on.
     */
    static void showFor(Activity activity, long millis) {
        View window = activity.getWindow().getDecorView();
        // Bitmap.createBitmap refuses a zero size, and a window not yet laid out has width and
        // height 0.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        // Rounds up to whole 50 ms frames: 1500 gives 30 frames, and 130 gives 3 frames, 150 ms.
        for (long shown = 0; shown < millis; shown += 50) {
            runFor(50);
            // Drawing into an off-screen bitmap runs the views' draw code as the screen would.
            window.draw(new Canvas(frame));
        }
    }

    /** A finger tap in the middle of a view, as the touch screen delivers it to the window. */
    static void tap(Activity activity, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The tap lands in the centre of the view, measured in window coordinates.
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        // Down and up are sent at the same point, 50 ms apart, through the decor view, so the
        // window's normal touch handling picks the target.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click on ACTION_UP, so the looper must run before the click handler has
        // fired.
        showFor(activity, 100);
    }

    /** Photos taken with the camera: JPEG files in the folder, listed in MediaStore newest first. */
    static List<String> addPhotos(String folder, int count, int width, int height) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Names count on from the photos already listed, so a second call after 3 photos
            // starts at IMG_3.
            File file = new File(dir, "IMG_" + images.size() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Each photo's hue steps 37 degrees on from the previous one (photo 10 gets 370 % 360
            // = 10), so neighbouring photos differ.
            canvas.drawColor(Color.HSVToColor(new float[]{(images.size() * 37) % 360, 0.8f, 0.9f}));
            // A circle in the default black paint, with a radius of a quarter of the shorter side.
            canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 4f, new android.graphics.Paint());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Both values are taken before the row is added: the nth photo (from 0) gets id n+1
            // and datetaken 1000+n, so a later photo is always newer.
            images.add(new Object[]{images.size() + 1L, file.getAbsolutePath(), dir.getName(), 1000L + images.size()});
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** Runs the machine's ffmpeg to make test media. */
    static void ffmpeg(String... args) throws IOException, InterruptedException {
        // "-v error" keeps ffmpeg quiet unless it fails, and "-y" overwrites existing outputs.
        List<String> command = new ArrayList<>(java.util.Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(java.util.Arrays.asList(args));
        // Output goes to the test's own console. A non-zero exit is raised with the full command.
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IOException("ffmpeg failed: " + command);
        }
    }

    /** The duration in seconds that ffprobe reads from a file or URL, or -1. */
    static double durationSeconds(String source) {
        try {
            // "csv=p=0" prints the bare number of seconds on one line.
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", source).redirectErrorStream(true).start();
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                line = reader.readLine();
            }
            // Only the first line is read. Because errors are merged into the output, an error
            // message fails to parse and gives -1, as do a non-zero exit and a missing ffprobe.
            return process.waitFor() == 0 && line != null ? Double.parseDouble(line.trim()) : -1;
        } catch (IOException | InterruptedException | NumberFormatException e) {
            return -1;
        }
    }

    /** The external images table of MediaStore, as the device's media provider answers it. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * The order must match the rows addPhotos stores.
         */
        private static final String[] COLUMNS = {"_id", "_data", "bucket_display_name", "datetaken"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A null projection asks for every column.
            String[] columns = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            // Sorts a copy, so the shared list keeps the order photos were added in.
            List<Object[]> rows = new ArrayList<>(images);
            // Newest datetaken first, whatever sortOrder asked for; selection and its arguments
            // are not applied either.
            rows.sort((a, b) -> Long.compare((Long) b[3], (Long) a[3]));
            for (Object[] row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Each requested column is found by name in COLUMNS, so a projection may
                    // reorder or leave out columns.
                    values[i] = row[java.util.Arrays.asList(COLUMNS).indexOf(columns[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * The table answers queries only: type, insert, delete and update change nothing and
         * report nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
