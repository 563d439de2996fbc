/*
 * Checks the bitmap sizing rules in AppUtils and the LyricsLoader's result for a real file, an
 * empty path and a missing file. Bitmaps are created empty, since only their dimensions matter.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The size rules the frames rest on, and the lyric file reader. */
@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {
    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // Width and height are compared as one string, so a failure shows both sizes at once.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Test
    public void scalingWithinBoundsKeepsTheAspectRatio() {
        // The scale is the smaller of the two bound ratios. For 4000x3000 into 1920x1080 that is
        // min(0.48, 0.36) = 0.36, which gives 1440x1080. For 3000x4000 into 722x720 it is 0.18,
        // which gives 540x720.
        assertSize(1440, 1080, AppUtils.scaleBitmapWithinBounds(null, bitmap(4000, 3000), 1920, 1080));
        assertSize(540, 720, AppUtils.scaleBitmapWithinBounds(null, bitmap(3000, 4000), 722, 720));
        // Both ratios are above 1 here (1.33 and 1.67), so the bitmap is enlarged by 1.33 to
        // 400x800, not only shrunk.
        assertSize(400, 800, AppUtils.scaleBitmapWithinBounds(null, bitmap(300, 600), 400, 1000));
    }

    @Test
    public void fittingToASizeFollowsTheWiderSide() {
        assertSize(600, 300, AppUtils.fitBitmapToSize(bitmap(1000, 500), 600, 600));
        assertSize(300, 600, AppUtils.fitBitmapToSize(bitmap(500, 1000), 600, 600));
        Bitmap unchanged = bitmap(50, 70);
        // A zero target size returns the very same instance, not a copy.
        assertSame(unchanged, AppUtils.fitBitmapToSize(unchanged, 0, 600));
    }

    @Test
    public void theLyricsLoaderHandsOverEveryLineOrNone() throws Exception {
        File lyrics = File.createTempFile("lyrics", ".txt");
        Files.write(lyrics.toPath(), Arrays.asList("first line", "", "third line"));
        List<List<String>> loaded = new ArrayList<>();
        // The three results are checked by index, so these checks assume the callbacks arrive in
        // the order the loaders were started.
        new LyricsLoader(RuntimeEnvironment.getApplication(), lyrics.getPath(), loaded::add).execute();
        new LyricsLoader(RuntimeEnvironment.getApplication(), "", loaded::add).execute();
        new LyricsLoader(RuntimeEnvironment.getApplication(), lyrics.getPath() + ".missing", loaded::add).execute();
        long end = System.currentTimeMillis() + 5000;
        while (loaded.size() < 3 && System.currentTimeMillis() < end) {
            // Results are posted back to the main looper, which Robolectric runs only when it is
            // idled. The loop gives up after 5 seconds.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The blank middle line is kept as an empty string and is not dropped.
        assertEquals(Arrays.asList("first line", "", "third line"), loaded.get(0));
        assertTrue(loaded.get(1).isEmpty());
        assertTrue(loaded.get(2).isEmpty());
    }
}
