/*
 * Robolectric tests of the two steps after the gallery. The crop screen writes one frame per
 * chosen photo into CropAndOriginalAcivity.savedPaths. The format screen turns those frames into
 * blurred versions listed in SelectedImageActivity.portraitPaths and squarePaths. Each test
 * reaches the crop screen through a gallery with eight photos chosen, or builds the format screen
 * directly over files of its own. Frames are written in the background, so the tests poll with
 * TestDevice.waitFor until the next screen has been started or the lists reach their size.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppUtils;
import com.example.asp_win_7.lyricalstatus.adapter.BlurImageAdapter;
import com.techno.mypiclyricalvideo.status.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CropAndFormatTest {
    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /**
     * Tapping clicklay with eight photos chosen is what moves the gallery on to the crop screen
     * that is returned.
     */
    private static CropAndOriginalAcivity cropScreen() throws Exception {
        GalleryActivity gallery = Screens.galleryWithEightSelected();
        gallery.findViewById(R.id.clicklay).performClick();
        return Screens.next(gallery, CropAndOriginalAcivity.class);
    }

    @Test
    public void theOriginalTabKeepsEachPhotosProportions() throws Exception {
        CropAndOriginalAcivity crop = cropScreen();
        // Going to tab 1 and back to tab 0 makes a real tab change. After it cropMode must be
        // false, because tab 0 keeps the original proportions.
        Screens.tapTab(crop, R.id.tablayout_callblk, 1);
        Screens.tapTab(crop, R.id.tablayout_callblk, 0);
        assertFalse(AppSettings.cropMode);
        crop.findViewById(R.id.done).performClick();
        // The started intent for the next screen shows that the frames are done. It is only
        // peeked, so it stays queued.
        TestDevice.waitFor("the frames", 30000, () -> shadowOf(crop).peekNextStartedActivity() != null);
        assertEquals(8, CropAndOriginalAcivity.savedPaths.size());
        for (int i = 0; i < 8; i++) {
            BitmapFactory.Options source = bounds(GalleryActivity.selectedImages.get(i));
            BitmapFactory.Options frame = bounds(CropAndOriginalAcivity.savedPaths.get(i));
            // Only the decoded header sizes are compared, which shows each frame kept its photo's
            // exact width and height, with no crop or scale.
            assertEquals(source.outWidth, frame.outWidth);
            assertEquals(source.outHeight, frame.outHeight);
        }
    }

    @Test
    public void theSpinnerSwitchesBetweenPortraitAndSquare() throws Exception {
        CropAndOriginalAcivity crop = cropScreen();
        crop.findViewById(R.id.done).performClick();
        TestDevice.waitFor("the frames", 30000, () -> shadowOf(crop).peekNextStartedActivity() != null);
        SelectedImageActivity selected = Screens.next(crop, SelectedImageActivity.class);
        TestDevice.waitFor("the blurred frames", 60000,
                () -> SelectedImageActivity.portraitPaths.size() == 8 && SelectedImageActivity.squarePaths.size() == 8);
        RecyclerView grid = selected.findViewById(R.id.selectedimage);
        Spinner spinner = selected.findViewById(R.id.spinner);

        // Position 1 selects square. The adapter must hold the very squarePaths list, not a copy,
        // so assertSame reads its private paths field.
        spinner.setSelection(1);
        // showFor lets the spinner's selection callback run before the checks.
        TestDevice.showFor(selected, 200);
        assertTrue(AppSettings.squareMode);
        assertSame(SelectedImageActivity.squarePaths, ReflectionHelpers.getField((BlurImageAdapter) grid.getAdapter(), "paths"));

        spinner.setSelection(0);
        TestDevice.showFor(selected, 200);
        assertFalse(AppSettings.squareMode);
        assertSame(SelectedImageActivity.portraitPaths, ReflectionHelpers.getField((BlurImageAdapter) grid.getAdapter(), "paths"));
    }

    @Test
    public void startAndEndFramesAreWrittenBeforeTheNextScreenOpens() throws Exception {
        CropAndOriginalAcivity crop = cropScreen();
        File temp = new File(AppUtils.getAppDir(crop), crop.getString(R.string.temp_folder));
        // start.jpg and en.jpg in the temp folder join the eight frames, giving 10. They must be
        // in savedPaths by the time the next screen is started.
        photo(new File(temp, "start.jpg"), 2400, 2400);
        photo(new File(temp, "en.jpg"), 2400, 2400);
        crop.findViewById(R.id.done).performClick();
        TestDevice.waitFor("the frames", 30000, () -> shadowOf(crop).peekNextStartedActivity() != null);
        assertEquals(10, CropAndOriginalAcivity.savedPaths.size());
    }

    @Test
    public void aPhotoThatCannotBeReadIsLeftOut() throws Exception {
        CropAndOriginalAcivity crop = cropScreen();
        // Overwriting the last photo with a single byte makes it impossible to decode. The other
        // seven frames are still saved and the next screen still opens.
        Files.write(new File(GalleryActivity.selectedImages.get(7)).toPath(), new byte[]{1});
        crop.findViewById(R.id.done).performClick();
        // getNextStartedActivity removes the intent, so the second wait cannot be met by this
        // first one.
        TestDevice.waitFor("the frames", 30000, () -> shadowOf(crop).getNextStartedActivity() != null);
        assertEquals(7, CropAndOriginalAcivity.savedPaths.size());

        // Tab 1, crop mode, must skip the broken photo the same way.
        Screens.tapTab(crop, R.id.tablayout_callblk, 1);
        crop.findViewById(R.id.done).performClick();
        TestDevice.waitFor("the square frames", 30000, () -> shadowOf(crop).getNextStartedActivity() != null);
        assertEquals(7, CropAndOriginalAcivity.savedPaths.size());
    }

    /** The format screen over the given frames, as the crop screen leaves them. */
    private static SelectedImageActivity formatScreen(File... frames) {
        CropAndOriginalAcivity.savedPaths.clear();
        for (File frame : frames) {
            CropAndOriginalAcivity.savedPaths.add(frame.getAbsolutePath());
        }
        // setup() creates, starts and resumes the screen over the savedPaths filled above.
        return Robolectric.buildActivity(SelectedImageActivity.class).setup().get();
    }

    @Test
    public void framesThatCannotBeReadAreLeftOut() throws Exception {
        File temp = new File(AppUtils.getAppDir(RuntimeEnvironment.getApplication()), "temp");
        // A lone frame that was never written: the progress dialog must still close, with no
        // portrait frames listed.
        formatScreen(new File(temp, "f1.jpg"));
        TestDevice.waitFor("the format screen", 30000, () -> !SelectedImageActivity.progressDialog.isShowing());
        assertEquals(0, SelectedImageActivity.portraitPaths.size());

        // Two readable frames around a missing one: only the readable two get portrait and square
        // versions.
        SelectedImageActivity selected = formatScreen(photo(new File(temp, "f1.jpg"), 400, 300), new File(temp, "f2.jpg"),
                photo(new File(temp, "f3.jpg"), 300, 400));
        TestDevice.waitFor("the blurred frames", 60000,
                () -> SelectedImageActivity.portraitPaths.size() == 2 && SelectedImageActivity.squarePaths.size() == 2);
        File hidden = new File(AppUtils.getHiddenAppDir(selected));
        // The blurred versions are written under the hidden app folder's blur and blurs
        // directories.
        assertTrue(new File(hidden, "blur/imagelyrical1.jpg").exists());
        assertTrue(new File(hidden, "blurs/imagelyrical1.jpg").exists());
    }

    /** A photo of the given size, written as a JPEG file. */
    private static File photo(File file, int width, int height) throws Exception {
        // mkdirs comes first because the folder may not exist yet. A solid colour at JPEG quality
        // 90 gives a file that decodes to exactly width x height.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, so decodeFile takes no pixel memory and
        // returns null while outWidth and outHeight are filled. A file that cannot be read leaves
        // them at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
