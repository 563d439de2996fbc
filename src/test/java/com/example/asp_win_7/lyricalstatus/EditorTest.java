/*
 * Robolectric tests of the editor SCOTT_EditVideo. Each style change made through a picker screen,
 * a dialog or a button must reach the lyric views and make the frame capture start over, and
 * saving must wait for a name. setUp opens the editor and waits until at least one frame is saved,
 * so every test starts in the middle of a capture, and leave presses back after each one.
 * assertCaptureRestarted is the shared check of a restart, and pickIn hands a picker's result back
 * to the editor as Android would.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AllCapsPreferences;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppUtils;
import com.example.asp_win_7.lyricalstatus.ModelClass.SCOTT_Play;
import com.flask.colorpicker.ColorPickerView;
import com.techno.mypiclyricalvideo.status.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private SCOTT_EditVideo editor;
    private File temp;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        editor = Screens.editor();
        temp = new File(AppUtils.getHiddenAppDir(editor), "temp");
        // Waiting for a saved frame means the restart checks start from a capture that has already
        // made progress, so a reset to 0 is visible.
        TestDevice.waitFor("the first batch of frames", 30000, () -> editor.savedFrames >= 1);
    }

    @After
    public void leave() {
        editor.onBackPressed();
    }

    /** The capture started again from frame 0: the earlier batch is gone, none is saved yet. */
    private void assertCaptureRestarted() {
        // savedFrames back at 0 and the frame file gone show the old batch was thrown away. The
        // file coming back shows the capture is running again.
        assertEquals(0, editor.savedFrames);
        assertFalse(new File(temp, "imagelyrical33.jpg").exists());
        TestDevice.waitFor("a new batch of frames", 30000, () -> new File(temp, "imagelyrical33.jpg").exists());
    }

    /** The screen the editor opened for a result, run by the given taps, its result handed back. */
    private void pickIn(Class<? extends Activity> screen, java.util.function.Consumer<Activity> taps) {
        // The request intent is kept so that receiveResult can match the picker's result to it.
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        Activity picker = Screens.next(editor, screen);
        taps.accept(picker);
        // The taps must have finished the picker. Its result code and intent are then delivered to
        // the editor the way onActivityResult would get them.
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aThemeTapRestylesThePreviewAndRestartsTheCapture() {
        // The handler is called directly, with null for the clicked view.
        editor.bgcolor(null);
        pickIn(ThemeActivity.class, theme -> Screens.tapRow(theme, (RecyclerView) theme.findViewById(R.id.recyclertheme), 1));
        // 3500 ms of run time lets the new theme reach the preview before it is checked.
        TestDevice.showFor(editor, 3500);
        assertEquals(1, SCOTT_EditVideo.themeType);
        TextView lyric = editor.findViewById(R.id.tvlyrics);
        assertEquals(View.VISIBLE, lyric.getVisibility());
        assertEquals("One", lyric.getText().toString());
        // Theme 1 draws the lyric over a GradientDrawable background.
        assertTrue(lyric.getBackground() instanceof GradientDrawable);
        assertCaptureRestarted();
    }

    @Test
    public void aFontTapAndTheCapsSwitchReachTheLyrics() {
        editor.font(null);
        pickIn(FontStyleActivity.class, fonts -> {
            // The caps switch is set before the font row is tapped. After both, the picker must be
            // finishing.
            fonts.findViewById(R.id.capitalswitch).performClick();
            ListView list = fonts.findViewById(R.id.spinlist);
            TestDevice.tap(fonts, list.getChildAt(2));
        });
        // The caps choice is stored in AllCapsPreferences, so a fresh instance reads it back.
        assertTrue(new AllCapsPreferences(editor).isAllCaps());
        assertNotNull(SCOTT_EditVideo.customTypeface);
        assertEquals(SCOTT_EditVideo.customTypeface, SCOTT_EditVideo.tempLyricsTextHidden.getTypeface());
        TestDevice.showFor(editor, 300);
        TextView line = (TextView) ((android.view.ViewGroup) editor.findViewById(R.id.tvlyricsl)).getChildAt(0);
        // The visible lyric line must use the same typeface and caps as the hidden copy.
        assertEquals(SCOTT_EditVideo.customTypeface, line.getTypeface());
        assertTrue(line.isAllCaps());
        assertCaptureRestarted();
    }

    @Test
    public void aColourSavedInTheDialogColoursTheLyrics() {
        editor.textcolor(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // runFor lets the dialog lay out, so the picker has a width before the touch.
        TestDevice.runFor(100);
        dialog.findViewById(R.id.fontcolor).performClick();
        ColorPickerView picker = dialog.findViewById(R.id.color_picker_view);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN a third of the way across the top edge of the picker chooses a
        // colour, which the dialog shows as text.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, 0, 0));
        String shown = ((TextView) dialog.findViewById(R.id.colortext)).getText().toString();
        assertEquals("#FF00FF00", shown);
        // ok applies the chosen colour to both the visible and the hidden lyric text.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(0xFF00FF00, SCOTT_EditVideo.tempLyricsText.getCurrentTextColor());
        assertEquals(0xFF00FF00, SCOTT_EditVideo.lyricsTextHidden.getCurrentTextColor());
        assertCaptureRestarted();
    }

    @Test
    public void aPositionTapMovesTheLyrics() {
        editor.position(null);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linearPos).getVisibility());
        // ivtright sets textPosition to 1 and aligns the hidden lyric layout to its parent's right
        // edge.
        editor.findViewById(R.id.ivtright).performClick();
        assertEquals(1, SCOTT_EditVideo.textPosition);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) SCOTT_EditVideo.lyricsLayoutHidden.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertCaptureRestarted();
    }

    @Test
    public void saveWithoutANameAsksForOne() {
        editor.option(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // yes with an empty name only shows a toast. The dialog stays open and the progress bar
        // stays hidden.
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("Please Enter Video Name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, editor.findViewById(R.id.relpbar).getVisibility());

        // The last batch is saved while the dialog waits; the name given then opens the player.
        TestDevice.waitFor("all frames", 180000, () -> editor.framesReady);
        // No screen may open before a name is given, even with every frame saved.
        assertNull(shadowOf(editor).peekNextStartedActivity());
        ((EditText) dialog.findViewById(R.id.videoname)).setText("Late name");
        dialog.findViewById(R.id.yes).performClick();
        Intent player = shadowOf(editor).getNextStartedActivity();
        assertNotNull("the player did not open", player);
        assertEquals(SCOTT_Play.class.getName(), player.getComponent().getClassName());
    }
}
