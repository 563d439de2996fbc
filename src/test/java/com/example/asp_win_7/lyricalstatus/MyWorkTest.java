/*
 * Tests the My Creation screen and the player as opened from it, using one video that setUp makes
 * in the app folder. The myWork helper reaches the screen the way a user does, through the start
 * screen's creation button. The tests check playing, confirmed deletion, a rescan after returning
 * to the screen, and sharing through the media scanner.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.example.asp_win_7.lyricalstatus.ModelClass.SCOTT_Play;
import com.techno.mypiclyricalvideo.status.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    private File video;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // The video's folder also holds the crop screen's temp folder with an f1.jpg. The grid
        // must still count only the MP4.
        video = Screens.savedVideo();
    }

    private MyWork myWork() {
        StartActivity start = Screens.start();
        start.findViewById(R.id.creation).performClick();
        return Screens.next(start, MyWork.class);
    }

    @Test
    public void aTapPlaysTheSavedVideoWithoutRendering() {
        SCOTT_Play player = Screens.playSavedVideo(video);
        // A saved video goes straight to playback: the video panel is shown and the progress panel
        // stays hidden.
        assertEquals(View.VISIBLE, player.findViewById(R.id.linearVideo).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.linearProg).getVisibility());
        // Playing must leave the file in place, unlike a fresh render that removes its working
        // folder.
        assertTrue(video.exists());
    }

    @Test
    public void deleteAsksFirst() {
        MyWork myWork = myWork();
        GridView grid = myWork.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());

        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining must close the dialog and leave both the file and the grid entry untouched.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(video.exists());
        assertEquals(1, grid.getAdapter().getCount());

        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        // Confirming deletes the file and removes its entry from the grid straight away.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(video.exists());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void aVideoMadeWhileAwayShowsOnReturn() throws Exception {
        ActivityController<MyWork> controller = Robolectric.buildActivity(MyWork.class).setup();
        GridView grid = controller.get().findViewById(R.id.gridview);
        controller.pause().stop();
        // The copy is made while the screen is stopped and gets a different name, so the grid can
        // only show it if it is refreshed on restart or resume.
        Files.copy(video.toPath(), new File(video.getParentFile(), "1800000000000.mp4").toPath());
        controller.restart().resume();
        assertEquals(2, grid.getCount());
    }

    @Test
    public void shareScansTheVideo() {
        MyWork myWork = myWork();
        GridView grid = myWork.findViewById(R.id.gridview);
        grid.getChildAt(0).findViewById(R.id.share).performClick();
        // Sharing must hand the video's absolute path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getAbsolutePath()));
    }
}
