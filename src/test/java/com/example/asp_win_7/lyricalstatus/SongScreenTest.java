package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.asp_win_7.lyricalstatus.fragments.SongListFragment;
import com.techno.mypiclyricalvideo.status.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SongScreenTest {
    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /** The song screen as the portrait/square screen opens it, after the app has started. */
    private static SelectsongActivityNew songScreen() {
        Screens.start();
        SelectsongActivityNew songs = Robolectric.buildActivity(SelectsongActivityNew.class).setup().get();
        TestDevice.showFor(songs, 1500);
        return songs;
    }

    private static RecyclerView songList(SelectsongActivityNew songs) {
        return Screens.page(songs, SongListFragment.class).getView().findViewById(R.id.songrecycler);
    }

    @Test
    public void searchNarrowsTheList() {
        SelectsongActivityNew songs = songScreen();
        EditText search = Screens.page(songs, SongListFragment.class).getView().findViewById(R.id.edittext);
        search.setText("RAIN");
        TestDevice.showFor(songs, 300);
        RecyclerView list = songList(songs);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Quiet_Rain.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void eachCategoryTabListsItsOwnSongs() {
        SelectsongActivityNew songs = songScreen();
        Screens.tapTab(songs, R.id.tabsong, 2);
        TestDevice.showFor(songs, 1500);
        assertEquals("Love", SelectsongActivityNew.selectedCategory);
        assertEquals(Arrays.asList("Heartbeat.mp3", "Two_Hearts.mp3"), SelectsongActivityNew.songNames);
        assertEquals(2, songList(songs).getAdapter().getItemCount());

        Screens.tapTab(songs, R.id.tabsong, 1);
        TestDevice.showFor(songs, 1500);
        assertEquals("No More Data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneWithoutASongAsksForOne() {
        SelectsongActivityNew songs = songScreen();
        songs.findViewById(R.id.done).performClick();
        TestDevice.waitFor("the lyrics check", 5000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please Select Some Song....", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(songs.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerIsReported() throws Exception {
        TestDevice.stopLyricsServer();
        try {
            songScreen();
            assertEquals("Check your network connection!", ShadowToast.getTextOfLatestToast());
        } finally {
            TestDevice.setUp();
        }
    }
}
