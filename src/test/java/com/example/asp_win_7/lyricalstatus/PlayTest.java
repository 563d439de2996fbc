package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppConstants;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppUtils;
import com.example.asp_win_7.lyricalstatus.ModelClass.SCOTT_Play;
import com.techno.mypiclyricalvideo.status.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private File video;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        video = Screens.savedVideo();
    }

    @Test
    public void eachShareButtonSendsTheVideoToItsApp() {
        SCOTT_Play player = Screens.playSavedVideo(video);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) player.findViewById(R.id.linearVideo)).getChildAt(1)).getChildAt(0);
        String[] packages = {null, "com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.facebook.orca", null, null};
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).performClick();
            Intent sent = shadowOf(player).getNextStartedActivity();
            if (i == 0) {
                assertNull(sent);
            } else if (i == 5) {
                assertEquals(Uri.parse("market://details?id=com.twitter.android"), sent.getData());
            } else {
                assertEquals(Intent.ACTION_SEND, sent.getAction());
                assertEquals(packages[i], sent.getPackage());
                assertEquals(video.getAbsolutePath(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            }
        }
    }

    @Test
    public void deleteRemovesTheVideo() {
        SCOTT_Play player = Screens.playSavedVideo(video);
        player.delete(null);
        assertFalse(video.exists());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void homeReturnsToTheStartScreen() {
        SCOTT_Play player = Screens.playSavedVideo(video);
        player.findViewById(R.id.home).performClick();
        Intent home = shadowOf(player).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void aRenderThatEndsWhilePausedPostsANotification() throws Exception {
        File hidden = new File(AppUtils.getHiddenAppDir(RuntimeEnvironment.getApplication()));
        File temp = new File(hidden, "temp");
        temp.mkdirs();
        TestDevice.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=108x192", "-frames:v", "272", "-start_number", "0",
                new File(temp, "imagelyrical%d.jpg").getPath());
        File song = new File(hidden, "mysong.mp3");
        Files.copy(new File("stubs/lyrics-server/data/songs_Love/Heartbeat.mp3").toPath(), song.toPath());
        AppConstants.currentText = song.getAbsolutePath();

        ActivityController<SCOTT_Play> controller = Robolectric.buildActivity(SCOTT_Play.class).setup();
        SCOTT_Play player = controller.get();
        player.onBackPressed();
        assertFalse(player.isFinishing());
        controller.pause();
        TestDevice.waitFor("the render", 120000, () -> !hidden.exists());
        NotificationManager notifications = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(player.getString(R.string.app_name), shadowOf(posted).getContentTitle().toString());
    }
}
