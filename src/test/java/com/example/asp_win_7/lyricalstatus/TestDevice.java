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
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppConstants;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    private static HttpServer lyricsServer;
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
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (lyricsServer == null) {
            int port = Uri.parse(SERVER_SETTING.split("=")[0]).getPort();
            lyricsServer = LyricsServer.start(port, new File("stubs/lyrics-server/data"));
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            double seconds = durationSeconds(source.toString());
            return new ShadowMediaPlayer.MediaInfo(seconds < 0 ? 1000 : (int) (seconds * 1000), 0);
        });
        images.clear();
        Robolectric.setupContentProvider(MediaStoreImages.class, "media");
        resetProcessState();
        return app;
    }

    private static void resetProcessState() {
        GalleryActivity.selectedImages.clear();
        AppConstants.counter = 0;
        AppConstants.selectedImages = new ArrayList<>();
        AppConstants.currentText = null;
        AppConstants.scale = 0;
        AppSettings.priority = 0;
        AppSettings.cropMode = false;
        AppSettings.isSmallScreen = false;
        AppSettings.isTextMode = false;
        AppSettings.openedFromCreations = false;
        StartActivity.adManager = null;
        SelectsongActivityNew.lyricsPath = null;
        SCOTT_EditVideo.themeType = 0;
        SCOTT_EditVideo.textPosition = 0;
        MyWork.creationPaths.clear();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        Glide.tearDown();
    }

    /** Runs the main looper for the given time of its clock. */
    static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Turns the main looper, 100 ms of its clock at a time, while background work goes on. */
    static void waitFor(String what, long timeoutMillis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            runFor(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger tap in the middle of a view, as the touch screen delivers it to the window. */
    static void tap(Activity activity, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long time = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        runFor(10);
    }

    /** Photos taken with the camera: JPEG files in the folder, listed in MediaStore newest first. */
    static List<String> addPhotos(String folder, int count, int width, int height) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "IMG_" + images.size() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.HSVToColor(new float[]{(images.size() * 37) % 360, 0.8f, 0.9f}));
            canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 4f, new android.graphics.Paint());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            images.add(new Object[]{images.size() + 1L, file.getAbsolutePath(), folder, 1000L + images.size()});
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** The duration in seconds that ffprobe reads from a file or URL, or -1. */
    static double durationSeconds(String source) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", source).redirectErrorStream(true).start();
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                line = reader.readLine();
            }
            return process.waitFor() == 0 && line != null ? Double.parseDouble(line.trim()) : -1;
        } catch (IOException | InterruptedException | NumberFormatException e) {
            return -1;
        }
    }

    /** The external images table of MediaStore, as the device's media provider answers it. */
    public static class MediaStoreImages extends ContentProvider {
        private static final String[] COLUMNS = {"_id", "_data", "bucket_display_name", "datetaken"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            List<Object[]> rows = new ArrayList<>(images);
            rows.sort((a, b) -> Long.compare((Long) b[3], (Long) a[3]));
            for (Object[] row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row[java.util.Arrays.asList(COLUMNS).indexOf(columns[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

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
