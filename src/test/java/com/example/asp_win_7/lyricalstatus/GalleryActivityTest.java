/*
 * Robolectric tests of the photo picker GalleryActivity. The album tab groups photos by folder,
 * the photo tab lists every photo, pages rebuilt by the pager must not list photos twice, and the
 * selection holds at most eight photos with exactly eight needed to go on. Photos are written onto
 * the test device with TestDevice.addPhotos before StartActivity opens.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.asp_win_7.lyricalstatus.fragments.AlbumFolderFragment;
import com.example.asp_win_7.lyricalstatus.fragments.PhotoGridFragment;
import com.techno.mypiclyricalvideo.status.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /** Start, then the gallery over 6 camera photos and 4 newer ones of a trip. */
    private static GalleryActivity galleryOfTwoAlbums() throws Exception {
        // Six 400 x 300 camera photos and four 300 x 400 trip photos, ten in all.
        TestDevice.addPhotos("DCIM/Camera", 6, 400, 300);
        TestDevice.addPhotos("Pictures/Trip", 4, 300, 400);
        StartActivity start = Screens.start();
        start.findViewById(R.id.start).performClick();
        return Screens.next(start, GalleryActivity.class);
    }

    @Test
    public void albumsListTheirOwnPhotosAndThePhotoTabListsAll() throws Exception {
        GalleryActivity gallery = galleryOfTwoAlbums();

        RecyclerView folders = gallery.findViewById(R.id.albumrecyclerview);
        // Row 0 is Trip and row 1 is the camera album with its count shown as (6).
        assertEquals(2, folders.getChildCount());
        assertEquals("Trip", ((TextView) folders.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
        assertEquals("(6)", ((TextView) folders.getChildAt(1).findViewById(R.id.imagecount)).getText().toString());
        // Tapping an album hides the folder list and fills albumimagerecycle with that album's 6
        // photos only.
        Screens.tapRow(gallery, folders, 1);
        RecyclerView albumImages = gallery.findViewById(R.id.albumimagerecycle);
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals(6, albumImages.getAdapter().getItemCount());

        Screens.tapTab(gallery, R.id.tablayout_callblk, 1);
        RecyclerView photos = Screens.page(gallery, PhotoGridFragment.class).getView().findViewById(R.id.MixImageRecyclerview);
        // The photo tab lists both albums together: 6 + 4 = 10.
        assertEquals(10, photos.getAdapter().getItemCount());
    }

    @Test
    public void pagesMadeAgainListThePhotosOnce() throws Exception {
        GalleryActivity gallery = galleryOfTwoAlbums();
        // The pager takes each page's view away and makes it again on the same fragment.
        FragmentManager fragments = gallery.getSupportFragmentManager();
        // Detaching and attaching each page destroys and remakes its view on the same fragment. A
        // page that added to a kept list each time would show 4 albums or 20 photos instead of 2
        // and 10.
        for (Fragment page : fragments.getFragments()) {
            fragments.beginTransaction().detach(page).commitNow();
            fragments.beginTransaction().attach(page).commitNow();
        }
        // showFor lets the pager and adapters settle before anything is counted.
        TestDevice.showFor(gallery, 500);
        RecyclerView folders = Screens.page(gallery, AlbumFolderFragment.class).getView().findViewById(R.id.albumrecyclerview);
        assertEquals(2, folders.getAdapter().getItemCount());
        Screens.tapTab(gallery, R.id.tablayout_callblk, 1);
        RecyclerView photos = Screens.page(gallery, PhotoGridFragment.class).getView().findViewById(R.id.MixImageRecyclerview);
        assertEquals(10, photos.getAdapter().getItemCount());
    }

    @Test
    public void theSelectionHoldsExactlyEightPhotos() throws Exception {
        GalleryActivity gallery = Screens.galleryWithEightSelected();
        RecyclerView photos = Screens.page(gallery, PhotoGridFragment.class).getView().findViewById(R.id.MixImageRecyclerview);
        TextView total = gallery.findViewById(R.id.listtotal);
        assertEquals("(8)", total.getText().toString());

        // Tapping row 8 while eight are chosen is refused with a toast, and the selection stays at
        // 8.
        Screens.tapRow(gallery, photos, 8);
        assertEquals("Max 8 Images", ShadowToast.getTextOfLatestToast());
        assertEquals(8, GalleryActivity.selectedImages.size());

        // Tapping row 7 unselects it: the selection shrinks to 7 and that row's select mark is
        // hidden.
        Screens.tapRow(gallery, photos, 7);
        assertEquals(7, GalleryActivity.selectedImages.size());
        assertEquals(View.GONE, photos.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.select).getVisibility());
        // With 7 chosen, clicklay only shows a toast and starts no screen.
        gallery.findViewById(R.id.clicklay).performClick();
        assertEquals("Select total 8 images to make a video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        String removed = GalleryActivity.selectedImages.get(0);
        RecyclerView strip = gallery.findViewById(R.id.rcvselected);
        // closetrail on the strip's first entry removes selectedImages[0], taking the selection
        // and the total text from 7 to 6.
        strip.getChildAt(0).findViewById(R.id.closetrail).performClick();
        assertEquals(6, GalleryActivity.selectedImages.size());
        assertEquals(-1, GalleryActivity.selectedImages.indexOf(removed));
        assertEquals("(6)", total.getText().toString());
    }
}
