package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.adapter.BlurImageAdapter;
import com.techno.mypiclyricalvideo.status.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CropAndFormatTest {
    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    private static CropAndOriginalAcivity cropScreen() throws Exception {
        GalleryActivity gallery = Screens.galleryWithEightSelected();
        gallery.findViewById(R.id.clicklay).performClick();
        return Screens.next(gallery, CropAndOriginalAcivity.class);
    }

    @Test
    public void theOriginalTabKeepsEachPhotosProportions() throws Exception {
        CropAndOriginalAcivity crop = cropScreen();
        Screens.tapTab(crop, R.id.tablayout_callblk, 1);
        Screens.tapTab(crop, R.id.tablayout_callblk, 0);
        assertFalse(AppSettings.cropMode);
        crop.findViewById(R.id.done).performClick();
        TestDevice.waitFor("the frames", 30000, () -> shadowOf(crop).peekNextStartedActivity() != null);
        assertEquals(8, CropAndOriginalAcivity.savedPaths.size());
        for (int i = 0; i < 8; i++) {
            BitmapFactory.Options source = bounds(GalleryActivity.selectedImages.get(i));
            BitmapFactory.Options frame = bounds(CropAndOriginalAcivity.savedPaths.get(i));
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

        spinner.setSelection(1);
        TestDevice.showFor(selected, 200);
        assertTrue(AppSettings.isSmallScreen);
        assertSame(SelectedImageActivity.squarePaths, ReflectionHelpers.getField((BlurImageAdapter) grid.getAdapter(), "paths"));

        spinner.setSelection(0);
        TestDevice.showFor(selected, 200);
        assertFalse(AppSettings.isSmallScreen);
        assertSame(SelectedImageActivity.portraitPaths, ReflectionHelpers.getField((BlurImageAdapter) grid.getAdapter(), "paths"));
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
