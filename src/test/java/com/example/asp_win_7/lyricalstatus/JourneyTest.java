/*
 * Walks one lyric video through every screen against the stub server and the real ffmpeg, checking
 * what each screen leaves on disk or in shared static state before moving on. Each step taps the
 * screen's done control, waits for the next activity to be started, then opens it with
 * Screens.next from the intent it sent. The order matters: files made by one screen are the input
 * of the next. The photos go to the temp folder and the blurred frames. The song and lyrics go to
 * the hidden folder. The rendered frames then become the final MP4. At the end the hidden folder
 * is removed and the video is listed in My Creation.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppConstants;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppUtils;
import com.example.asp_win_7.lyricalstatus.ModelClass.SCOTT_Play;
import com.example.asp_win_7.lyricalstatus.fragments.SongListFragment;
import com.techno.mypiclyricalvideo.status.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;

/** One video made from the start screen through every screen to My Creation. */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {
    @Before
    public void setUp() throws Exception {
        // Every test starts from the state TestDevice.setUp prepares, since the journey reads the
        // photos and folders it creates.
        TestDevice.setUp();
    }

    @Test
    public void makesALyricVideoFromEightPhotosAndASong() throws Exception {
        // Gallery: both albums listed, newest first; 8 photos chosen; done opens the crop screen.
        GalleryActivity gallery = Screens.galleryWithEightSelected();
        RecyclerView folders = gallery.findViewById(R.id.albumrecyclerview);
        // The two albums are the DCIM/Camera and Pictures/Trip folders that
        // galleryWithEightSelected fills with photos.
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals(8, GalleryActivity.selectedImages.size());
        // This is the gallery's done control; it should start the crop screen, which Screens.next
        // then opens.
        gallery.findViewById(R.id.clicklay).performClick();
        CropAndOriginalAcivity crop = Screens.next(gallery, CropAndOriginalAcivity.class);

        // Crop: square centre crops f1..f8.jpg in the temp folder.
        Screens.tapTab(crop, R.id.tablayout_callblk, 1);
        crop.findViewById(R.id.done).performClick();
        // The crop work runs off the main thread, so the test polls until the next activity has
        // been started instead of checking right after the click.
        TestDevice.waitFor("the cropped frames", 30000, () -> shadowOf(crop).peekNextStartedActivity() != null);
        File tempFolder = new File(AppUtils.getAppDir(crop), crop.getString(R.string.temp_folder));
        for (int i = 1; i <= 8; i++) {
            // The dimensions are read from the JPEG header, so a missing frame fails here and not
            // later in the editor.
            int[] size = size(new File(tempFolder, "f" + i + ".jpg"));
            assertEquals(size[0], size[1]);
        }
        SelectedImageActivity selected = Screens.next(crop, SelectedImageActivity.class);

        // Portrait and square frames on blurred backgrounds.
        TestDevice.waitFor("the blurred frames", 60000,
                () -> SelectedImageActivity.portraitPaths.size() == 8 && SelectedImageActivity.squarePaths.size() == 8);
        File hidden = new File(AppUtils.getHiddenAppDir(selected));
        for (int i = 0; i < 8; i++) {
            // Each source photo gives one frame per shape, both with the same index i. For
            // example, i = 3 means blur/imagelyrical3.jpg must be 1080x1920 and
            // blurs/imagelyrical3.jpg must be 712x722.
            assertArrayEquals(new int[]{1080, 1920}, size(new File(hidden, "blur/imagelyrical" + i + ".jpg")));
            assertArrayEquals(new int[]{712, 722}, size(new File(hidden, "blurs/imagelyrical" + i + ".jpg")));
        }
        selected.findViewById(R.id.img_done).performClick();
        SelectsongActivityNew songs = Screens.next(selected, SelectsongActivityNew.class);

        // Songs: the server's Feeling songs; a tap downloads the song and its lyrics and plays it.
        TestDevice.showFor(songs, 1500);
        RecyclerView songList = Screens.page(songs, SongListFragment.class).getView().findViewById(R.id.songrecycler);
        assertEquals(2, songList.getAdapter().getItemCount());
        Screens.tapRow(songs, songList, 0);
        TestDevice.waitFor("the song and its lyrics", 20000,
                () -> new File(hidden, "mysong.mp3").exists() && new File(hidden, "mytext.txt").exists());
        TestDevice.showFor(songs, 1500);
        // After the download the song must already be playing, and the title field shows the name
        // of the tapped row.
        assertTrue(SelectsongActivityNew.mediaPlayer.isPlaying());
        assertEquals("Morning_Light", ((TextView) songs.findViewById(R.id.songname)).getText().toString());
        songs.findViewById(R.id.done).performClick();
        // The editor is started through the application context, not the activity, so the wait
        // watches the application; Screens.next checks there too.
        TestDevice.waitFor("the editor", 20000, () -> shadowOf(songs.getApplication()).peekNextStartedActivity() != null);
        List<String> lyrics = Files.readAllLines(new File("stubs/lyrics-server/data/songs_Feeling_lyrics/Morning_Light.txt").toPath());
        // The lyric lines kept for the editor must equal the stub server's file line for line,
        // blank lines and order included.
        assertEquals(lyrics, AppConstants.lyricLines);
        SCOTT_EditVideo editor = Screens.next(songs, SCOTT_EditVideo.class);

        // Editor: the preview shows frame 0 with lyric line 0.
        TestDevice.showFor(editor, 300);
        LinearLayout lines = editor.findViewById(R.id.tvlyricsl);
        assertTrue(lines.getChildCount() > 0);
        // The first view may hold only the start of the first lyric line, so the test checks a
        // prefix instead of an exact match.
        assertTrue(lyrics.get(0).startsWith(((TextView) lines.getChildAt(0)).getText().toString().trim()));
        assertNotNull(SCOTT_EditVideo.editImage.getDrawable());

        // Save: a name, then the player opens once all 8 batches of 34 frames are saved.
        editor.option(null);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.videoname)).setText("My first video");
        nameDialog.findViewById(R.id.yes).performClick();
        // The progress overlay must appear as soon as saving starts, before any frame is written.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relpbar).getVisibility());
        TestDevice.waitFor("all frames", 180000, () -> shadowOf(editor).peekNextStartedActivity() != null);
        File temp = new File(hidden, "temp");
        // There are 272 files: 8 batches of 34 frames, one batch per photo.
        assertEquals(272, temp.list().length);
        for (int batch = 0; batch < 8; batch++) {
            // Only the second half of each batch is searched. For batch 2 that is frames 85 to
            // 101, the range where the lyric has already slid in.
            assertTrue("no lyric in batch " + batch, lyricDrawn(temp, batch * 34 + 17, batch * 34 + 33));
        }
        SCOTT_Play player = Screens.next(editor, SCOTT_Play.class);

        // Render: a 32 s MP4 with the song lands in the app folder; the working folder is gone.
        TestDevice.waitFor("the video", 120000, () -> player.findViewById(R.id.linearVideo).getVisibility() == View.VISIBLE);
        // Exactly one MP4 may be found. A leftover or duplicate render in the app folder would
        // fail this check.
        File[] videos = new File(AppUtils.getAppDir(player)).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        // Two streams must be found, video first and then audio, which shows the song was mixed
        // in.
        assertEquals("video,audio", ffprobe(videos[0], "stream=codec_type"));
        assertEquals(32.0, Double.parseDouble(ffprobe(videos[0], "format=duration")), 0.5);
        // The hidden working folder, with its frames, song and lyrics, must be deleted once the
        // video is in place.
        assertFalse(hidden.exists());
        // After the render the player shows the rating dialog; the test finds it by its five-star
        // button.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn5StareRate));

        // Home, then My Creation lists the video.
        player.option(null);
        StartActivity start = Screens.next(player, StartActivity.class);
        start.findViewById(R.id.creation).performClick();
        MyWork myWork = Screens.next(start, MyWork.class);
        GridView grid = myWork.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        // The grid's single entry must be the same absolute path as the rendered file.
        assertEquals(videos[0].getAbsolutePath(), MyWork.creationPaths.get(0));
    }

    private static int[] size(File jpeg) {
        // With inJustDecodeBounds set, decodeFile reads only the header and fills outWidth and
        // outHeight without decoding any pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** Whether one of the frames shows the lyric: once it has slid in, it stays for the batch. */
    private static boolean lyricDrawn(File temp, int first, int last) {
        // The search stops at the first frame in the range that shows the lyric box.
        for (int i = first; i <= last; i++) {
            if (lyricDrawn(BitmapFactory.decodeFile(new File(temp, "imagelyrical" + i + ".jpg").getPath()))) {
                return true;
            }
        }
        return false;
    }

    /** The theme 0 lyric sits on a light box; the test photos are saturated colours and black. */
    private static boolean lyricDrawn(Bitmap frame) {
        int white = 0;
        // Only the top half is scanned, and only every fourth pixel in each direction. For a
        // 1080x1920 frame that is 270 columns by 240 rows, about 64800 samples.
        for (int y = 0; y < frame.getHeight() / 2; y += 4) {
            for (int x = 0; x < frame.getWidth(); x += 4) {
                int pixel = frame.getPixel(x, y);
                // A sample counts as white only if its red, green and blue channels are all above
                // 200. Pure saturated colours and black always fail at least one channel.
                if (((pixel >> 16) & 0xff) > 200 && ((pixel >> 8) & 0xff) > 200 && (pixel & 0xff) > 200) {
                    white++;
                }
            }
        }
        // More than 1000 light samples are needed. That is about 1.5% of the 64800 samples of a
        // 1080x1920 frame, enough to ignore stray light pixels from JPEG noise.
        return white > 1000;
    }

    private static String ffprobe(File file, String entries) throws Exception {
        // The csv=p=0 output prints only the values, one line per stream or section, without
        // section names. The -v error flag keeps the log quiet.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
                file.getPath()).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The lines are joined with commas, so two stream lines "video" and "audio" give
                // "video,audio".
                out.append(out.length() == 0 ? "" : ",").append(line.trim());
            }
        }
        // The output is read to the end before waiting, so the process cannot block on a full
        // output pipe.
        process.waitFor();
        return out.toString();
    }
}
