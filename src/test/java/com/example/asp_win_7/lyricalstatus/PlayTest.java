/*
 * Tests the player screen, both playing a saved video and turning a working folder of frames and a
 * song into a video. renderInputs prepares that working folder just as the editor leaves it. Each
 * render test then builds a SCOTT_Play activity directly and waits on the real ffmpeg. Other tests
 * cover sharing, deletion and going home. One test checks that a render is refused while another
 * runs, one that a failed copy still plays, and one that a render finishing while paused posts a
 * notification. The song-mix task is also tested on its own, with very large ffmpeg output and
 * with the ffmpeg binary removed.
 */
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
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppConstants;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppUtils;
import com.example.asp_win_7.lyricalstatus.ModelClass.SCOTT_Play;
import com.example.asp_win_7.lyricalstatus.ModelClass.VideoAudioMixTask;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.techno.mypiclyricalvideo.status.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // The share buttons are the first child of the video panel's second child, and they are
        // tapped in layout order.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) player.findViewById(R.id.linearVideo)).getChildAt(1)).getChildAt(0);
        // The array is indexed by button position. A null marks a button whose intent has no
        // package check, or which starts nothing.
        String[] packages = {null, "com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.facebook.orca", null, null};
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).performClick();
            Intent sent = shadowOf(player).getNextStartedActivity();
            // The first button must start no activity at all.
            if (i == 0) {
                assertNull(sent);
            } else if (i == 5) {
                // Button 5's app is not installed at this point, so the player sends a market
                // details link instead of the video.
                assertEquals(Uri.parse("market://details?id=com.twitter.android"), sent.getData());
            } else {
                assertEquals(Intent.ACTION_SEND, sent.getAction());
                // The remaining buttons send ACTION_SEND with the file Uri as EXTRA_STREAM. For
                // buttons 6 and up, the expected package is null, so no app is named.
                assertEquals(packages[i], sent.getPackage());
                assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));
            }
        }

        // With Twitter installed, its composer gets the video itself.
        ResolveInfo composer = new ResolveInfo();
        composer.activityInfo = new ActivityInfo();
        composer.activityInfo.packageName = "com.twitter.android";
        composer.activityInfo.name = "com.twitter.composer.ComposerActivity";
        ShadowPackageManager packageManager = shadowOf(player.getPackageManager());
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.twitter.android"), composer);
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), composer);
        buttons.getChildAt(5).performClick();
        Intent sent = shadowOf(player).getNextStartedActivity();
        // Once installed, the intent goes to the composer class directly instead of the market.
        assertEquals(composer.activityInfo.name, sent.getComponent().getClassName());
        assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheVideo() {
        SCOTT_Play player = Screens.playSavedVideo(video);
        player.delete(null);
        assertFalse(video.exists());
        // Deleting shows a toast and closes the player after removing the file.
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

    /** What the editor leaves for the player: the 272 frames and the song, in the working folder. */
    private static File renderInputs() throws Exception {
        File hidden = new File(AppUtils.getHiddenAppDir(RuntimeEnvironment.getApplication()));
        File temp = new File(hidden, "temp");
        temp.mkdirs();
        // ffmpeg writes 272 solid-red frames numbered from 0, named imagelyrical0.jpg to
        // imagelyrical271.jpg. That is the naming and count the editor leaves.
        TestDevice.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=108x192", "-frames:v", "272", "-start_number", "0",
                new File(temp, "imagelyrical%d.jpg").getPath());
        File song = new File(hidden, "mysong.mp3");
        Files.copy(new File("stubs/lyrics-server/data/songs_Love/Heartbeat.mp3").toPath(), song.toPath());
        // The player reads the song path from this static field, so it must be set before any
        // SCOTT_Play is built.
        AppConstants.songPath = song.getAbsolutePath();
        return hidden;
    }

    @Test
    public void aRenderThatFailsOrCannotStartIsReported() throws Exception {
        // No frames to render: ffmpeg fails.
        new File(AppUtils.getHiddenAppDir(RuntimeEnvironment.getApplication()), "temp").mkdirs();
        SCOTT_Play failed = Robolectric.buildActivity(SCOTT_Play.class).setup().get();
        TestDevice.waitFor("the failed render", 30000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Video could not be created", ShadowToast.getTextOfLatestToast());
        failed.onBackPressed();
        assertTrue(failed.isFinishing());

        // A render asked for while another still runs.
        ShadowToast.reset();
        File hidden = renderInputs();
        SCOTT_Play first = Robolectric.buildActivity(SCOTT_Play.class).setup().get();
        SCOTT_Play second = Robolectric.buildActivity(SCOTT_Play.class).setup().get();
        // The second player is built while the first render is still running, and it must be
        // refused with the same failure toast.
        assertEquals("Video could not be created", ShadowToast.getTextOfLatestToast());
        second.onBackPressed();
        assertTrue(second.isFinishing());
        // The test waits for the first render to delete the working folder, so no work is still
        // running into the next test.
        TestDevice.waitFor("the first render", 120000, () -> !hidden.exists());
    }

    @Test
    public void aRenderThatCannotBeCopiedIsKeptAndPlayed() throws Exception {
        File hidden = renderInputs();
        // The app folder cannot take the copy: a file stands in its place.
        File appDir = video.getParentFile();
        // The app folder is deleted and a plain file is created at its path, so no video can be
        // copied there.
        AppUtils.deleteRecursively(appDir);
        assertTrue(appDir.createNewFile());
        SCOTT_Play player = Robolectric.buildActivity(SCOTT_Play.class).setup().get();
        TestDevice.waitFor("the video", 120000, () -> player.findViewById(R.id.linearVideo).getVisibility() == View.VISIBLE);
        String played = shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString();
        // The video view must still play a non-empty file. That file can only be the render left
        // in place.
        assertTrue(played, new File(played).length() > 0);
        // The working folder is kept when the copy fails, since it holds the only rendered video.
        assertTrue(hidden.exists());
    }

    @Test
    public void theSongMixEndsWhateverFfmpegPrintsAndFailsWithoutFfmpeg() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File hidden = new File(AppUtils.getHiddenAppDir(app));
        // The 2-second silent video is written under AppConstants.outputName in the hidden folder,
        // the name the mix task reads as its input.
        TestDevice.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=108x192:d=2", "-pix_fmt", "yuv420p",
                new File(hidden, AppConstants.outputName + ".mp4").getPath());
        // A song that carries its lyric sheet in its tags; ffmpeg prints them all.
        StringBuilder sheet = new StringBuilder();
        // There are 2000 lines of about 45 characters each, so the lyrics tag is around 90 KB.
        // ffmpeg prints all of it while mixing.
        for (int i = 0; i < 2000; i++) {
            sheet.append("Line ").append(i).append(" of the song, sung softly and slowly\n");
        }
        File song = new File(hidden, "mysong.mp3");
        TestDevice.ffmpeg("-f", "lavfi", "-i", "sine=d=2", "-metadata", "lyrics=" + sheet, song.getPath());
        // loadBinary is called with an empty handler to put the ffmpeg binary in the app's files
        // folder, which the mix task needs. The test later deletes that binary.
        FFmpeg.getInstance(app).loadBinary(new LoadBinaryResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
            }
        });
        File mixed = new File(hidden, "mixed.mp4");
        List<String> ends = mix(app, song, mixed);
        // The list must hold exactly one "finished": the large output must neither hang the mix
        // nor end it twice.
        assertEquals(Arrays.asList("finished"), ends);
        assertTrue(mixed.length() > 0);

        // With the binary deleted, the same mix must report failure instead of finishing.
        new File(app.getFilesDir(), "ffmpeg").delete();
        assertEquals(Arrays.asList("failed"), mix(app, song, new File(hidden, "mixed2.mp4")));
    }

    /** Mixes the song onto the working folder's render; how the mix ended. */
    private static List<String> mix(Context app, File song, File output) {
        List<String> ends = new ArrayList<>();
        // The result is recorded in a list, so the caller can check both how the mix ended and
        // that it ended only once.
        new VideoAudioMixTask(app, song.getPath(), output.getPath(), 3, new VideoAudioMixTask.MixListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished() {
                ends.add("finished");
            }

            @Override
            public void onFailed() {
                ends.add("failed");
            }
        }).execute();
        // The wait returns as soon as the first outcome is recorded, or gives up after 60 seconds.
        TestDevice.waitFor("the mix", 60000, () -> !ends.isEmpty());
        return ends;
    }

    @Test
    public void aRenderThatEndsWhilePausedPostsANotification() throws Exception {
        File hidden = renderInputs();

        ActivityController<SCOTT_Play> controller = Robolectric.buildActivity(SCOTT_Play.class).setup();
        SCOTT_Play player = controller.get();
        // Back is ignored while a render runs, so the activity must not finish.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        controller.pause();
        TestDevice.waitFor("the render", 120000, () -> !hidden.exists());
        NotificationManager notifications = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        // The render finishes while the activity is paused, so it reports through one notification
        // titled with the app name.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(player.getString(R.string.app_name), shadowOf(posted).getContentTitle().toString());
    }
}
