/*
 * Helpers that move through the app under Robolectric the way a user would: they build activities,
 * tap views, and follow the intents each screen starts. Most helpers pass control from screen to
 * screen through next(). It reads the intent a screen started, checks its target, and sets up that
 * activity, giving each new screen time to lay out through TestDevice. Some helpers also stage
 * files and static state directly, so tests can start partway through: a saved video, or the
 * editor's frames, song and lyrics.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppConstants;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppUtils;
import com.example.asp_win_7.lyricalstatus.ModelClass.SCOTT_Play;
import com.example.asp_win_7.lyricalstatus.fragments.PhotoGridFragment;
import com.techno.mypiclyricalvideo.status.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Moves through the app's screens the way a user does. */
final class Screens {
    private Screens() {
    }

    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** The activity that the screen started, opened from the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The intent is looked for on the activity first, then on the application, since some
        // screens start the next one through the application context. Reading the intent also
        // removes it from the queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing started after " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The expected activity is built from the very intent that was sent, so any extras it
        // carries reach the new screen.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        TestDevice.showFor(activity, 300);
        return activity;
    }

    static void tapTab(Activity activity, int tabLayoutId, int index) {
        TabLayout tabs = activity.findViewById(tabLayoutId);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        TestDevice.showFor(activity, 500);
    }

    /** The visible page of a screen's pager, of the given fragment class. */
    static <F extends Fragment> F page(AppCompatActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The fragment manager holds neighbouring pager pages too, so only the one marked
            // user-visible is returned.
            if (type.isInstance(fragment) && fragment.getUserVisibleHint()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no visible " + type.getSimpleName());
    }

    static void tapRow(Activity activity, RecyclerView list, int position) {
        // A RecyclerView only has a view holder for rows that are laid out. So the row is scrolled
        // to and given time to bind, or the lookup would return null.
        list.scrollToPosition(position);
        TestDevice.showFor(activity, 100);
        TestDevice.tap(activity, list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * The editor as the song screen opens it: the 8 portrait frames on their blurred backgrounds,
     * the downloaded song and its lyric lines, as the earlier screens leave them.
     */
    static SCOTT_EditVideo editor() throws Exception {
        // The screens the song screen was reached through stay open under the editor.
        start();
        for (Class<? extends Activity> screen : Arrays.asList(GalleryActivity.class, CropAndOriginalAcivity.class,
                SelectedImageActivity.class, SelectsongActivityNew.class)) {
            // Each earlier screen is built and set up once with no intent, so they stay open below
            // the editor.
            Robolectric.buildActivity(screen).setup();
        }
        Context app = RuntimeEnvironment.getApplication();
        File hidden = new File(AppUtils.getHiddenAppDir(app));
        File blur = new File(hidden, "blur");
        blur.mkdirs();
        // The static list is cleared first so paths left by an earlier test do not add to these 8.
        SelectedImageActivity.portraitPaths.clear();
        for (int i = 0; i < 8; i++) {
            Bitmap frame = Bitmap.createBitmap(270, 480, Bitmap.Config.ARGB_8888);
            // Hues step by 45 degrees (0, 45, up to 315), at saturation 0.8 and value 0.9. That
            // makes eight different colours, none light enough to count as the lyric box.
            frame.eraseColor(Color.HSVToColor(new float[]{i * 45, 0.8f, 0.9f}));
            File file = new File(blur, "imagelyrical" + i + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            SelectedImageActivity.portraitPaths.add(file.getAbsolutePath());
        }
        File song = new File(hidden, "mysong.mp3");
        Files.copy(new File("stubs/lyrics-server/data/songs_Love/Heartbeat.mp3").toPath(), song.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        AppConstants.songPath = song.getAbsolutePath();
        // The field gets a new mutable list, so the editor can change its lines without changing
        // LYRICS.
        AppConstants.lyricLines = new ArrayList<>(LYRICS);
        SCOTT_EditVideo editor = Robolectric.buildActivity(SCOTT_EditVideo.class).setup().get();
        TestDevice.showFor(editor, 300);
        return editor;
    }

    /** A video the app made earlier, in the app folder beside the crop screen's temp folder. */
    static File savedVideo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File appDir = new File(AppUtils.getAppDir(app));
        File temp = new File(appDir, app.getString(R.string.temp_folder));
        temp.mkdirs();
        // An empty f1.jpg in the temp folder puts a non-video file beside the MP4, as the crop
        // screen would.
        new File(temp, "f1.jpg").createNewFile();
        File video = new File(appDir, "1700000000000.mp4");
        TestDevice.ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=108x192:d=2", "-f", "lavfi", "-i", "sine=d=2",
                "-shortest", "-pix_fmt", "yuv420p", video.getPath());
        return video;
    }

    /** Start, My Creation, then the saved video tapped in the grid. */
    static SCOTT_Play playSavedVideo(File video) {
        StartActivity start = start();
        start.findViewById(R.id.creation).performClick();
        MyWork myWork = next(start, MyWork.class);
        GridView grid = myWork.findViewById(R.id.gridview);
        // The grid position is the video's index in the static creationPaths list. The view at
        // that position must already be laid out for the click to reach it.
        int position = MyWork.creationPaths.indexOf(video.getAbsolutePath());
        grid.performItemClick(grid.getChildAt(position), position, position);
        return next(myWork, SCOTT_Play.class);
    }

    static final List<String> LYRICS = Arrays.asList("One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight");

    /** Start, then the gallery with the 4 newest photos of the first album and 4 from the photo tab. */
    static GalleryActivity galleryWithEightSelected() throws Exception {
        // The first album gets 6 landscape 400x300 photos and the second gets 4 portrait 300x400
        // photos.
        TestDevice.addPhotos("DCIM/Camera", 6, 400, 300);
        TestDevice.addPhotos("Pictures/Trip", 4, 300, 400);
        StartActivity start = start();
        start.findViewById(R.id.start).performClick();
        GalleryActivity gallery = next(start, GalleryActivity.class);
        RecyclerView folders = gallery.findViewById(R.id.albumrecyclerview);
        // Row 0 of the album list is the album whose first four pictures are picked next.
        tapRow(gallery, folders, 0);
        RecyclerView albumImages = gallery.findViewById(R.id.albumimagerecycle);
        for (int i = 0; i < 4; i++) {
            tapRow(gallery, albumImages, i);
        }
        tapTab(gallery, R.id.tablayout_callblk, 1);
        RecyclerView photos = page(gallery, PhotoGridFragment.class).getView().findViewById(R.id.MixImageRecyclerview);
        // Rows 0 to 3 of the photo tab are skipped and rows 4 to 7 are tapped; JourneyTest expects
        // 8 selections in all.
        for (int i = 4; i < 8; i++) {
            tapRow(gallery, photos, i);
        }
        return gallery;
    }
}
