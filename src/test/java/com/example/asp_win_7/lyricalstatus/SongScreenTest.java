/*
 * Drives the song-choosing screen end to end under Robolectric. Each test starts the app through
 * Screens.start, builds SelectsongActivityNew, and uses TestDevice to turn the main looper, wait
 * on real background work and reach the local lyrics server. Results are read from the screen's
 * views, from its static fields (mediaPlayer, selectedCategory, songNames, progressDialog) and
 * from Robolectric shadows for toasts, receivers and media players. The per-test setUp gives every
 * test a fresh device, so static state one test leaves cannot leak into the next.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppUtils;
import com.example.asp_win_7.lyricalstatus.fragments.SongListFragment;
import com.techno.mypiclyricalvideo.status.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SongScreenTest {
    @Before
    public void setUp() throws Exception {
        // Grants storage permissions, restarts the lyrics server if a test stopped it and clears
        // the app's static fields; every test below relies on all three.
        TestDevice.setUp();
    }

    /** The song screen as the portrait/square screen opens it, after the app has started. */
    private static SelectsongActivityNew songScreen() {
        Screens.start();
        SelectsongActivityNew songs = Robolectric.buildActivity(SelectsongActivityNew.class).setup().get();
        // Gives the main looper 1500 ms of its clock, with a frame drawn every 50 ms, so the song
        // list has arrived and been laid out before a test reads rows.
        TestDevice.showFor(songs, 1500);
        return songs;
    }

    private static RecyclerView songList(SelectsongActivityNew songs) {
        // The list lives in the SongListFragment page, so the recycler is looked up in that
        // fragment's view rather than in the activity's.
        return Screens.page(songs, SongListFragment.class).getView().findViewById(R.id.songrecycler);
    }

    @Test
    public void searchNarrowsTheListAndATapFetchesTheSongShown() throws Exception {
        SelectsongActivityNew songs = songScreen();
        EditText search = Screens.page(songs, SongListFragment.class).getView().findViewById(R.id.edittext);
        // Upper-case text must still match "Quiet_Rain.mp3", so the test requires a filter that
        // ignores case.
        search.setText("RAIN");
        // The count is read only after 300 ms of the looper's clock, six drawn frames, so the
        // filtered list has reached the adapter.
        TestDevice.showFor(songs, 300);
        RecyclerView list = songList(songs);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Quiet_Rain.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.textView1)).getText().toString());

        // The one row left is the second song of the tab; a tap fetches that song, not the first.
        Screens.tapRow(songs, list, 0);
        TextView name = songs.findViewById(R.id.songname);
        // The name view shows the song without its .mp3 ending. The wait is in real time, up to 20
        // s, because the download runs on its own thread over HTTP.
        TestDevice.waitFor("the song's download", 20000, () -> "Quiet_Rain".contentEquals(name.getText()));
        File lyrics = new File(AppUtils.getHiddenAppDir(songs), "mytext.txt");
        TestDevice.waitFor("the lyrics", 20000, () -> lyrics.length() > 0);
        // Once mytext.txt in the app's hidden folder has content, its lines must equal the lyrics
        // file the local server serves for Quiet_Rain from its data folder.
        assertEquals(Files.readAllLines(new File("stubs/lyrics-server/data/songs_Feeling_lyrics/Quiet_Rain.txt").toPath()),
                Files.readAllLines(lyrics.toPath()));
    }

    @Test
    public void theSongPlaysPausesAndSeeks() {
        SelectsongActivityNew songs = songScreen();
        // Row 0 of the first tab is the song checked below as Morning_Light.
        Screens.tapRow(songs, songList(songs), 0);
        // Waits in real time until the static player exists and plays, because the song must first
        // be fetched off the main thread.
        TestDevice.waitFor("the song to play", 20000,
                () -> SelectsongActivityNew.mediaPlayer != null && SelectsongActivityNew.mediaPlayer.isPlaying());
        TestDevice.showFor(songs, 1200);
        assertEquals("Morning_Light", ((TextView) songs.findViewById(R.id.songname)).getText().toString());
        // The total time and the seek bar's maximum both count whole seconds: 0:06 and 6.
        assertEquals("0:06", ((TextView) songs.findViewById(R.id.totlprogessduration)).getText().toString());
        SeekBar seekBar = songs.findViewById(R.id.seekBarPlaySong);
        assertEquals(6, seekBar.getMax());

        // Calls the bar's listener directly, as a user drag to second 3 would. The player must
        // then be at 3000 ms or later, so the listener turns seconds into milliseconds.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3, true);
        TestDevice.showFor(songs, 100);
        assertTrue(SelectsongActivityNew.mediaPlayer.getCurrentPosition() >= 3000);

        View playPause = songs.findViewById(R.id.playpause);
        playPause.performClick();
        // The position at the moment of pausing; the resumed song must not fall behind it.
        int paused = SelectsongActivityNew.mediaPlayer.getCurrentPosition();
        TestDevice.showFor(songs, 500);
        assertFalse(SelectsongActivityNew.mediaPlayer.isPlaying());

        // Keeps the paused player. After resume it must be in END state, that is released, while
        // the static field points to a player that plays on from the paused position.
        MediaPlayer pausedPlayer = SelectsongActivityNew.mediaPlayer;
        playPause.performClick();
        TestDevice.showFor(songs, 100);
        assertTrue(SelectsongActivityNew.mediaPlayer.isPlaying());
        assertTrue(SelectsongActivityNew.mediaPlayer.getCurrentPosition() >= paused);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(pausedPlayer).getState());
    }

    @Test
    public void aScreenPausedAndResumedListensForSongsOnce() {
        Screens.start();
        // setup runs create, start and resume; two more pause and resume cycles follow.
        ActivityController<SelectsongActivityNew> controller = Robolectric.buildActivity(SelectsongActivityNew.class).setup();
        controller.pause().resume().pause().resume();
        // Counts the receivers registered on the application that are this screen's musicReceiver.
        // Exactly one after the extra cycles means the screen never holds a second registration of
        // it.
        long listeners = shadowOf(controller.get().getApplication()).getRegisteredReceivers().stream()
                .filter(registered -> registered.broadcastReceiver == controller.get().musicReceiver).count();
        assertEquals(1, listeners);
    }

    @Test
    public void aSearchTypedBeforeTheListArrivesIsHarmless() {
        Screens.start();
        SelectsongActivityNew songs = Robolectric.buildActivity(SelectsongActivityNew.class).setup().get();
        EditText search = Screens.page(songs, SongListFragment.class).getView().findViewById(R.id.edittext);
        // Typed straight after setup, before any showFor, so the filter runs while the song list
        // has not yet arrived.
        search.setText("RAIN");
        TestDevice.showFor(songs, 1500);
        // The same text typed again after the list has arrived must narrow it to the one matching
        // song, so the early search left the screen working.
        search.setText("RAIN");
        TestDevice.showFor(songs, 300);
        assertEquals(1, songList(songs).getAdapter().getItemCount());
    }

    @Test
    public void eachCategoryTabListsItsOwnSongs() {
        SelectsongActivityNew songs = songScreen();
        // Third tab, index 2.
        Screens.tapTab(songs, R.id.tabsong, 2);
        TestDevice.showFor(songs, 1500);
        // Choosing the tab must set the static category to Love and fill the static song names
        // with its two songs in this order.
        assertEquals("Love", SelectsongActivityNew.selectedCategory);
        assertEquals(Arrays.asList("Heartbeat.mp3", "Two_Hearts.mp3"), SelectsongActivityNew.songNames);
        assertEquals(2, songList(songs).getAdapter().getItemCount());

        // Tab index 1 has no songs: the screen must say so in a toast and close its progress
        // dialog rather than leave it showing.
        Screens.tapTab(songs, R.id.tabsong, 1);
        TestDevice.showFor(songs, 1500);
        assertEquals("No More Data", ShadowToast.getTextOfLatestToast());
        assertFalse(SelectsongActivityNew.progressDialog.isShowing());
    }

    @Test
    public void doneWithoutASongAsksForOne() {
        SelectsongActivityNew songs = songScreen();
        // No row was tapped, so no song is chosen.
        songs.findViewById(R.id.done).performClick();
        // The toast comes from a check that does not finish within the click, so the test waits in
        // real time, up to 5 s, for any toast.
        TestDevice.waitFor("the lyrics check", 5000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please Select Some Song....", ShadowToast.getTextOfLatestToast());
        // No activity was started: the screen stays where it is.
        assertNull(shadowOf(songs.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnreachableServerIsReported() throws Exception {
        // The server is stopped before the screen is built, so the screen's first request to it
        // fails.
        TestDevice.stopLyricsServer();
        try {
            songScreen();
            assertEquals("Check your network connection!", ShadowToast.getTextOfLatestToast());
        } finally {
            // setUp finds the server gone and starts it again. lyricsServer is shared static
            // state, so without this finally block the later tests in the JVM would have no
            // server.
            TestDevice.setUp();
        }
    }
}
