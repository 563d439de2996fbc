package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.asp_win_7.lyricalstatus.fragments.PhotoGridFragment;
import com.techno.mypiclyricalvideo.status.R;

import org.robolectric.Robolectric;

/** Moves through the app's screens the way a user does. */
final class Screens {
    private Screens() {
    }

    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** The activity that the screen started, opened from the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing started after " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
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
            if (type.isInstance(fragment) && fragment.getUserVisibleHint()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no visible " + type.getSimpleName());
    }

    static void tapRow(Activity activity, RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestDevice.showFor(activity, 100);
        TestDevice.tap(activity, list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Start, then the gallery with the 4 newest photos of the first album and 4 from the photo tab. */
    static GalleryActivity galleryWithEightSelected() throws Exception {
        TestDevice.addPhotos("DCIM/Camera", 6, 400, 300);
        TestDevice.addPhotos("Pictures/Trip", 4, 300, 400);
        StartActivity start = start();
        start.findViewById(R.id.start).performClick();
        GalleryActivity gallery = next(start, GalleryActivity.class);
        RecyclerView folders = gallery.findViewById(R.id.albumrecyclerview);
        tapRow(gallery, folders, 0);
        RecyclerView albumImages = gallery.findViewById(R.id.albumimagerecycle);
        for (int i = 0; i < 4; i++) {
            tapRow(gallery, albumImages, i);
        }
        tapTab(gallery, R.id.tablayout_callblk, 1);
        RecyclerView photos = page(gallery, PhotoGridFragment.class).getView().findViewById(R.id.MixImageRecyclerview);
        for (int i = 4; i < 8; i++) {
            tapRow(gallery, photos, i);
        }
        return gallery;
    }
}
