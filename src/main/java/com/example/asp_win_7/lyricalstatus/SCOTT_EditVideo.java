/*
 * Runs the lyric-video editor screen. It plays a timed preview of slide images with their lyric
 * lines and the chosen song. Alongside, a second set of views (the Hidden fields) is rendered into
 * JPEG frames in the temp directory. FrameCaptureTask sets the Hidden views to one slide and draws
 * captureLayoutHidden 34 times, then ImageSaveTask writes those frames and its callback starts the
 * next slide, until 8 slides are stored and framesReady is set. Each style change (font, theme,
 * color, corner) stops the preview, sets needsReset and calls startFrameCapture(0), which cancels
 * the running chain, deletes the temp frames and starts over. option() shows a time-based progress
 * bar and asks for a video name, and openPlayer hands over to SCOTT_Play once frames are ready and
 * the progress overlay is showing.
 */
package com.example.asp_win_7.lyricalstatus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asp_win_7.lyricalstatus.ModelClass.AllCapsPreferences;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppConstants;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppUtils;
import com.example.asp_win_7.lyricalstatus.ModelClass.RandomColor;
import com.example.asp_win_7.lyricalstatus.ModelClass.SCOTT_Play;
import com.example.asp_win_7.lyricalstatus.util.BitmapScaler;
import com.daimajia.androidanimations.library.YoYo;
import com.flask.colorpicker.ColorPickerView;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SCOTT_EditVideo extends AppCompatActivity
{
        /**
         * Boxed flag read by startFrameCapture. When it is true, the running capture and save
         * tasks are cancelled, the temp directory is deleted and the counters go back to zero
         * before a new batch starts. Style changes set it just before calling
         * startFrameCapture(0). initialize sets it to false before any read, because unboxing a
         * null here would throw.
         */
        static Boolean needsReset;
        public static Typeface customTypeface;
        /**
         * Static references to the lyric text views, bound in onCreate. Each visible view has a
         * Hidden twin inside captureLayoutHidden. The preview writes the visible view and
         * FrameCaptureTask writes the twin, and the color dialog updates both so the stored frames
         * look like the preview.
         */
        static TextView lyricsText3b;
        static TextView lyricsText3bHidden;
        static TextView lyricsText3;
        static TextView lyricsText3Hidden;
        static TextView lyricsText4;
        static TextView lyricsText4Top;
        static TextView lyricsText4Hidden;
        static TextView lyricsText4TopHidden;
        /**
         * Lyric areas of the two sets. initialize sets their height to half of the first slide
         * image's scaled height, and the corner handlers move them to a corner with new layout
         * params.
         */
        static LinearLayout lyricsLayout;
        static LinearLayout theme3Layout;
        static LinearLayout theme4Layout;
        static LinearLayout theme4LayoutHidden;
        static LinearLayout theme3LayoutHidden;
        static LinearLayout lyricsLayoutHidden;
        static TextView lyricsText2;
        static TextView lyricsText;
        static TextView lyricsTextHidden;
        static TextView lyricsText2Hidden;
        /**
         * Measuring views for themes 0 and 2. The lyric is put here while the view is INVISIBLE,
         * so it is laid out and wrapped, and its Layout gives the line breaks used to build one
         * pill view per line. Each new line view copies its typeface and text color from here.
         */
        static TextView tempLyricsText;
        static TextView tempLyricsTextHidden;
        /**
         * Set to this in onCreate; openPlayer finishes the screen through this static reference
         * after starting the player.
         */
        static Activity activity;
        public static String videoName;
        /**
         * Directory of the prepared slide images, named imagelyricalN.jpg where N is the slide
         * index. initialize picks the "blurs" subfolder in square mode and "blur" otherwise. The
         * preview and the capture both load slide N from here.
         */
        static File blurDir;
        public static ImageView editImage;
        public static ImageView backImage;
        public static ImageView tempBackImage;
        public static ImageView tempBackHidden;
        public static ImageView editImageHidden;
        /**
         * Root of the visible preview. Its measured size, through the first slide image scaled to
         * it, sets the size of both capture layouts in initialize.
         */
        public static RelativeLayout captureLayout;
        /**
         * The view drawn into every captured frame by captureView, so its width and height are the
         * size of each frame bitmap.
         */
        public static RelativeLayout captureLayoutHidden;
        /**
         * Overlay shown together with progressLayout once a name is accepted. openPlayer hides
         * both, and onSaved reads progressLayout's visibility to decide whether to open the
         * player.
         */
        public static View blackView;
        /**
         * Slide list whose size is the only thing read from it here: it sets how many slides the
         * preview shows. initialize points it at SelectedImageActivity's square or portrait list.
         */
        public static ArrayList<String> imagePaths = new ArrayList<>();
        /**
         * Static list that this class only clears, in onBackPressed.
         */
        public static ArrayList<String> cachedPaths = new ArrayList<String>();
        public static ArrayList<String> lyricLines = new ArrayList<String>();
        public static int frameIndex = 0;
        /**
         * Request codes told apart in onActivityResult. Both are public static non-final ints, so
         * their values must stay different.
         */
        public static int FONT_REQUEST = 999;
        /**
         * Lyric style, read on every slide and every batch. Themes 0 and 2 split the lyric into
         * one pill per wrapped line, 1 shows one centered line with a zoom, 3 alternates left and
         * right panels, 4 runs five colored step bars, and 5 shows one line on a random color with
         * a wobble. Any other value changes only the image. It is static, and onBackPressed resets
         * it to 0.
         */
        public static int themeType = 0;
        public static int THEME_REQUEST = 888;
        /**
         * Corner of the lyrics: 0 top left, 1 top right, 2 bottom left, 3 bottom right, set by
         * tleft, tright, bleft and bright. For themes 0 and 2 it picks the container gravity and
         * margins. For theme 4 it picks which text view, animation and bar direction are used.
         */
        public static int textPosition = 0;

        /**
         * Loaded once in initialize and shared. One object can run on several views at once; for
         * example, editImage and leftPart both start bottomToTopAnim in theme 3.
         */
        Animation zoomInTextAnim;
        Animation bottomToTopAnim;
        Animation topToBottomAnim;
        Animation slideLeftAnimD;
        Animation slideLeftAnimE;
        Animation slideLeftAnimF;
        Animation leftToRightAnim;
        Animation rightToLeftAnim;
        String audioSource;
        int transparentWhite;
        Context appContext;
        /**
         * Number of batches stored since the last reset, from 0 to 8. It is also the slide index
         * that the next FrameCaptureTask renders: batch k shows image k and lyric line k.
         */
        int savedFrames;
        FFmpeg ffmpeg;
        /**
         * Set when the eighth batch is saved. Once it is true, option() and the name dialog open
         * the player at once and the progress timer stops updating.
         */
        boolean framesReady;
        /**
         * Latest tasks of the capture chain, kept so that a reset or a back press can cancel them.
         */
        ImageSaveTask imageSaveTask;
        /**
         * Handler of the current preview run. Each startSlideshow replaces it, and stopSlideshow
         * clears only this one.
         */
        Handler handler;
        /**
         * Screen size in pixels. adjustLayout and the corner handlers scale sizes from a 1080 by
         * 1920 reference with it.
         */
        int screenHeight;
        FrameCaptureTask frameCaptureTask;
        /**
         * The five colored bars of theme 4, shown one by one by the step methods. The Hidden set
         * is their capture twin with its own counter.
         */
        RelativeLayout step4, step3, step2, step1;
        RelativeLayout step5Hidden, step4Hidden, step3Hidden, step2Hidden, step1Hidden;
        /**
         * Row of the four corner buttons, shown and hidden by position() and hidePositionMenu().
         */
        LinearLayout positionLayout;
        MediaPlayer mediaPlayer;
        /**
         * Measured size of captureLayout, read after the first layout in initialize and used to
         * scale slide 0's image.
         */
        int previewHeight;
        RelativeLayout videoContainer;
        RelativeLayout progressLayout;
        LinearLayout adsLayout;
        int previewWidth;
        /**
         * Slide tick of the current run. It reposts itself through handler until the slides run
         * out.
         */
        Runnable frameRunnable;
        /**
         * First file number of the next batch. It grows by 34 per batch, so batch k writes
         * imagelyrical(34k).jpg to imagelyrical(34k+33).jpg.
         */
        int startIndex;
        /**
         * Index of the next slide to show. startSlideshow resets it to 0, and so does the end of a
         * run.
         */
        int displayIndex;
        ImageView bgColorButton;
        ImageView bottomLeftButton;
        ImageView bottomRightButton;
        ImageView randomButton;
        ImageView fontButton;
        ImageView playButton;
        ImageView textPosButton;
        ImageView textColorButton;
        ImageView topLeftButton;
        ImageView topRightButton;
        LinearLayout buttonRow;
        LinearLayout bottomLayout;
        RelativeLayout leftPart, rightPart, leftPartHidden, rightPartHidden;
        RelativeLayout step5;
        /**
         * Last color picked in the color dialog, black at the start. Saving applies it either to
         * the lyric text or to a lyric background, depending on the dialog's mode.
         */
        int textColor;
        /**
         * Vertical holders for the per-line pill views of themes 0 and 2. They are emptied and
         * refilled on each slide or batch.
         */
        LinearLayout lyricsContainer, lyricsContainerHidden;
        View spaceView, spaceViewHidden;
        int screenWidth;
        SeekBar progressSeek;
        TextView progressText;
        RelativeLayout tempLayout;
        RelativeLayout.LayoutParams tempParams;
        /**
         * Last wrapped line of the current lyric; it is only logged.
         */
        String lastLine;
        /**
         * Newest line view made by addTopLyricView or addBottomLyricView. In background mode the
         * color dialog recolors only these two views.
         */
        TextView topLyricView, topLyricViewHidden;
        /**
         * Created by option(). openPlayer and the name dialog's close buttons cancel it, so it
         * must exist before they run.
         */
        CountDownTimer progressTimer;
        private int randomColor;
        /**
         * All-caps choice, read again for each lyric shown, so a change takes effect on the next
         * slide or batch.
         */
        AllCapsPreferences allCapsPrefs;
        /**
         * Entrance animation of each pill line view. setLeftAnims and setRightAnims swap it
         * between a slide from the left and a slide from the right.
         */
        Animation textSlideAnim;
        Animation centerZoomAnim;
        /**
         * Seconds per slide: startSlideshow waits round(3.7 * 1000) = 3700 ms between slides, and
         * openPlayer passes the same value on as AppConstants.slideDuration.
         */
        double slideDuration = 3.7;
        /**
         * Step counter of the preview bars, from 1 to 6, shared by the four preview step methods.
         * Each call advances the same counter, and reaching 6 ends a run and sets it back to 1.
         * animStepHidden drives the capture bars the same way.
         */
        int animStep = 1;
        int animStepHidden = 1;
        /**
         * Seconds between bar steps. For the preview, round(0.6 × 1000) = 600 ms, so a run ends
         * after 6 × 600 = 3600 ms. For capture, round(0.56 × 1000) = 560 ms, so a run ends after 6
         * × 560 = 3360 ms.
         */
        double stepDelay = 0.6;
        double stepDelayHidden = 0.56;
        /**
         * 1 while the preview runs and 0 after stopSlideshow; play() toggles on it.
         */
        int isPlaying = 1;
        /**
         * Scratch list of wrapped lines, shared by the preview splitter and the capture splitter.
         * Each splitter clears, fills and uses it within one UI-thread message, so their uses do
         * not interleave.
         */
        final List<CharSequence> lineList = new ArrayList<>();

        /**
         * Asks for the video name in a dialog that cannot be cancelled. Close and no stop the
         * progress timer started by option() but leave the frame capture running. Yes accepts any
         * non-empty string; a name of only spaces passes, since the length is not trimmed. On yes
         * the black overlay and progress layout appear, and that visibility is what lets onSaved
         * open the player when the last batch is stored. If it was stored while the dialog was
         * open, yes opens the player itself.
         */
        private void showVideoNameDialog() {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(com.techno.mypiclyricalvideo.status.R.layout.videonameeditdialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);

            ImageView close = (ImageView) dialog.findViewById(com.techno.mypiclyricalvideo.status.R.id.close);
            ImageView no = (ImageView) dialog.findViewById(com.techno.mypiclyricalvideo.status.R.id.no);
            ImageView yes = (ImageView) dialog.findViewById(com.techno.mypiclyricalvideo.status.R.id.yes);
            final EditText name = (EditText) dialog.findViewById(com.techno.mypiclyricalvideo.status.R.id.videoname);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressTimer.cancel();
                    dialog.dismiss();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressTimer.cancel();
                    dialog.dismiss();
                }
            });

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (name.getText().toString().length() != 0) {
                        videoName = name.getText().toString();
                        dialog.dismiss();
                        blackView.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.VISIBLE);
                        if (framesReady) {
                            openPlayer();
                        }
                    } else {
                        Toast.makeText(appContext, "Please Enter Video Name", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.show();
        }

        /**
         * Hands over to SCOTT_Play. The overlay and timer are stopped first, slideDuration is
         * copied into AppConstants, and the earlier activities of the flow are finished through
         * their static activity references. Each reference must be non-null, or the call throws before
         * the player starts. progressTimer is non-null here because both callers are reached only
         * after option() created it.
         */
        @SuppressLint("WrongConstant")
        private void openPlayer() {
            blackView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            progressTimer.cancel();
            AppConstants.slideDuration = slideDuration;

            if (AppConstants.slideDuration != 0.0) {
                AppConstants.sourceMode = 0;
                SelectsongActivityNew.activity.finish();
                SelectedImageActivity.activity.finish();
                CropAndOriginalAcivity.activity.finish();
                GalleryActivity.activity.finish();
                StartActivity.activity.finish();
                startActivity(new Intent(appContext, SCOTT_Play.class));
                activity.finish();
            } else {
                AppUtils.showToast(appContext, "FPS can't be 0.");
            }
        }

        /**
         * Only the onFailure and onSuccess callbacks have bodies, and both only log. If the call throws, the
         * exception is swallowed and ffmpeg stays assigned.
         */
        private void initFFmpeg() {
            ffmpeg = FFmpeg.getInstance(appContext);
            try {
                ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure() {
                        AppUtils.logDebug("FFmpeg Load Failed");
                    }

                    @Override
                    public void onSuccess() {
                        AppUtils.logDebug("FFmpeg Load Successful");
                    }
                });
            } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException notSupported) {
            }
        }

    /**
     * Returns a bitmap at the view's current size and asks the UI thread to draw the view into it.
     * It then sleeps 100 ms on the calling thread and returns. It does not wait on the draw
     * itself, so the sleep is the only gap given to the draw. It is called from FrameCaptureTask's
     * background thread, so each frame costs at least 100 ms and a batch of 34 spans at least 3.4
     * s of the hidden animations. A view with zero width or height makes createBitmap throw.
     */
    public static Bitmap captureView(final Activity context, final View view) {
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas viewCanvas = new Canvas(viewBitmap);

        // Drawing must happen on the UI thread. Called from a background thread, this only queues
        // the draw.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.draw(viewCanvas);
            }
        });

        // An interrupt cuts the wait short and is logged, and the bitmap is returned either way.
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.d("ERRORRRR", e.getMessage());
        }

        return viewBitmap;
    }

        /**
         * Opens the color dialog, which has a background panel and a font panel. Which panel shows
         * follows AppSettings.isTextMode, a shared flag that stays as the last dialog left it.
         * Saving applies textColor, then restarts the preview and the capture from scratch, so the
         * stored frames carry the new color.
         */
        private void showColorPicker(int color, boolean hasAlpha) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(com.techno.mypiclyricalvideo.status.R.layout.colorpickerdialog);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);

            ImageView close = (ImageView) dialog.findViewById(com.techno.mypiclyricalvideo.status.R.id.cancel);
            ImageView save = (ImageView) dialog.findViewById(com.techno.mypiclyricalvideo.status.R.id.ok);
            TextView bgtext = (TextView) dialog.findViewById(com.techno.mypiclyricalvideo.status.R.id.bgcolor);
            TextView fctext = (TextView) dialog.findViewById(com.techno.mypiclyricalvideo.status.R.id.fontcolor);
            final LinearLayout bg = (LinearLayout) dialog.findViewById(com.techno.mypiclyricalvideo.status.R.id.bgview);
            final LinearLayout fc = (LinearLayout) dialog.findViewById(com.techno.mypiclyricalvideo.status.R.id.fontview);
            final TextView colortxt = (TextView) dialog.findViewById(com.techno.mypiclyricalvideo.status.R.id.colortext);
            final ColorPickerView colorPickerView = (ColorPickerView) dialog.findViewById(com.techno.mypiclyricalvideo.status.R.id.color_picker_view);

            // themes 4 and 5 only allow the font color to be changed
            if (themeType == 4 || themeType == 5)
            {
                // This assignment is not undone when the dialog closes, so a later dialog under
                // another theme also opens on the font panel.
                AppSettings.isTextMode = true;
                bg.setVisibility(View.GONE);
                fc.setVisibility(View.VISIBLE);
            }
            // Picks the panel from the flag, as left by the last dialog or by the forced value
            // above.
            if (!AppSettings.isTextMode){
                bg.setVisibility(View.VISIBLE);
                fc.setVisibility(View.GONE);
            }
            else {
                bg.setVisibility(View.GONE);
                fc.setVisibility(View.VISIBLE);
            }

            // Switches to background mode, except in themes 4 and 5, which have no background
            // color here and get a toast instead.
            bgtext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (themeType == 4 || themeType == 5)
                    {
                        Toast.makeText(appContext, "Not For This Theme", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        bg.setVisibility(View.VISIBLE);
                        fc.setVisibility(View.GONE);
                        AppSettings.isTextMode = false;
                    }
                }
            });

            fctext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bg.setVisibility(View.GONE);
                    fc.setVisibility(View.VISIBLE);
                    AppSettings.isTextMode = true;
                }
            });

            // Shows the color as hex text. For example, Integer.toHexString(0xFF336699) gives
            // "ff336699", shown as #FF336699. An alpha below 0x10 loses its leading zero, so
            // 0x0A336699 shows as #A336699.
            colorPickerView.addOnColorChangedListener(new com.flask.colorpicker.OnColorChangedListener() {
                @Override
                public void onColorChanged(int selectedColor) {
                    String hexstring = Integer.toHexString(selectedColor);
                    hexstring = hexstring.toUpperCase();
                    colortxt.setText("#" + hexstring);
                }
            });

            // Only a selection updates textColor, not every change. Saving without selecting
            // applies the previous color again.
            colorPickerView.addOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int selectedColor) {
                    textColor = selectedColor;
                }
            });

            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Background mode recolors the GradientDrawable behind the lyric. Each of
                    // these backgrounds must be a shape drawable, or the cast throws.
                    if (!AppSettings.isTextMode)
                    {
                        if(themeType==1)
                        {
                            GradientDrawable shape = (GradientDrawable)
                                    lyricsText.getBackground().getCurrent();
                            shape.setColor(textColor);

                            GradientDrawable shape1 = (GradientDrawable)
                                    lyricsTextHidden.getBackground().getCurrent();
                            shape1.setColor(textColor);
                        }
                        else if (themeType==3)
                        {
                            // Theme 3 has a left and a right panel in each set, and all four are
                            // recolored so either parity of slide shows the color.
                            GradientDrawable shape = (GradientDrawable)
                                    leftPart.getBackground().getCurrent();
                            shape.setColor(textColor);

                            GradientDrawable shape1 = (GradientDrawable)
                                    rightPart.getBackground().getCurrent();
                            shape1.setColor(textColor);

                            GradientDrawable shape2 = (GradientDrawable)
                                    leftPartHidden.getBackground().getCurrent();
                            shape2.setColor(textColor);

                            GradientDrawable shape3 = (GradientDrawable)
                                    rightPartHidden.getBackground().getCurrent();
                            shape3.setColor(textColor);
                        }
                        else
                        {
                            // Themes 0 and 2 arrive here. Only the last line view of each set is
                            // recolored, and line views built on later slides get their background
                            // from the resource again.
                            GradientDrawable shape = (GradientDrawable)
                                    topLyricView.getBackground().getCurrent();
                            shape.setColor(textColor);

                            GradientDrawable shape1 = (GradientDrawable)
                                    topLyricViewHidden.getBackground().getCurrent();
                            shape1.setColor(textColor);
                        }
                    }
                    else
                    {
                        // Font mode colors every lyric view of both sets. tempLyricsText matters
                        // for themes 0 and 2 because addTopLyricView copies its color to each new
                        // line view.
                        tempLyricsText.setTextColor(textColor);
                        tempLyricsTextHidden.setTextColor(textColor);

                        lyricsText3b.setTextColor(textColor);
                        lyricsText3.setTextColor(textColor);
                        lyricsText3bHidden.setTextColor(textColor);
                        lyricsText3Hidden.setTextColor(textColor);

                        tempLyricsTextHidden.setTextColor(textColor);

                        lyricsText.setTextColor(textColor);
                        lyricsTextHidden.setTextColor(textColor);

                        lyricsText4.setTextColor(textColor);
                        lyricsText4Top.setTextColor(textColor);
                        lyricsText4Hidden.setTextColor(textColor);
                        lyricsText4TopHidden.setTextColor(textColor);
                    }
                    // For theme 4 the restart waits 3000 ms behind a non-cancelable progress
                    // dialog. The bar chains run on their own Handler posts, which stopSlideshow
                    // does not remove.
                    if(themeType==4)
                    {
                        stopSlideshow();

                        final ProgressDialog loading = new ProgressDialog(SCOTT_EditVideo.this);
                        loading.setMessage("Please wait..");
                        loading.show();
                        loading.setCancelable(false);

                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startSlideshow();
                                needsReset = true;
                                startFrameCapture(0);

                                loading.dismiss();
                            }
                        }, 3000);

                    }
                    else
                    {
                        // Other themes restart the preview and reset the capture chain at once.
                        stopSlideshow();
                        startSlideshow();
                        needsReset = true;
                        startFrameCapture(0);
                    }
                    dialog.dismiss();
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        //---------- add lyrics drawable bg---------------
        @SuppressLint("WrongConstant")
        private void addTopLyricView(String line){
            // Builds one pill view for a single wrapped line and appends it to lyricsContainer.
            // The theme 0 and 2 splitter in startSlideshow calls it once per line, so the field
            // ends up holding the last line's view. Only themes 0 and 2 attach and style the view;
            // for any other theme it is created and animated but never added.
            topLyricView = new TextView(getApplicationContext());

            if (allCapsPrefs.isAllCaps()){
                topLyricView.setAllCaps(true);
            }else {
                topLyricView.setAllCaps(false);
            }

            if (themeType==0)
            {
                lyricsContainer.addView(topLyricView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // textPosition sets the container's corner. Left corners get an 8 px left margin
                // and right corners an 8 px right margin, and all four get a 20 px top margin. A
                // value outside 0 to 3 keeps the container's gravity and gives no margins.
                if (textPosition==0)
                {
                    lyricsContainer.setGravity(Gravity.LEFT|Gravity.TOP);
                    params.setMargins(8,20,0,0);
                }
                else if (textPosition==1)
                {
                    lyricsContainer.setGravity(Gravity.RIGHT|Gravity.TOP);
                    params.setMargins(0,20,8,0);
                }
                else if (textPosition==2)
                {
                    lyricsContainer.setGravity(Gravity.LEFT|Gravity.BOTTOM);
                    params.setMargins(8,20,0,0);
                }
                else if (textPosition==3)
                {
                    lyricsContainer.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
                    params.setMargins(0,20,8,0);
                }
                // A fixed 120 px height, whatever the text size or screen density.
                params.height = 120;

                topLyricView.setLayoutParams(params);

                // The typeface and color come from the measuring view, so the line matches the
                // text that was wrapped and follows the color dialog.
                topLyricView.setTypeface(tempLyricsText.getTypeface());
                topLyricView.setTextColor(tempLyricsText.getCurrentTextColor());

                // Two spaces on each side widen the pill. A wrapped line keeps its trailing space,
                // so "hello " becomes "  hello   ".
                topLyricView.setText("  " + line + "  ");

                // The float overload takes scaled pixels, so this is 16 sp.
                topLyricView.setTextSize(16);
                topLyricView.setGravity(Gravity.CENTER);
                topLyricView.setBackgroundResource(com.techno.mypiclyricalvideo.status.R.drawable.textbg0);
            }

            else if (themeType==2)
            {
                // Same steps as theme 0, differing only in the textbg2 background.
                lyricsContainer.addView(topLyricView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (textPosition==0)
                {
                    lyricsContainer.setGravity(Gravity.LEFT|Gravity.TOP);
                    params.setMargins(8,20,0,0);
                }
                else if (textPosition==1)
                {
                    lyricsContainer.setGravity(Gravity.RIGHT|Gravity.TOP);
                    params.setMargins(0,20,8,0);
                }
                else if (textPosition==2)
                {
                    lyricsContainer.setGravity(Gravity.LEFT|Gravity.BOTTOM);
                    params.setMargins(8,20,0,0);
                }
                else if (textPosition==3)
                {
                    lyricsContainer.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
                    params.setMargins(0,20,8,0);
                }
                params.height = 120;

                topLyricView.setLayoutParams(params);

                topLyricView.setTypeface(tempLyricsText.getTypeface());
                topLyricView.setTextColor(tempLyricsText.getCurrentTextColor());

                topLyricView.setText("  " + line + "  ");

                topLyricView.setTextSize(16);
                topLyricView.setGravity(Gravity.CENTER);
                topLyricView.setBackgroundResource(com.techno.mypiclyricalvideo.status.R.drawable.textbg2);
            }

            // The same textSlideAnim object is started on each line view, so all lines of a slide
            // enter together. The corner handlers swap it for a left or right version.
            topLyricView.startAnimation(textSlideAnim);
        }

        /**
         * Sets the single centered lyric of theme 1 in the preview and zooms it in. The all-caps
         * setting is applied again on every slide, so a change takes effect on the next one.
         */
        @SuppressLint("WrongConstant")
        private void showCenterLyric(String lyric) {
            lyricsText.setText(lyric);
            if (allCapsPrefs.isAllCaps()){
                lyricsText.setAllCaps(true);
            }else {
                lyricsText.setAllCaps(false);
            }
            if (themeType==1)
            {
                lyricsText.startAnimation(centerZoomAnim);
            }
        }

        /**
         * Theme 5 preview. It paints lyricsText's shape background with a new random color each
         * slide, sets 16 sp text and plays a single 4500 ms wobble. This is the same drawable that
         * the color dialog paints for theme 1, so a color picked there is replaced here.
         */
        @SuppressLint("WrongConstant")
        private void showCenterLyricStyled(String lyric) {

            randomColor = RandomColor.randomColor();
            GradientDrawable shape = (GradientDrawable)
                    SCOTT_EditVideo.lyricsText.getBackground().getCurrent();
            shape.setColor(randomColor);

            SCOTT_EditVideo.lyricsText.setTextSize(16);
            SCOTT_EditVideo.lyricsText.setText(lyric);
            if (allCapsPrefs.isAllCaps()){
                SCOTT_EditVideo.lyricsText.setAllCaps(true);
            }else {
                SCOTT_EditVideo.lyricsText.setAllCaps(false);
            }
            if (themeType==5)
            {
                YoYo.with(com.daimajia.androidanimations.library.Techniques.Wobble).duration(4500L).delay(0L).repeat(0).playOn(SCOTT_EditVideo.lyricsText);
            }
        }

        /**
         * Capture twin of showCenterLyricStyled, writing lyricsTextHidden. It draws its own random
         * color, separately from the preview's call for the same slide.
         */
        @SuppressLint("WrongConstant")
        private void showBottomLyricStyled(String lyric) {

            randomColor = RandomColor.randomColor();
            GradientDrawable shape = (GradientDrawable)
                    SCOTT_EditVideo.lyricsTextHidden.getBackground().getCurrent();
            shape.setColor(randomColor);

            SCOTT_EditVideo.lyricsTextHidden.setTextSize(16);
            SCOTT_EditVideo.lyricsTextHidden.setText(lyric);
            if (allCapsPrefs.isAllCaps()){
                SCOTT_EditVideo.lyricsTextHidden.setAllCaps(true);
            }else {
                SCOTT_EditVideo.lyricsTextHidden.setAllCaps(false);
            }
            if (themeType==5)
            {
                YoYo.with(com.daimajia.androidanimations.library.Techniques.Wobble).duration(4500L).delay(0L).repeat(0).playOn(SCOTT_EditVideo.lyricsTextHidden);
            }
        }

        /**
         * Capture twin of showCenterLyric for theme 1, writing lyricsTextHidden. It starts
         * centerZoomAnim, the same object the preview starts.
         */
        @SuppressLint("WrongConstant")
        private void showBottomLyric(String lyric) {
            lyricsTextHidden.setText(lyric);
            if (allCapsPrefs.isAllCaps()){
                lyricsTextHidden.setAllCaps(true);
            }else {
                lyricsTextHidden.setAllCaps(false);
            }
            if (themeType==1)
            {
                lyricsTextHidden.startAnimation(centerZoomAnim);
            }
        }

        //---------- add lyrics drawable bg---------------
        @SuppressLint("WrongConstant")
        private void addBottomLyricView(String line){
            // Capture twin of addTopLyricView. It builds one pill per wrapped line of
            // tempLyricsTextHidden and appends it to lyricsContainerHidden, with the same corner,
            // margin, 120 px height and background rules. topLyricViewHidden ends up holding the
            // last line's view.
            topLyricViewHidden = new TextView(getApplicationContext());

            if (allCapsPrefs.isAllCaps()){
                topLyricViewHidden.setAllCaps(true);
            }else {
                topLyricViewHidden.setAllCaps(false);
            }

            if (themeType==0)
            {
                lyricsContainerHidden.addView(topLyricViewHidden);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (textPosition==0)
                {
                    lyricsContainerHidden.setGravity(Gravity.LEFT|Gravity.TOP);
                    params.setMargins(8,20,0,0);
                }
                else if (textPosition==1)
                {
                    lyricsContainerHidden.setGravity(Gravity.RIGHT|Gravity.TOP);
                    params.setMargins(0,20,8,0);
                }
                else if (textPosition==2)
                {
                    lyricsContainerHidden.setGravity(Gravity.LEFT|Gravity.BOTTOM);
                    params.setMargins(8,20,0,0);
                }
                else if (textPosition==3)
                {
                    lyricsContainerHidden.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
                    params.setMargins(0,20,8,0);
                }
                params.height = 120;
                topLyricViewHidden.setLayoutParams(params);

                topLyricViewHidden.setTypeface(tempLyricsTextHidden.getTypeface());
                topLyricViewHidden.setTextColor(tempLyricsTextHidden.getCurrentTextColor());

                topLyricViewHidden.setText("  " + line + "  ");

                topLyricViewHidden.setTextSize(16);
                topLyricViewHidden.setGravity(Gravity.CENTER);
                topLyricViewHidden.setBackgroundResource(com.techno.mypiclyricalvideo.status.R.drawable.textbg0);
            }

            else if (themeType==2)
            {
                lyricsContainerHidden.addView(topLyricViewHidden);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (textPosition==0)
                {
                    lyricsContainerHidden.setGravity(Gravity.LEFT|Gravity.TOP);
                    params.setMargins(8,20,0,0);
                }
                else if (textPosition==1)
                {
                    lyricsContainerHidden.setGravity(Gravity.RIGHT|Gravity.TOP);
                    params.setMargins(0,20,8,0);
                }
                else if (textPosition==2)
                {
                    lyricsContainerHidden.setGravity(Gravity.LEFT|Gravity.BOTTOM);
                    params.setMargins(8,20,0,0);
                }
                else if (textPosition==3)
                {
                    lyricsContainerHidden.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
                    params.setMargins(0,20,8,0);
                }
                params.height = 120;
                topLyricViewHidden.setLayoutParams(params);

                topLyricViewHidden.setTypeface(tempLyricsTextHidden.getTypeface());
                topLyricViewHidden.setTextColor(tempLyricsTextHidden.getCurrentTextColor());

                topLyricViewHidden.setText("  " + line + "  ");

                topLyricViewHidden.setTextSize(16);
                topLyricViewHidden.setGravity(Gravity.CENTER);
                topLyricViewHidden.setBackgroundResource(com.techno.mypiclyricalvideo.status.R.drawable.textbg2);
            }

            // Shares textSlideAnim with the preview's line views.
            topLyricViewHidden.startAnimation(textSlideAnim);
        }

        /**
         * The result comes back to onActivityResult under FONT_REQUEST, which restarts the preview
         * and the capture at once.
         */
        private void openFontPicker() {
            startActivityForResult(new Intent(getApplicationContext(), FontStyleActivity.class), FONT_REQUEST);
        }

        /**
         * Sizes the screen's parts as fractions of a 1080 by 1920 reference, using integer
         * division. On a 720 by 1280 screen, for example, the video's top margin is 1280 × 20 /
         * 1920 = 13 px and the play button is 720 × 126 / 1080 = 84 px square. onCreate runs it
         * before initialize, which later overrides the capture and lyric heights.
         */
        private void adjustLayout() {
            LinearLayout.LayoutParams videoLayoutParams, buttonLayoutParams;

            if (AppConstants.videoHeight == 720) {
                videoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                videoLayoutParams.weight = 1;
                buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                videoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                videoLayoutParams.weight = 1;
                buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            videoLayoutParams.setMargins(0, (screenHeight * 20) / 1920, 0, 0);
            videoContainer.setLayoutParams(videoLayoutParams);
            videoContainer.setPadding(0, (screenHeight * 11) / 1920, 0, (screenHeight * 11) / 1920);

            bottomLayout.setLayoutParams(buttonLayoutParams);

            RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams((screenWidth * 126) / 1080, (screenWidth * 126) / 1080);
            playButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playButton.setLayoutParams(playButtonParams);

            // One LayoutParams object is set on both lyricsLayout and lyricsLayoutHidden, so a
            // change through either view's params changes both. initialize's two height writes
            // land on this one object.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Theme 1 keeps its lyric area flush with the top. Every other theme gets a 30 px top
            // margin.
            if (themeType!=1) {
                layoutParams1.topMargin=30;
            }
            lyricsLayout.setLayoutParams(layoutParams1);
            lyricsLayoutHidden.setLayoutParams(layoutParams1);

            lyricsLayout.setPadding(0, (screenHeight * 20) / 1920, (screenWidth * 100) / 1080, 0);
            lyricsLayoutHidden.setPadding(0, (screenHeight * 20) / 1920, (screenWidth * 100) / 1080, 0);

            // One params object is shared by both spacer views.
            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams((screenWidth * 2) / 1080, (screenHeight * 20) / 1920);
            spaceView.setLayoutParams(spaceParams);
            spaceViewHidden.setLayoutParams(spaceParams);

            lyricsText2.setPadding((screenWidth * 10) / 1080, (screenWidth * 10) / 1080, (screenWidth * 10) / 1080, (screenWidth * 10) / 1080);
            lyricsText2Hidden.setPadding((screenWidth * 10) / 1080, (screenWidth * 10) / 1080, (screenWidth * 10) / 1080, (screenWidth * 10) / 1080);

            // Heights as fractions of the screen height: 170/1920 for the button row, which is 113
            // px on a 1280 px screen.
            buttonRow.getLayoutParams().height = screenHeight * 170 / 1920;
            positionLayout.getLayoutParams().height = screenHeight * 169 / 1920;

            // Square buttons sized from the screen height, 160/1920 and 130/1920 of it. Each group
            // shares one params object.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenHeight * 160 / 1920, screenHeight * 160 / 1920);
            textPosButton.setLayoutParams(layoutParams);
            fontButton.setLayoutParams(layoutParams);
            textColorButton.setLayoutParams(layoutParams);
            bgColorButton.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screenHeight * 130 / 1920, screenHeight * 130 / 1920);
            topRightButton.setLayoutParams(layoutParams2);
            topLeftButton.setLayoutParams(layoutParams2);
            bottomLeftButton.setLayoutParams(layoutParams2);
            bottomRightButton.setLayoutParams(layoutParams2);
            randomButton.setLayoutParams(layoutParams2);
        }

        /**
         * Called from onCreate after the views are bound and sized. It chooses the square or
         * portrait images from AppSettings.squareMode, loads the animations and prepares the
         * song. The slideshow and first capture are deferred until captureLayout has been laid
         * out.
         */
        private void initialize() {
            initFFmpeg();
            // Starting color for the dialog's save when no color has been selected yet.
            textColor = getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.black);
            transparentWhite = getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.whitetrans);

            // Both flags start false, so the first startFrameCapture does not reset, and the
            // player waits for 8 batches.
            needsReset = false;
            framesReady = false;

            // The square choice also decides, in onCreate, the output frame size that
            // ImageSaveTask scales to.
            if (AppSettings.squareMode) {
                imagePaths = SelectedImageActivity.squarePaths;

                blurDir = new File(AppUtils.getHiddenAppDir(appContext), "blurs");
            } else {
                imagePaths = SelectedImageActivity.portraitPaths;

                blurDir = new File(AppUtils.getHiddenAppDir(appContext), "blur");
            }
            // lyricLines is assigned by reference, so it is the same list object as
            // AppConstants.lyricLines, and clearing one empties the other. Every slide n and
            // every batch n read lyricLines.get(n). A list shorter than imagePaths, or shorter
            // than 8 for the capture, throws IndexOutOfBoundsException.
            lyricLines = AppConstants.lyricLines;
            Log.e("SCOTT_EditVideo", "inittemp: " + lyricLines);
            centerZoomAnim = AnimationUtils.loadAnimation(getApplicationContext(), com.techno.mypiclyricalvideo.status.R.anim.center_zoom_rotate);

            zoomInTextAnim = AnimationUtils.loadAnimation(getApplicationContext(), com.techno.mypiclyricalvideo.status.R.anim.zoom_in_text);

            bottomToTopAnim = AnimationUtils.loadAnimation(getApplicationContext(), com.techno.mypiclyricalvideo.status.R.anim.bottom_to_top);

            topToBottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), com.techno.mypiclyricalvideo.status.R.anim.top_to_botom);

            textSlideAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.slide_from_left);

            slideLeftAnimD = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.slide_from_left);

            slideLeftAnimE = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.slide_from_left);

            slideLeftAnimF = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.slide_from_left);

            leftToRightAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_left_to_rightimage);

            rightToLeftAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_right_to_leftimage);

            setPositionIcons(0);
            displayIndex = 0;
            mediaPlayer = new MediaPlayer();
            // The song is prepared synchronously on the UI thread. When songPath is null, or
            // preparation fails (only logged), the player stays unprepared.
            if (AppConstants.songPath != null) {
                audioSource = AppConstants.songPath;
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audioSource);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    AppUtils.logTagged("EEE", e.toString());
                }
            }
            displayIndex = 0;

            // Posted, so it runs after the first layout, when captureLayout has a size. It also
            // runs after onCreate returns, so the textPosition = 0 set there is in place before
            // the first slide and batch.
            captureLayout.post(new Runnable() {
                @Override
                public void run() {
                    previewHeight = captureLayout.getHeight();
                    previewWidth = captureLayout.getWidth();

                    // Slide 0's image, scaled by AppUtils to the preview size, sets the size of
                    // both capture layouts, so captured frames share the preview's size and
                    // aspect. Each lyric area gets half that height. BitmapFactory.decodeFile
                    // returns null when the file is missing.
                    Bitmap currentBitmap = AppUtils.scaleBitmapWithinBounds(appContext, BitmapFactory.decodeFile(blurDir.getAbsolutePath() + "/imagelyrical0.jpg"), previewWidth, previewHeight);
                    captureLayout.getLayoutParams().width = currentBitmap.getWidth();
                    captureLayout.getLayoutParams().height = currentBitmap.getHeight();
                    captureLayoutHidden.getLayoutParams().width = currentBitmap.getWidth();
                    captureLayoutHidden.getLayoutParams().height = currentBitmap.getHeight();
                    // Both lyric layouts still share the params object from adjustLayout, so these
                    // two lines write the same field.
                    lyricsLayout.getLayoutParams().height = currentBitmap.getHeight() / 2;
                    lyricsLayoutHidden.getLayoutParams().height = currentBitmap.getHeight() / 2;

                    // Preview and capture start together and work on separate view sets.
                    startSlideshow();
                    startCapture();
                }
            });
        }

        /**
         * Starts the capture chain from file 0 without the reset branch. The counters are zeroed
         * here instead, and the temp directory is left as it is.
         */
        private void startCapture() {
            savedFrames = 0;
            startIndex = 0;
            needsReset = false;
            framesReady = false;
            startFrameCapture(startIndex);
        }

        /**
         * Hands a finished batch from FrameCaptureTask to the save step in startFrameCapture. The
         * int is the index after the batch's last frame, not the batch's start.
         */
        private interface FrameCallback {

            void onFramesCaptured(int startIndex, ArrayList<Bitmap> frames);
        }

        /**
         * Writes one captured batch to dir as imagelyricalN.jpg on a background thread, then
         * reports back on the UI thread through SaveCallback. File numbers continue across
         * batches, so batch k, which starts at 34k, fills numbers 34k to 34k+33.
         */
        public static class ImageSaveTask extends AsyncTask<Void, Void, Void> {

            Bitmap bitmap;
            int index = 0;
            Context context;
            File dir;
            SaveCallback callback;
            int startIndex;
            ArrayList<Bitmap> frames;

            /**
             * startIndex arrives as the index after the batch, so 34 is taken off to get the
             * batch's first file number. A batch captured from 68 arrives as 102 and is written to
             * files 68 to 101. This holds when the batch has exactly 34 frames, which an
             * uncancelled capture delivers.
             */
            public ImageSaveTask(Context context, File dir, ArrayList<Bitmap> frames, int startIndex, SaveCallback callback) {
                this.context = context;
                this.dir = dir;
                this.callback = callback;
                this.startIndex = startIndex - 34;
                this.frames = frames;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // i numbers the files while index walks the frames list, so the two advance
                // together. Once the task is cancelled, the remaining turns do nothing.
                for (int i = startIndex; i < startIndex + frames.size(); i++) {
                    if (!isCancelled()) {
                        // Each frame is fitted by AppUtils and BitmapScaler to
                        // AppConstants.videoHeight and videoWidth, which onCreate sets according
                        // to square mode.
                        bitmap = AppUtils.fitBitmapToSize(frames.get(index), AppConstants.videoHeight, AppConstants.videoWidth);
                        bitmap = BitmapScaler.scaleBitmap(bitmap, AppConstants.videoHeight, AppConstants.videoWidth);
                        File saveFile = new File(dir + "/imagelyrical" + i + ".jpg");
                        try {
                            // A file with the same number from an earlier run is deleted first.
                            if (saveFile.exists()) {
                                saveFile.delete();
                            }
                            // try-with-resources closes the stream even if compress fails. Any
                            // failure is only logged, and the next frame keeps its own number.
                            try (OutputStream out = new FileOutputStream(saveFile)) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            }
                        } catch (Exception e) {
                            AppUtils.logTagged("PPP", e.toString());
                        }
                        index++;
                    }
                }

                return null;
            }

            /**
             * Runs only when the task was not cancelled, so a reset's cancel(true) ends the chain
             * here without calling onSaved.
             */
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                callback.onSaved();
            }

            /**
             * Called on the UI thread after a batch is written. startFrameCapture uses it to count
             * batches and start the next one.
             */
            public interface SaveCallback {
                void onSaved();
            }
        }

        /**
         * Renders one slide into 34 bitmaps. onPreExecute sets the Hidden views to slide
         * savedFrames and starts their animations on the UI thread. doInBackground then grabs
         * captureLayoutHidden 34 times, at least 100 ms apart. onPostExecute hands the frames and
         * the index after the last one to the FrameCallback.
         */
        public class FrameCaptureTask extends AsyncTask<Void, Void, Void> {

            ArrayList<Bitmap> frames = new ArrayList<>();
            Context context;
            FrameCallback callback;
            int startIndex;
            int frameCount;
            File tempDir;

            /**
             * frameCount starts at the batch start and counts up once per frame, so it ends at
             * start + 34. Creating the temp directory here means it exists before any save, even
             * after a reset has deleted it.
             */
            public FrameCaptureTask(Context context, int startIndex, FrameCallback callback) {
                this.context = context;
                this.callback = callback;
                this.startIndex = startIndex;
                this.frameCount = startIndex;

                tempDir = new File(AppUtils.getHiddenAppDir(context), "temp");
                tempDir.mkdirs();
            }

            @Override
            @SuppressLint("WrongConstant")
            protected void onPreExecute() {
                super.onPreExecute();
                frames.clear();

                // Old animations and the second text line are cleared, so each batch starts the
                // Hidden views from rest.
                lyricsTextHidden.clearAnimation();
                editImageHidden.clearAnimation();
                lyricsText2Hidden.clearAnimation();

                lyricsText2Hidden.setText("");
                lyricsText2Hidden.setVisibility(View.GONE);

                // The slide image is chosen by savedFrames, not by the file numbers, so batch k
                // shows image k from blurDir.
                tempBackHidden.setImageURI(Uri.parse(blurDir.getAbsolutePath() + "/imagelyrical" + savedFrames + ".jpg"));
                editImageHidden.setImageURI(Uri.parse(blurDir.getAbsolutePath() + "/imagelyrical" + savedFrames + ".jpg"));

                // Same splitting as in startSlideshow, on the Hidden views, with
                // addBottomLyricView building the pills. The splitter is posted, so it runs in a
                // later UI-thread message than this method.
                if (themeType == 0) {
                    theme4LayoutHidden.setVisibility(View.GONE);
                    tempLyricsTextHidden.setVisibility(View.INVISIBLE);
                    lyricsContainerHidden.setVisibility(View.VISIBLE);

                    tempLyricsTextHidden.setText(lyricLines.get(savedFrames));
                    lyricsTextHidden.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lyricsContainerHidden.removeAllViews();
                            lineList.clear();
                            Layout layout = tempLyricsTextHidden.getLayout();
                            if (layout != null) {
                                int lines = layout.getLineCount();
                                CharSequence text = tempLyricsTextHidden.getText();
                                int lineStart = 0;
                                int lineEnd = 0;
                                for (int k = 0; k < lines; k++) {
                                    lineEnd = layout.getLineEnd(k);
                                    CharSequence line = text.subSequence(lineStart, lineEnd);
                                    lineList.add(line);
                                    lastLine = String.valueOf(text.subSequence(lineStart, lineEnd));
                                    lineStart = lineEnd;
                                }

                                for (int i = 0; i < lineList.size(); i++) {
                                    addBottomLyricView(lineList.get(i).toString());
                                }
                                Log.e("SCOTT_EditVideo", "run: " + lastLine);
                            }
                        }
                    }, 0);
                }
                // Theme 1 in the capture: one centered line with the zoom, and the pill container
                // emptied and hidden.
                if (themeType == 1) {
                    theme4LayoutHidden.setVisibility(View.GONE);
                    tempLyricsTextHidden.setVisibility(View.GONE);
                    lyricsContainerHidden.removeAllViews();
                    lyricsContainerHidden.setVisibility(View.GONE);

                    lyricsTextHidden.setVisibility(View.VISIBLE);
                    showBottomLyric(lyricLines.get(savedFrames));
                }
                // Theme 2 matches theme 0 here; the difference is the textbg2 background chosen in
                // addBottomLyricView.
                if (themeType == 2) {
                    theme4LayoutHidden.setVisibility(View.GONE);
                    tempLyricsTextHidden.setVisibility(View.INVISIBLE);
                    lyricsContainerHidden.setVisibility(View.VISIBLE);

                    tempLyricsTextHidden.setText(lyricLines.get(savedFrames));
                    lyricsTextHidden.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lyricsContainerHidden.removeAllViews();
                            lineList.clear();
                            Layout layout = tempLyricsTextHidden.getLayout();
                            if (layout != null) {
                                int lines = layout.getLineCount();
                                CharSequence text = tempLyricsTextHidden.getText();
                                int lineStart = 0;
                                int lineEnd = 0;
                                for (int k = 0; k < lines; k++) {
                                    lineEnd = layout.getLineEnd(k);
                                    CharSequence line = text.subSequence(lineStart, lineEnd);
                                    lineList.add(line);
                                    lastLine = String.valueOf(text.subSequence(lineStart, lineEnd));
                                    lineStart = lineEnd;
                                }

                                for (int i = 0; i < lineList.size(); i++) {
                                    addBottomLyricView(lineList.get(i).toString());
                                }
                                Log.e("SCOTT_EditVideo", "run: " + lastLine);
                            }
                        }
                    }, 0);
                }
                if (themeType == 3) {
                    theme4LayoutHidden.setVisibility(View.GONE);
                    // Theme 3 alternates by slide parity. Even slides use the left panel sliding
                    // up, and odd slides use the right panel sliding down; batch 3, for example,
                    // fills lyricsText3bHidden and shows rightPartHidden.
                    if (savedFrames % 2 == 0) {
                        Log.e("SCOTT_EditVideo", "run1: " + savedFrames);
                        lyricsText3Hidden.setText(lyricLines.get(savedFrames));
                        editImageHidden.startAnimation(bottomToTopAnim);
                        leftPartHidden.startAnimation(bottomToTopAnim);
                        leftPartHidden.setVisibility(View.VISIBLE);
                        rightPartHidden.setVisibility(View.INVISIBLE);
                    } else {
                        Log.e("SCOTT_EditVideo", "run: " + savedFrames);
                        lyricsText3bHidden.setText(lyricLines.get(savedFrames));
                        editImageHidden.startAnimation(topToBottomAnim);
                        leftPartHidden.setVisibility(View.INVISIBLE);
                        rightPartHidden.startAnimation(topToBottomAnim);
                        rightPartHidden.setVisibility(View.VISIBLE);
                    }
                }
                // Theme 4 pairs the lyric with a bar chain. Corners 0 to 2 use lyricsText4Hidden,
                // and corner 3 uses lyricsText4TopHidden with the bars running bottom to top.
                if (themeType == 4) {
                    if (allCapsPrefs.isAllCaps()) {
                        lyricsText4Hidden.setAllCaps(true);
                        lyricsText4TopHidden.setAllCaps(true);
                    } else {
                        lyricsText4Hidden.setAllCaps(false);
                        lyricsText4TopHidden.setAllCaps(false);
                    }
                    theme4LayoutHidden.setVisibility(View.VISIBLE);

                    if (textPosition == 0) {
                        lyricsText4Hidden.setVisibility(View.VISIBLE);
                        lyricsText4TopHidden.setVisibility(View.INVISIBLE);
                        animateHiddenLeftToRight();
                        lyricsText4Hidden.setText(lyricLines.get(savedFrames));
                        lyricsText4Hidden.startAnimation(leftToRightAnim);
                    } else if (textPosition == 1) {
                        lyricsText4Hidden.setVisibility(View.VISIBLE);
                        lyricsText4TopHidden.setVisibility(View.INVISIBLE);
                        animateHiddenRightToLeft();
                        lyricsText4Hidden.setText(lyricLines.get(savedFrames));
                        lyricsText4Hidden.startAnimation(rightToLeftAnim);
                    } else if (textPosition == 2) {
                        lyricsText4Hidden.setVisibility(View.VISIBLE);
                        lyricsText4TopHidden.setVisibility(View.INVISIBLE);
                        animateHiddenTopToBottom();
                        lyricsText4Hidden.setText(lyricLines.get(savedFrames));
                        lyricsText4Hidden.startAnimation(topToBottomAnim);
                    } else if (textPosition == 3) {
                        lyricsText4Hidden.setVisibility(View.INVISIBLE);
                        lyricsText4TopHidden.setVisibility(View.VISIBLE);
                        animateHiddenBottomToTop();
                        lyricsText4TopHidden.setText(lyricLines.get(savedFrames));
                        lyricsText4TopHidden.startAnimation(bottomToTopAnim);
                    }
                }
                // Theme 5 in the capture: one styled line with its own random color and a wobble.
                if (themeType == 5) {
                    theme4LayoutHidden.setVisibility(View.GONE);
                    tempLyricsTextHidden.setVisibility(View.GONE);
                    lyricsContainerHidden.removeAllViews();
                    lyricsContainerHidden.setVisibility(View.GONE);

                    lyricsTextHidden.setVisibility(View.VISIBLE);
                    showBottomLyricStyled(lyricLines.get(savedFrames));
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // 34 grabs per batch. After a cancel, the remaining grabs are skipped and
                // onPostExecute is not called.
                for (int i = startIndex; i < startIndex + 34; i++) {
                    if (!isCancelled()) {
                        frameCount++;
                        // captureView is called from this background thread; it queues the draw on
                        // the UI thread and waits.
                        Bitmap bitmap = captureView(SCOTT_EditVideo.this, captureLayoutHidden);
                        frames.add(bitmap);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Passes frameCount, now start + 34, which becomes the next batch's start.
                callback.onFramesCaptured(frameCount, frames);
            }
        }

        /**
         * Wraps the base context with Calligraphy before the activity uses it, so the library can
         * apply fonts to the text views it inflates.
         */
        @Override
        protected void attachBaseContext(Context newBase) {
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        }

        /**
         * Each of the four cases sets the same icon set. A pos outside 0 to 3 leaves the icons as
         * they are.
         */
        public void setPositionIcons(int pos) {
            switch (pos) {
                case 0:
                    topLeftButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.t_left);
                    topRightButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.t_rgt);
                    bottomLeftButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.b_left);
                    bottomRightButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.b_rgt);
                    break;
                case 1:
                    topLeftButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.t_left);
                    topRightButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.t_rgt);
                    bottomLeftButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.b_left);
                    bottomRightButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.b_rgt);
                    break;
                case 2:
                    topLeftButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.t_left);
                    topRightButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.t_rgt);
                    bottomLeftButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.b_left);
                    bottomRightButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.b_rgt);
                    break;
                case 3:
                    topLeftButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.t_left);
                    topRightButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.t_rgt);
                    bottomLeftButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.b_left);
                    bottomRightButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.b_rgt);
                    break;
            }
        }

        @Override
        public void onBackPressed() {
            // Resets shared state before leaving. The static themeType goes back to 0, so the next
            // editor opens on theme 0, and the shared lists are emptied.
            themeType = 0;
            cachedPaths.clear();
            // lyricLines is the same object as AppConstants.lyricLines, so that list is
            // emptied too.
            lyricLines.clear();
            // Cancels the chain and deletes the temp frames. mkdirs runs first, so the path exists
            // when deleteRecursively gets it. Any exception here is swallowed, and leaving the
            // screen goes on.
            try {
                stopSlideshow();
                if (frameCaptureTask != null) {
                    frameCaptureTask.cancel(true);
                }
                if (imageSaveTask != null) {
                    imageSaveTask.cancel(true);
                }

                File tempDir = new File(AppUtils.getHiddenAppDir(appContext), "temp");
                tempDir.mkdirs();

                AppUtils.deleteRecursively(tempDir);

                savedFrames = 0;
                startIndex = 0;
                needsReset = false;
                framesReady = false;

                AppUtils.logTagged("CCC", "All Reset...");

            } catch (Exception e) {
            }
            // The default back handling runs, then finish closes the screen.
            super.onBackPressed();
            finish();
        }

        /**
         * Goes back to song selection by stopping the preview and finishing. Unlike onBackPressed,
         * it leaves the capture tasks, the temp frames and the shared lists as they are.
         */
        public void back(View view) {
            stopSlideshow();
            startActivity(new Intent(getApplicationContext(), SelectsongActivityNew.class));
            finish();
        }

        /**
         * Closes the corner menu and opens the theme picker. onActivityResult restarts everything
         * under THEME_REQUEST.
         */
        public void bgcolor(View view) {
            hidePositionMenu();
            startActivityForResult(new Intent(getApplicationContext(), ThemeActivity.class), THEME_REQUEST);
        }

        /**
         * Starts the batch whose first file number is captureStart and links the next steps: when
         * the capture finishes, its frames are saved, and when the save finishes, the next batch
         * starts at captureStart + 34. The chain stops after 8 batches, starting at 0, 34, ...,
         * 238, for 272 files. A call with needsReset true first throws away all work in progress.
         */
        public void startFrameCapture(int captureStart) {

            if (needsReset) {

                // cancel(true) marks the tasks cancelled and interrupts their threads. Their loops
                // check isCancelled, and neither task then reaches its callback.
                if (frameCaptureTask != null) {
                    frameCaptureTask.cancel(true);
                }
                if (imageSaveTask != null) {
                    imageSaveTask.cancel(true);
                }

                // Deletes every frame written by the old run, so the new run's files are the only
                // ones in the directory.
                File tempDir = new File(AppUtils.getHiddenAppDir(appContext), "temp");
                tempDir.mkdirs();

                AppUtils.deleteRecursively(tempDir);

                savedFrames = 0;
                startIndex = 0;
                needsReset = false;
                framesReady = false;

                AppUtils.logTagged("CCC", "All Reset...");

            }
            // The fields are cleared and set again below. On the chained path the previous tasks
            // have already finished.
            frameCaptureTask = null;
            imageSaveTask = null;

            final File tempDir = new File(AppUtils.getHiddenAppDir(appContext), "temp");
            tempDir.mkdirs();

            frameCaptureTask = new FrameCaptureTask(appContext, captureStart, new FrameCallback() {
                @Override
                public void onFramesCaptured(int nextIndex, ArrayList<Bitmap> frames) {
                    // startIndex becomes the next batch's start; the save task takes 34 off to get
                    // this batch's start.
                    startIndex = nextIndex;
                    imageSaveTask = new ImageSaveTask(appContext, tempDir, frames, startIndex, new ImageSaveTask.SaveCallback() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onSaved() {
                            AppUtils.logTagged("CCC", startIndex + " saved");

                            // savedFrames is also the next slide index, so the check below runs 8
                            // batches, for slides 0 to 7.
                            savedFrames += 1;
                            if (savedFrames < 8) {
                                startFrameCapture(startIndex);
                            } else {
                                framesReady = true;
                                // The player opens here only if a name was already accepted, which
                                // is when progressLayout is visible. Otherwise option() or the
                                // dialog's yes button opens it later.
                                if (progressLayout.getVisibility() == View.VISIBLE) {
                                    openPlayer();
                                }
                            }
                        }
                    });
                    imageSaveTask.execute();
                }
            });

            frameCaptureTask.execute();
        }

        /**
         * Closes the corner menu and opens the font picker.
         */
        public void font(View view) {
            hidePositionMenu();
            openFontPicker();
        }

        /**
         * Plays the preview: one slide every slideDuration seconds, starting immediately with slide 0, and
         * the song starts on the first tick. After the last slide, displayIndex returns to 0 and
         * the slideshow stops. Each call makes a new Handler and Runnable, and stopSlideshow
         * removes only the latest pair, so every caller stops before starting.
         */
        public void startSlideshow() {

            tempLayout = new RelativeLayout(this);
            tempParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Each run starts from slide 0, so play after a stop restarts the slides from the
            // beginning.
            displayIndex = 0;

            // A slideDuration of 3.7 gives Math.round(3700f) = 3700 ms between slides.
            final int millis = Math.round((float) (slideDuration * 1000));
            // A new Handler on the calling thread. All callers run on the UI thread, so the tick
            // runs there, and runOnUiThread below runs its block at once, before displayIndex++
            // moves on.
            handler = new Handler();
            frameRunnable = new Runnable() {
                @Override
                public void run() {
                    // The run ends after imagePaths.size() slides. With 8 images, slides show at
                    // 0, 3700, ..., 25900 ms, and the stop comes at 29600 ms.
                    if (displayIndex < imagePaths.size()) {
                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                lyricsText.clearAnimation();
                                lyricsText2.clearAnimation();
                                editImage.clearAnimation();

                                lyricsText2.setText("");
                                lyricsText2.setVisibility(View.GONE);

                                // Both image views get slide displayIndex's file from blurDir;
                                // imagePaths supplies only the count.
                                tempBackImage.setImageURI(Uri.parse(blurDir.getAbsolutePath() + "/imagelyrical" + displayIndex + ".jpg"));
                                editImage.setImageURI(Uri.parse(blurDir.getAbsolutePath() + "/imagelyrical" + displayIndex + ".jpg"));

                                playButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.ic_pause);

                                // The text goes into the measuring view as INVISIBLE, not GONE. An
                                // INVISIBLE view still takes part in layout, so the text is
                                // wrapped to the lyric area's width.
                                if (themeType==0)
                                {
                                    theme4Layout.setVisibility(View.GONE);
                                    tempLyricsText.setVisibility(View.INVISIBLE);
                                    lyricsContainer.setVisibility(View.VISIBLE);

                                    tempLyricsText.setText(lyricLines.get(displayIndex));
                                    lyricsText.setVisibility(View.GONE);
                                    // Posted, so the wrap is read in a later message. The previous
                                    // pills are removed, the Layout's line ends cut the text into
                                    // lines, and each line becomes a pill. If "hello world foo"
                                    // wraps after "world ", the line ends are 12 and 15, giving
                                    // "hello world " and "foo". If getLayout is still null, the
                                    // slide shows no lyric.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lyricsContainer.removeAllViews();
                                            lineList.clear();
                                            Layout layout = tempLyricsText.getLayout();
                                            if (layout != null)
                                            {
                                                int lines = layout.getLineCount();
                                                CharSequence text = tempLyricsText.getText();
                                                int lineStart = 0;
                                                int lineEnd = 0;
                                                for (int k = 0; k < lines; k++) {
                                                    lineEnd = layout.getLineEnd(k);
                                                    CharSequence line = text.subSequence(lineStart, lineEnd);
                                                    lineList.add(line);
                                                    lastLine = String.valueOf(text.subSequence(lineStart, lineEnd));
                                                    lineStart = lineEnd;
                                                }

                                                for (int i = 0; i < lineList.size(); i++)
                                                {
                                                    addTopLyricView(lineList.get(i).toString());
                                                }
                                                Log.e("SCOTT_EditVideo", "run: " + lastLine);
                                            }
                                        }
                                    }, 0);
                                }
                                // Theme 1: only the centered lyric shows, and the pill container
                                // and measuring view are hidden.
                                if (themeType==1)
                                {
                                    theme4Layout.setVisibility(View.GONE);
                                    tempLyricsText.setVisibility(View.GONE);
                                    lyricsContainer.setVisibility(View.GONE);

                                    lyricsText.setVisibility(View.VISIBLE);
                                    showCenterLyric(lyricLines.get(displayIndex));
                                }
                                // Theme 2 splits the lyric like theme 0; addTopLyricView gives its
                                // pills the textbg2 background.
                                if (themeType==2)
                                {
                                    theme4Layout.setVisibility(View.GONE);
                                    tempLyricsText.setVisibility(View.INVISIBLE);
                                    lyricsContainer.setVisibility(View.VISIBLE);

                                    tempLyricsText.setText(lyricLines.get(displayIndex));
                                    lyricsText.setVisibility(View.GONE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lyricsContainer.removeAllViews();
                                            lineList.clear();
                                            Layout layout = tempLyricsText.getLayout();
                                            if (layout != null)
                                            {
                                                int lines = layout.getLineCount();
                                                CharSequence text = tempLyricsText.getText();
                                                int lineStart = 0;
                                                int lineEnd = 0;
                                                for (int k = 0; k < lines; k++) {
                                                    lineEnd = layout.getLineEnd(k);
                                                    CharSequence line = text.subSequence(lineStart, lineEnd);
                                                    lineList.add(line);
                                                    lastLine = String.valueOf(text.subSequence(lineStart, lineEnd));
                                                    lineStart = lineEnd;
                                                }

                                                for (int i = 0; i < lineList.size(); i++)
                                                {
                                                    addTopLyricView(lineList.get(i).toString());
                                                }
                                                Log.e("SCOTT_EditVideo", "run: " + lastLine);
                                            }
                                        }
                                    }, 0);
                                }

                                if (themeType==3)
                                {
                                    theme4Layout.setVisibility(View.GONE);
                                    // Even slides use the left panel sliding up and odd slides the
                                    // right panel sliding down; slide 2, for example, fills
                                    // lyricsText3.
                                    if (displayIndex %2 == 0)
                                    {
                                        Log.e("SCOTT_EditVideo", "run1: "+displayIndex );
                                        lyricsText3.setText(lyricLines.get(displayIndex));
                                        editImage.startAnimation(bottomToTopAnim);
                                        leftPart.startAnimation(bottomToTopAnim);
                                        leftPart.setVisibility(View.VISIBLE);
                                        rightPart.setVisibility(View.INVISIBLE);
                                    }
                                    else {
                                        Log.e("SCOTT_EditVideo", "run: "+displayIndex );
                                        lyricsText3b.setText(lyricLines.get(displayIndex));
                                        editImage.startAnimation(topToBottomAnim);

                                        leftPart.setVisibility(View.INVISIBLE);
                                        rightPart.startAnimation(topToBottomAnim);
                                        rightPart.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Theme 4 shows the bar layout and starts a bar chain along with
                                // the lyric. The chain runs about 3600 ms, which is under one 3700
                                // ms slide.
                                if (themeType == 4)
                                {
                                    theme4Layout.setVisibility(View.VISIBLE);

                                    if (allCapsPrefs.isAllCaps()){
                                        lyricsText4.setAllCaps(true);
                                        lyricsText4Top.setAllCaps(true);
                                    }else {
                                        lyricsText4.setAllCaps(false);
                                        lyricsText4Top.setAllCaps(false);
                                    }

                                    // Corners 0 to 2 use lyricsText4 with left-to-right,
                                    // right-to-left or top-to-bottom bars. Corner 3 uses
                                    // lyricsText4Top with bottom-to-top bars.
                                    if (textPosition==0)
                                    {
                                        lyricsText4.setVisibility(View.VISIBLE);
                                        lyricsText4Top.setVisibility(View.INVISIBLE);
                                        animateLeftToRight();
                                        lyricsText4.setText(lyricLines.get(displayIndex));
                                        lyricsText4.startAnimation(leftToRightAnim);
                                    }
                                    else if (textPosition==1)
                                    {
                                        lyricsText4.setVisibility(View.VISIBLE);
                                        lyricsText4Top.setVisibility(View.INVISIBLE);
                                        animateRightToLeft();

                                        lyricsText4.setText(lyricLines.get(displayIndex));
                                        lyricsText4.startAnimation(rightToLeftAnim);
                                    }
                                    else if (textPosition==2)
                                    {
                                        lyricsText4.setVisibility(View.VISIBLE);
                                        lyricsText4Top.setVisibility(View.INVISIBLE);
                                        animateTopToBottom();
                                        lyricsText4.setText(lyricLines.get(displayIndex));
                                        lyricsText4.startAnimation(topToBottomAnim);
                                    }
                                    else if (textPosition==3)
                                    {
                                        lyricsText4.setVisibility(View.INVISIBLE);
                                        lyricsText4Top.setVisibility(View.VISIBLE);
                                        animateBottomToTop();
                                        lyricsText4Top.setText(lyricLines.get(displayIndex));
                                        lyricsText4Top.startAnimation(bottomToTopAnim);
                                    }
                                }
                                // Theme 5: one centered line with a random background and a
                                // wobble.
                                if (themeType==5)
                                {
                                    theme4Layout.setVisibility(View.GONE);
                                    tempLyricsText.setVisibility(View.GONE);
                                    lyricsContainer.setVisibility(View.GONE);

                                    lyricsText.setVisibility(View.VISIBLE);
                                    showCenterLyricStyled(lyricLines.get(displayIndex));
                                }
                            }

                        });
                        // Starts the song on the first tick. stopSlideshow re-prepares it, so a
                        // restarted preview plays the song from the start.
                        if (!mediaPlayer.isPlaying()) mediaPlayer.start();
                        displayIndex++;
                        isPlaying = 1;

                        Log.d("fps", slideDuration + "");
                        Log.d("1000fps", millis + "");

                        handler.postDelayed(this, millis);
                    } else {
                        // At the end the index returns to 0, and stopSlideshow stops the song and
                        // shows the play icon; the preview does not loop.
                        displayIndex = 0;
                        stopSlideshow();
                    }
                }
            };
            handler.postDelayed(frameRunnable, 0);
        }

        /**
         * Runs the theme 4 bars left to right. Each call posts one step 600 ms later and then
         * calls itself, so steps 1 to 5 land at 600, 1200, 1800, 2400 and 3000 ms, and the sixth
         * call, at 3600 ms, hides and resets them. Each post goes through a new Handler, which
         * stopSlideshow does not clear, so a run finishes once it has started.
         */
        public void animateLeftToRight() {

            int msec2 = Math.round((float) (stepDelay * 1000));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animStep <= 5) {
                        theme4Layout.setVisibility(View.VISIBLE);

                        // Already on the UI thread, so this block runs before animStep++ below and
                        // sees the current step.
                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                if (animStep == 1) {
                                    step1.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color1));
                                    // Step 1 reuses the shared leftToRightAnim. Steps 2 to 5 load
                                    // their own copy, with durations of 1000, 800, 700 and 400 ms.
                                    step1.startAnimation(leftToRightAnim);
                                    step1.setVisibility(View.VISIBLE);
                                } else if (animStep == 2) {
                                    step2.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color2));
                                    Animation leftToRightAnim;
                                    leftToRightAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_left_to_rightimage);
                                    leftToRightAnim.setDuration(1000);
                                    step2.startAnimation(leftToRightAnim);

                                    step2.setVisibility(View.VISIBLE);
                                }
                                else if (animStep == 3) {
                                    step3.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color3));
                                    Animation leftToRightAnim;
                                    leftToRightAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_left_to_rightimage);
                                    leftToRightAnim.setDuration(800);
                                    step3.startAnimation(leftToRightAnim);

                                    step3.setVisibility(View.VISIBLE);
                                }
                                else if (animStep == 4) {
                                    step4.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color4));
                                    Animation leftToRightAnim;
                                    leftToRightAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_left_to_rightimage);
                                    leftToRightAnim.setDuration(700);
                                    step4.startAnimation(leftToRightAnim);

                                    step4.setVisibility(View.VISIBLE);
                                }
                                else if (animStep == 5) {
                                    step5.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color5));
                                    Animation leftToRightAnim;
                                    leftToRightAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_left_to_rightimage);
                                    leftToRightAnim.setDuration(400);
                                    step5.startAnimation(leftToRightAnim);

                                    step5.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        // The increment comes before the next call, so the next post handles the
                        // next bar, and the sixth post takes the reset branch.
                        animStep++;
                        animateLeftToRight();

                    } else {
                        // Resets the counter for the next slide and hides and clears all five
                        // bars.
                        animStep = 1;

                        theme4Layout.setVisibility(View.GONE);

                        step1.clearAnimation();
                        step2.clearAnimation();
                        step3.clearAnimation();
                        step4.clearAnimation();
                        step5.clearAnimation();

                        step1.setVisibility(View.INVISIBLE);
                        step2.setVisibility(View.INVISIBLE);
                        step3.setVisibility(View.INVISIBLE);
                        step4.setVisibility(View.INVISIBLE);
                        step5.setVisibility(View.INVISIBLE);
                    }
                }
            }, msec2);
        }

        /**
         * Capture twin of animateLeftToRight, working on the Hidden bars with its own counter. It
         * steps every 560 ms, uses durations of 900, 700, 600 and 200 ms for steps 2 to 5, and
         * resets at 3360 ms. onPreExecute starts it just before the batch's grabs begin.
         */
        public void animateHiddenLeftToRight() {

            int msec2 = Math.round((float) (stepDelayHidden * 1000));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animStepHidden <= 5) {
                        theme4LayoutHidden.setVisibility(View.VISIBLE);

                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                if (animStepHidden == 1) {
                                    step1Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color1));
                                    step1Hidden.startAnimation(leftToRightAnim);
                                    step1Hidden.setVisibility(View.VISIBLE);
                                } else if (animStepHidden == 2) {
                                    step2Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color2));
                                    Animation leftToRightAnim;
                                    leftToRightAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_left_to_rightimage);
                                    leftToRightAnim.setDuration(900);
                                    step2Hidden.startAnimation(leftToRightAnim);

                                    step2Hidden.setVisibility(View.VISIBLE);
                                }
                                else if (animStepHidden == 3) {
                                    step3Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color3));
                                    Animation leftToRightAnim;
                                    leftToRightAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_left_to_rightimage);
                                    leftToRightAnim.setDuration(700);
                                    step3Hidden.startAnimation(leftToRightAnim);

                                    step3Hidden.setVisibility(View.VISIBLE);
                                }
                                else if (animStepHidden == 4) {
                                    step4Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color4));
                                    Animation leftToRightAnim;
                                    leftToRightAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_left_to_rightimage);
                                    leftToRightAnim.setDuration(600);
                                    step4Hidden.startAnimation(leftToRightAnim);

                                    step4Hidden.setVisibility(View.VISIBLE);
                                }
                                else if (animStepHidden == 5) {
                                    step5Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color5));
                                    Animation leftToRightAnim;
                                    leftToRightAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_left_to_rightimage);
                                    leftToRightAnim.setDuration(200);
                                    step5Hidden.startAnimation(leftToRightAnim);

                                    step5Hidden.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        animStepHidden++;
                        animateHiddenLeftToRight();

                    } else {
                        animStepHidden = 1;
                        theme4LayoutHidden.setVisibility(View.GONE);
                        step1Hidden.clearAnimation();
                        step2Hidden.clearAnimation();
                        step3Hidden.clearAnimation();
                        step4Hidden.clearAnimation();
                        step5Hidden.clearAnimation();

                        step1Hidden.setVisibility(View.INVISIBLE);
                        step2Hidden.setVisibility(View.INVISIBLE);
                        step3Hidden.setVisibility(View.INVISIBLE);
                        step4Hidden.setVisibility(View.INVISIBLE);
                        step5Hidden.setVisibility(View.INVISIBLE);
                    }
                }
            }, msec2);
        }

        /**
         * Same stepping as animateLeftToRight, using the right-to-left animation with colors
         * shifted by one: color2, color3, color4, color5 and color1 on steps 1 to 5.
         */
        public void animateRightToLeft() {

            int msec2 = Math.round((float) (stepDelay * 1000));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animStep <= 5) {
                        theme4Layout.setVisibility(View.VISIBLE);

                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                if (animStep == 1) {
                                    step1.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color2));
                                    step1.startAnimation(rightToLeftAnim);
                                    step1.setVisibility(View.VISIBLE);
                                } else if (animStep == 2) {
                                    step2.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color3));
                                    Animation rightToLeftAnim;
                                    rightToLeftAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_right_to_leftimage);
                                    rightToLeftAnim.setDuration(1000);
                                    step2.startAnimation(rightToLeftAnim);

                                    step2.setVisibility(View.VISIBLE);
                                }
                                else if (animStep == 3) {
                                    step3.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color4));
                                    Animation rightToLeftAnim;
                                    rightToLeftAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_right_to_leftimage);
                                    rightToLeftAnim.setDuration(800);
                                    step3.startAnimation(rightToLeftAnim);

                                    step3.setVisibility(View.VISIBLE);
                                }
                                else if (animStep == 4) {
                                    step4.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color5));
                                    Animation rightToLeftAnim;
                                    rightToLeftAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_right_to_leftimage);
                                    rightToLeftAnim.setDuration(700);
                                    step4.startAnimation(rightToLeftAnim);

                                    step4.setVisibility(View.VISIBLE);
                                }
                                else if (animStep == 5) {
                                    step5.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color1));
                                    Animation rightToLeftAnim;
                                    rightToLeftAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_right_to_leftimage);
                                    rightToLeftAnim.setDuration(400);
                                    step5.startAnimation(rightToLeftAnim);

                                    step5.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        animStep++;
                        animateRightToLeft();

                    } else {
                        animStep = 1;
                        theme4Layout.setVisibility(View.GONE);
                        step1.clearAnimation();
                        step2.clearAnimation();
                        step3.clearAnimation();
                        step4.clearAnimation();
                        step5.clearAnimation();

                        step1.setVisibility(View.INVISIBLE);
                        step2.setVisibility(View.INVISIBLE);
                        step3.setVisibility(View.INVISIBLE);
                        step4.setVisibility(View.INVISIBLE);
                        step5.setVisibility(View.INVISIBLE);
                    }
                }
            }, msec2);
        }

        public void nothing(View view)
        {

        }

        /**
         * Capture twin of animateRightToLeft, with the 560 ms step, the same color order and the
         * shorter 900, 700, 600 and 200 ms durations.
         */
        public void animateHiddenRightToLeft() {

            int msec2 = Math.round((float) (stepDelayHidden * 1000));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animStepHidden <= 5) {
                        theme4LayoutHidden.setVisibility(View.VISIBLE);

                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                if (animStepHidden == 1) {
                                    step1Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color2));
                                    step1Hidden.startAnimation(rightToLeftAnim);
                                    step1Hidden.setVisibility(View.VISIBLE);
                                } else if (animStepHidden == 2) {
                                    step2Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color3));
                                    Animation rightToLeftAnim;
                                    rightToLeftAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_right_to_leftimage);
                                    rightToLeftAnim.setDuration(900);
                                    step2Hidden.startAnimation(rightToLeftAnim);

                                    step2Hidden.setVisibility(View.VISIBLE);
                                }
                                else if (animStepHidden == 3) {
                                    step3Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color4));
                                    Animation rightToLeftAnim;
                                    rightToLeftAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_right_to_leftimage);
                                    rightToLeftAnim.setDuration(700);
                                    step3Hidden.startAnimation(rightToLeftAnim);

                                    step3Hidden.setVisibility(View.VISIBLE);
                                }
                                else if (animStepHidden == 4) {
                                    step4Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color5));
                                    Animation rightToLeftAnim;
                                    rightToLeftAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_right_to_leftimage);
                                    rightToLeftAnim.setDuration(600);
                                    step4Hidden.startAnimation(rightToLeftAnim);

                                    step4Hidden.setVisibility(View.VISIBLE);
                                }
                                else if (animStepHidden == 5) {
                                    step5Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color1));
                                    Animation rightToLeftAnim;
                                    rightToLeftAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.form_right_to_leftimage);
                                    rightToLeftAnim.setDuration(200);
                                    step5Hidden.startAnimation(rightToLeftAnim);

                                    step5Hidden.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        animStepHidden++;
                        animateHiddenRightToLeft();

                    } else {
                        animStepHidden = 1;
                        theme4LayoutHidden.setVisibility(View.GONE);
                        step1Hidden.clearAnimation();
                        step2Hidden.clearAnimation();
                        step3Hidden.clearAnimation();
                        step4Hidden.clearAnimation();
                        step5Hidden.clearAnimation();

                        step1Hidden.setVisibility(View.INVISIBLE);
                        step2Hidden.setVisibility(View.INVISIBLE);
                        step3Hidden.setVisibility(View.INVISIBLE);
                        step4Hidden.setVisibility(View.INVISIBLE);
                        step5Hidden.setVisibility(View.INVISIBLE);
                    }
                }
            }, msec2);
        }

        /**
         * Only RESULT_OK triggers a restart. A font result restarts the preview and the capture at
         * once. A theme result stops the preview first, then waits 3000 ms behind a non-cancelable
         * progress dialog before restarting with needsReset set, so the chain and the temp frames
         * start over.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                if (requestCode == FONT_REQUEST) {
                    stopSlideshow();
                    startSlideshow();
                    needsReset = true;
                    startFrameCapture(0);
                }
                if (requestCode == THEME_REQUEST) {
                    stopSlideshow();

                    final ProgressDialog loading = new ProgressDialog(SCOTT_EditVideo.this);
                    loading.setMessage("Please wait..");
                    loading.show();
                    loading.setCancelable(false);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSlideshow();
                            needsReset = true;
                            startFrameCapture(0);

                            loading.dismiss();
                        }
                    }, 3000);
                }
            }
        }

        /**
         * Binds the views and reads the screen size, then calls adjustLayout and initialize in
         * that order. initialize needs the views bound, and its posted runnable runs after this
         * method returns.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(com.techno.mypiclyricalvideo.status.R.layout.scott_myphoto_statusmaker_activity_edit_video);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            appContext = this;
            // Static, so openPlayer can finish this screen through it.
            activity = this;

            allCapsPrefs = new AllCapsPreferences(getApplicationContext());
            Log.e("SCOTT_EditVideo", "onCreate: "+AppSettings.squareMode );
            // Output frame size for ImageSaveTask: 720 and 722 in square mode, 1080 and 1920
            // otherwise. They are passed to it as height, then width.
            if (AppSettings.squareMode)
            {
                AppConstants.videoHeight = 720;
                AppConstants.videoWidth = 722;
            }
            else
            {
                AppConstants.videoHeight = 1080;
                AppConstants.videoWidth = 1920;
            }

            progressSeek = (SeekBar) findViewById(com.techno.mypiclyricalvideo.status.R.id.pro_seek);
            progressText = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.txt_pro);

            editImage = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivedit);
            tempBackImage = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivedittempback);
            tempBackHidden = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivedittempbackhidden);

            lyricsLayout = (LinearLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.linearlyrics);
            theme3Layout = (LinearLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.theme3layout);
            theme4Layout = (LinearLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.theme4layout);
            theme4LayoutHidden = (LinearLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.theme4layouthidden);
            theme3LayoutHidden = (LinearLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.theme3layouthidden);
            adsLayout = (LinearLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.adslayout);

            // The native ad loads only when ads are enabled and StartActivity's ad manager exists.
            if (AppSettings.isAdsEnabled(getApplicationContext()) && StartActivity.adManager != null) {
                StartActivity.adManager.loadNativeAd(adsLayout);
            }
            lyricsContainer = (LinearLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyricsl);
            lyricsContainerHidden = (LinearLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyricslh);

            tempLyricsText = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyricstemp);
            tempLyricsTextHidden = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyricstemphidden);
            lyricsText2 = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyrics2);

            lyricsText = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyrics);
            lyricsTextHidden = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyricshidden);

            captureLayout = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.relcapture);
            progressLayout = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.relpbar);
            videoContainer = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.reliv);
            playButton = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivplay);
            backImage = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.back);
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            blackView = findViewById(com.techno.mypiclyricalvideo.status.R.id.viewblack);

            positionLayout = (LinearLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.linearPos);
            bottomLayout = (LinearLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.linearbottom);
            buttonRow = (LinearLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.linear4btn);

            textPosButton = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivtextpos);
            fontButton = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivfont);
            textColorButton = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivtcolor);
            bgColorButton = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivbcolor);
            topLeftButton = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivtleft);
            topRightButton = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivtright);
            bottomLeftButton = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivbleft);
            bottomRightButton = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivbright);

            randomButton = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivrandom);
            spaceView = findViewById(com.techno.mypiclyricalvideo.status.R.id.vspace);
            spaceViewHidden = findViewById(com.techno.mypiclyricalvideo.status.R.id.vspaceh);

            editImageHidden = (ImageView) findViewById(com.techno.mypiclyricalvideo.status.R.id.ivedithidden);

            lyricsLayoutHidden = (LinearLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.linearlyricshidden);
            lyricsText2Hidden = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyrics2hidden);
            captureLayoutHidden = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.relcaphidden);

            leftPart = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.leftpart);
            rightPart = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.rightpart);

            leftPartHidden = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.leftparthidden);
            rightPartHidden = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.rightparthidden);

            lyricsText3 = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyrics3);
            lyricsText3b = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyrics3_2);

            lyricsText3Hidden = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyrics3hidden);
            lyricsText3bHidden = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyrics3_2hidden);

            lyricsText4 = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyrics4);
            lyricsText4Hidden = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyrics4hidden);
            lyricsText4Top = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyrics4top);
            lyricsText4TopHidden = (TextView) findViewById(com.techno.mypiclyricalvideo.status.R.id.tvlyrics4tophidden);

            step5 = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.steprl5);
            step4 = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.steprl4);
            step3 = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.steprl3);
            step2 = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.steprl2);
            step1 = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.steprl1);

            step5Hidden = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.steprl5hidden);
            step4Hidden = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.steprl4hiddden);
            step3Hidden = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.steprl3hidden);
            step2Hidden = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.steprl2hidden);
            step1Hidden = (RelativeLayout) findViewById(com.techno.mypiclyricalvideo.status.R.id.steprl1hidden);

            // Must be read before adjustLayout, which scales every size from these two values.
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;

            adjustLayout();
            initialize();
            // Set after initialize returns but before its posted runnable runs, so the first slide
            // and batch use corner 0.
            textPosition=0;
        }

        /**
         * Stops the preview and rewinds the song when the screen is left. The capture chain keeps
         * running, and onResume does not restart the preview, so the user resumes it with the play
         * button.
         */
        @Override
        protected void onPause() {
            stopSlideshow();
            super.onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
        }

        /**
         * Frees the player's resources when the screen is destroyed.
         */
        @Override
        protected void onDestroy() {
            mediaPlayer.release();
            super.onDestroy();
        }

        /**
         * Export button. It stops the preview, starts a time-based progress bar on a
         * CountDownTimer and shows the name dialog. The bar's percent is elapsed time divided by a
         * fixed step, not a count of stored frames. It stops at 99 until framesReady, and the
         * player opening ends the wait.
         */
        @SuppressLint("WrongConstant")
        public void option(View view) {

            stopSlideshow();

            progressSeek.setMax(100);
            // 140000 ms in total. The timer keeps ticking after 99 percent, but the check below
            // stops the updates.
            final long timedue = 140000L;

            if (AppSettings.squareMode) {
                progressTimer = new CountDownTimer(timedue, 520) {
                    @Override
                    public void onTick(long milliSecondDue) {
                        // Square mode gives one percent per 520 ms. For example, 26000 ms elapsed
                        // gives 50, and 99 is reached after 51480 ms.
                        long percentComplete = (timedue - milliSecondDue) / 520;

                        if (percentComplete <= 99 && !framesReady) {
                            // Writes the number, parses it back into the seek bar, then rewrites
                            // the text with a percent sign.
                            progressText.setText(percentComplete + "");
                            progressSeek.setProgress(Integer.parseInt(progressText.getText().toString()));
                            int progress = progressSeek.getProgress();
                            progressText.setText(progress + "%");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When the full time runs out before the frames are ready, the bar stays
                        // at 99 percent.
                        if (!framesReady) {
                            progressText.setText("99%");
                            progressSeek.setProgress(99);
                        }
                    }
                }.start();
            } else {
                progressTimer = new CountDownTimer(timedue, 830) {
                    @Override
                    public void onTick(long milliSecondDue) {
                        // The other mode ticks every 830 ms but divides by 790. For example, 8300
                        // ms elapsed gives 10, and 99 comes once at least 78210 ms have passed.
                        long percentComplete = (timedue - milliSecondDue) / 790;

                        if (percentComplete <= 99 && !framesReady) {
                            progressText.setText(percentComplete + "");
                            progressSeek.setProgress(Integer.parseInt(progressText.getText().toString()));
                            int progress = progressSeek.getProgress();
                            progressText.setText(progress + "%");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!framesReady) {
                            progressText.setText("99%");
                            progressSeek.setProgress(99);
                        }
                    }
                }.start();
            }

            // The dialog is shown first. When the frames are already stored, openPlayer runs
            // straight away.
            showVideoNameDialog();
            if (framesReady) {
                progressSeek.setProgress(100);
                openPlayer();
            }
        }

        /**
         * Top-to-bottom bars for corner 2, with the same 600 ms stepping. The colors are color3,
         * color4, color5, color1 and color2 on steps 1 to 5, and the durations are 1000, 800, 700
         * and 400 ms for steps 2 to 5.
         */
        public void animateTopToBottom() {

            int msec2 = Math.round((float) (stepDelay * 1000));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animStep <= 5) {
                        theme4Layout.setVisibility(View.VISIBLE);

                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                if (animStep == 1) {
                                    step1.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color3));
                                    step1.startAnimation(topToBottomAnim);
                                    step1.setVisibility(View.VISIBLE);
                                } else if (animStep == 2) {
                                    step2.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color4));
                                    Animation animation;
                                    animation = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.top_to_botom);
                                    animation.setDuration(1000);
                                    step2.startAnimation(animation);

                                    step2.setVisibility(View.VISIBLE);
                                }
                                else if (animStep == 3) {
                                    step3.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color5));
                                    Animation animation;
                                    animation = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.top_to_botom);
                                    animation.setDuration(800);
                                    step3.startAnimation(animation);

                                    step3.setVisibility(View.VISIBLE);
                                }
                                else if (animStep == 4) {
                                    step4.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color1));
                                    Animation animation;
                                    animation = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.top_to_botom);
                                    animation.setDuration(700);
                                    step4.startAnimation(animation);

                                    step4.setVisibility(View.VISIBLE);
                                }
                                else if (animStep == 5) {
                                    step5.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color2));
                                    Animation animation;
                                    animation = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.top_to_botom);
                                    animation.setDuration(400);
                                    step5.startAnimation(animation);

                                    step5.setVisibility(View.VISIBLE);
                                }
                            }

                        });

                        animStep++;
                        animateTopToBottom();

                    } else {
                        animStep = 1;
                        theme4Layout.setVisibility(View.GONE);
                        step1.clearAnimation();
                        step2.clearAnimation();
                        step3.clearAnimation();
                        step4.clearAnimation();
                        step5.clearAnimation();

                        step1.setVisibility(View.INVISIBLE);
                        step2.setVisibility(View.INVISIBLE);
                        step3.setVisibility(View.INVISIBLE);
                        step4.setVisibility(View.INVISIBLE);
                        step5.setVisibility(View.INVISIBLE);
                    }
                }
            }, msec2);
        }

        /**
         * Toggles on isPlaying. A running preview stops, and a stopped one starts again from slide
         * 0, because startSlideshow resets displayIndex.
         */
        public void play(View view) {
            if (isPlaying == 1) {
                playButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.ic_play);
                stopSlideshow();
            } else {
                playButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.ic_pause);
                startSlideshow();
            }
        }

        /**
         * Opens or closes the corner buttons. Theme 3 gets a toast instead, since its panels
         * alternate by slide rather than following a corner.
         */
        @SuppressLint("WrongConstant")
        public void position(View view) {
            if (themeType == 3) {
                Toast.makeText(appContext, "Not For This Theme", Toast.LENGTH_SHORT).show();
            } else {
                if (positionLayout.getVisibility() == View.VISIBLE) {
                    positionLayout.setVisibility(View.INVISIBLE);
                    textPosButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.ic_text_positions_unselect);
                } else {
                    positionLayout.setVisibility(View.VISIBLE);
                    textPosButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.ic_text_positions_select);
                }
            }
        }

        /**
         * Capture twin of animateTopToBottom, with the 560 ms step, the same colors and durations
         * of 900, 700, 600 and 200 ms.
         */
        public void animateHiddenTopToBottom() {

            int msec2 = Math.round((float) (stepDelayHidden * 1000));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animStepHidden <= 5) {
                        theme4LayoutHidden.setVisibility(View.VISIBLE);

                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                if (animStepHidden == 1) {
                                    step1Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color3));
                                    step1Hidden.startAnimation(topToBottomAnim);
                                    step1Hidden.setVisibility(View.VISIBLE);
                                } else if (animStepHidden == 2) {
                                    step2Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color4));
                                    Animation animation;
                                    animation = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.top_to_botom);
                                    animation.setDuration(900);
                                    step2Hidden.startAnimation(animation);

                                    step2Hidden.setVisibility(View.VISIBLE);
                                }
                                else if (animStepHidden == 3) {
                                    step3Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color5));
                                    Animation animation;
                                    animation = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.top_to_botom);
                                    animation.setDuration(700);
                                    step3Hidden.startAnimation(animation);

                                    step3Hidden.setVisibility(View.VISIBLE);
                                }
                                else if (animStepHidden == 4) {
                                    step4Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color1));
                                    Animation animation;
                                    animation = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.top_to_botom);
                                    animation.setDuration(600);
                                    step4Hidden.startAnimation(animation);

                                    step4Hidden.setVisibility(View.VISIBLE);
                                }
                                else if (animStepHidden == 5) {
                                    step5Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color2));
                                    Animation animation;
                                    animation = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.top_to_botom);
                                    animation.setDuration(200);
                                    step5Hidden.startAnimation(animation);

                                    step5Hidden.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        animStepHidden++;
                        animateHiddenTopToBottom();

                    } else {
                        animStepHidden = 1;
                        theme4LayoutHidden.setVisibility(View.GONE);
                        step1Hidden.clearAnimation();
                        step2Hidden.clearAnimation();
                        step3Hidden.clearAnimation();
                        step4Hidden.clearAnimation();
                        step5Hidden.clearAnimation();

                        step1Hidden.setVisibility(View.INVISIBLE);
                        step2Hidden.setVisibility(View.INVISIBLE);
                        step3Hidden.setVisibility(View.INVISIBLE);
                        step4Hidden.setVisibility(View.INVISIBLE);
                        step5Hidden.setVisibility(View.INVISIBLE);
                    }
                }
            }, msec2);
        }

        /**
         * Bottom-up order for corner 3: step 1 animates step5 and step 5 animates step1. The
         * colors are color4, color5, color1, color2 and color3 in that order, and the durations
         * are 1000, 800, 700 and 400 ms for steps 2 to 5.
         */
        public void animateBottomToTop() {

            int msec2 = Math.round((float) (stepDelay * 1000));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animStep <= 5) {
                        theme4Layout.setVisibility(View.VISIBLE);

                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                if (animStep == 1) {
                                    step5.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color4));
                                    step5.startAnimation(bottomToTopAnim);
                                    step5.setVisibility(View.VISIBLE);
                                } else if (animStep == 2) {
                                    step4.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color5));
                                    Animation bottomToTopAnim;
                                    bottomToTopAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.bottom_to_top);
                                    bottomToTopAnim.setDuration(1000);
                                    step4.startAnimation(bottomToTopAnim);

                                    step4.setVisibility(View.VISIBLE);
                                }
                                else if (animStep == 3) {
                                    step3.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color1));
                                    Animation bottomToTopAnim;
                                    bottomToTopAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.bottom_to_top);
                                    bottomToTopAnim.setDuration(800);
                                    step3.startAnimation(bottomToTopAnim);

                                    step3.setVisibility(View.VISIBLE);
                                }
                                else if (animStep == 4) {
                                    step2.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color2));
                                    Animation bottomToTopAnim;
                                    bottomToTopAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.bottom_to_top);
                                    bottomToTopAnim.setDuration(700);
                                    step2.startAnimation(bottomToTopAnim);

                                    step2.setVisibility(View.VISIBLE);
                                }
                                else if (animStep == 5) {
                                    step1.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color3));
                                    Animation bottomToTopAnim;
                                    bottomToTopAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.bottom_to_top);
                                    bottomToTopAnim.setDuration(400);
                                    step1.startAnimation(bottomToTopAnim);

                                    step1.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        animStep++;
                        animateBottomToTop();

                    } else {
                        animStep = 1;
                        theme4Layout.setVisibility(View.GONE);
                        step1.clearAnimation();
                        step2.clearAnimation();
                        step3.clearAnimation();
                        step4.clearAnimation();
                        step5.clearAnimation();

                        step1.setVisibility(View.INVISIBLE);
                        step2.setVisibility(View.INVISIBLE);
                        step3.setVisibility(View.INVISIBLE);
                        step4.setVisibility(View.INVISIBLE);
                        step5.setVisibility(View.INVISIBLE);
                    }
                }
            }, msec2);
        }

        /**
         * Capture twin of animateBottomToTop, using the same bar order and colors, the 560 ms
         * step, and durations of 900, 700, 600 and 200 ms.
         */
        public void animateHiddenBottomToTop() {

            int msec2 = Math.round((float) (stepDelayHidden * 1000));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animStepHidden <= 5) {
                        theme4LayoutHidden.setVisibility(View.VISIBLE);

                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                if (animStepHidden == 1) {
                                    step5Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color4));
                                    step5Hidden.startAnimation(bottomToTopAnim);
                                    step5Hidden.setVisibility(View.VISIBLE);
                                } else if (animStepHidden == 2) {
                                    step4Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color5));
                                    Animation bottomToTopAnim;
                                    bottomToTopAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.bottom_to_top);
                                    bottomToTopAnim.setDuration(900);
                                    step4Hidden.startAnimation(bottomToTopAnim);

                                    step4Hidden.setVisibility(View.VISIBLE);
                                }
                                else if (animStepHidden == 3) {
                                    step3Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color1));
                                    Animation bottomToTopAnim;
                                    bottomToTopAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.bottom_to_top);
                                    bottomToTopAnim.setDuration(700);
                                    step3Hidden.startAnimation(bottomToTopAnim);

                                    step3Hidden.setVisibility(View.VISIBLE);
                                }
                                else if (animStepHidden == 4) {
                                    step2Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color2));
                                    Animation bottomToTopAnim;
                                    bottomToTopAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.bottom_to_top);
                                    bottomToTopAnim.setDuration(600);
                                    step2Hidden.startAnimation(bottomToTopAnim);

                                    step2Hidden.setVisibility(View.VISIBLE);
                                }
                                else if (animStepHidden == 5) {
                                    step1Hidden.setBackgroundColor(getApplicationContext().getResources().getColor(com.techno.mypiclyricalvideo.status.R.color.color3));
                                    Animation bottomToTopAnim;
                                    bottomToTopAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.bottom_to_top);
                                    bottomToTopAnim.setDuration(200);
                                    step1Hidden.startAnimation(bottomToTopAnim);

                                    step1Hidden.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        animStepHidden++;
                        animateHiddenBottomToTop();

                    } else {
                        animStepHidden = 1;
                        theme4LayoutHidden.setVisibility(View.GONE);
                        step1Hidden.clearAnimation();
                        step2Hidden.clearAnimation();
                        step3Hidden.clearAnimation();
                        step4Hidden.clearAnimation();
                        step5Hidden.clearAnimation();

                        step1Hidden.setVisibility(View.INVISIBLE);
                        step2Hidden.setVisibility(View.INVISIBLE);
                        step3Hidden.setVisibility(View.INVISIBLE);
                        step4Hidden.setVisibility(View.INVISIBLE);
                        step5Hidden.setVisibility(View.INVISIBLE);
                    }
                }
            }, msec2);
        }

        /**
         * Stops the current preview run, and does nothing until startSlideshow has run once. A
         * playing song is stopped and prepared again from songPath, since a stopped MediaPlayer
         * must be prepared before it can start again. A song that is not playing is left alone.
         * Then the play icon shows and the run's pending ticks are dropped.
         */
        public void stopSlideshow() {
            if (handler != null && frameRunnable != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    if (AppConstants.songPath != null) {
                        audioSource = AppConstants.songPath;
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(audioSource);
                            mediaPlayer.prepare();
                        } catch (Exception e) {
                            AppUtils.logTagged("EEE", e.toString());
                        }
                    }
                }
                isPlaying = 0;
                playButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.ic_play);
                // Removes only what was posted through this handler. The theme 4 bar chains and
                // the delayed splitters use their own Handlers and finish on their own.
                handler.removeCallbacks(frameRunnable);
                handler.removeCallbacksAndMessages(null);
            }
        }

        /**
         * Closes the corner menu and opens the color dialog.
         */
        public void textcolor(View view) {
            hidePositionMenu();
            showColorPicker(textColor, false);
        }

        /**
         * Sets corner 0, top left. For theme 4, only the bar chains of both sets are cleared and
         * hidden, and after 3500 ms behind a progress dialog the preview and capture restart; the
         * icons and the slide-in animation are left unchanged there. For other themes the lyric
         * area moves to the top left and both sets restart at once.
         */
        public void tleft(View view) {
            textPosition = 0;
            if (themeType == 4 ) {

                stopSlideshow();

                step1.clearAnimation();
                step2.clearAnimation();
                step3.clearAnimation();
                step4.clearAnimation();
                step5.clearAnimation();
                step1Hidden.clearAnimation();
                step2Hidden.clearAnimation();
                step3Hidden.clearAnimation();
                step4Hidden.clearAnimation();
                step5Hidden.clearAnimation();

                theme4Layout.setVisibility(View.GONE);
                theme4LayoutHidden.setVisibility(View.GONE);
                final ProgressDialog loading = new ProgressDialog(SCOTT_EditVideo.this);
                loading.setMessage("Please wait..");
                loading.show();
                loading.setCancelable(false);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        startSlideshow();
                        needsReset = true;
                        startFrameCapture(0);
                    }
                }, 3500);
            }
            else
            {
                // New params keep the height set in initialize and are shared by both lyric
                // layouts, as in adjustLayout. Themes 0 and 2 get a 30 px top margin.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lyricsLayout.getLayoutParams().height);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                if (themeType==2 || themeType==0) {
                    layoutParams1.topMargin=30;
                }

                lyricsLayout.setLayoutParams(layoutParams1);
                lyricsLayout.setHorizontalGravity(Gravity.START);
                lyricsLayout.setVerticalGravity(Gravity.TOP);

                lyricsLayoutHidden.setLayoutParams(layoutParams1);
                lyricsLayoutHidden.setHorizontalGravity(Gravity.START);
                lyricsLayoutHidden.setVerticalGravity(Gravity.TOP);

                // Left corners pad the right side by 100/1080 of the screen width, which is 66 px
                // on a 720 px screen, and the top by 20/1920 of its height.
                lyricsLayout.setPadding(0, (screenHeight * 20) / 1920, (screenWidth * 100) / 1080, 0);
                lyricsLayoutHidden.setPadding(0, (screenHeight * 20) / 1920, (screenWidth * 100) / 1080, 0);

                // Lines enter from the left for left corners. The restart below then uses the new
                // animation and the new layout from the first slide on.
                setLeftAnims();

                stopSlideshow();
                startSlideshow();
                needsReset = true;
                startFrameCapture(0);

                setPositionIcons(0);
            }
        }

        /**
         * Sets corner 1, top right. It mirrors tleft with right alignment, END gravity, left
         * padding and lines entering from the right.
         */
        public void tright(View view) {
            textPosition = 1;
            if (themeType == 4) {

                stopSlideshow();

                step1.clearAnimation();
                step2.clearAnimation();
                step3.clearAnimation();
                step4.clearAnimation();
                step5.clearAnimation();
                step1Hidden.clearAnimation();
                step2Hidden.clearAnimation();
                step3Hidden.clearAnimation();
                step4Hidden.clearAnimation();
                step5Hidden.clearAnimation();

                theme4Layout.setVisibility(View.GONE);
                theme4LayoutHidden.setVisibility(View.GONE);

                final ProgressDialog loading = new ProgressDialog(SCOTT_EditVideo.this);
                loading.setMessage("Please wait..");
                loading.show();
                loading.setCancelable(false);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        startSlideshow();
                        needsReset = true;
                        startFrameCapture(0);
                    }
                }, 3500);
            }
            else
            {
                // Same shared-params rule as in tleft, aligned to the right edge instead.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lyricsLayout.getLayoutParams().height);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (themeType==2 || themeType==0) {
                    layoutParams1.topMargin=30;
                }

                lyricsLayout.setLayoutParams(layoutParams1);
                lyricsLayout.setHorizontalGravity(Gravity.END);
                lyricsLayout.setVerticalGravity(Gravity.TOP);

                lyricsLayoutHidden.setLayoutParams(layoutParams1);
                lyricsLayoutHidden.setHorizontalGravity(Gravity.END);
                lyricsLayoutHidden.setVerticalGravity(Gravity.TOP);

                // Right corners pad the left side instead, keeping the 20/1920 top padding.
                lyricsLayout.setPadding((screenWidth * 100) / 1080, (screenHeight * 20) / 1920, 0, 0);
                lyricsLayoutHidden.setPadding((screenWidth * 100) / 1080, (screenHeight * 20) / 1920, 0, 0);

                setRightAnims();

                stopSlideshow();
                startSlideshow();
                needsReset = true;
                startFrameCapture(0);

                setPositionIcons(1);
            }
        }

        /**
         * Hides the corner row and resets its button icon; the color, font and theme buttons call
         * it before opening their pickers.
         */
        @SuppressLint("WrongConstant")
        public void hidePositionMenu() {
            positionLayout.setVisibility(View.INVISIBLE);
            textPosButton.setImageResource(com.techno.mypiclyricalvideo.status.R.drawable.ic_text_positions_unselect);
        }

        /**
         * Reloads the slide-in animations as slides from the left. textSlideAnim is the one
         * started on the pill lines.
         */
        public void setLeftAnims() {
            textSlideAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.slide_from_left);

            slideLeftAnimD = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.slide_from_left);

            slideLeftAnimE = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.slide_from_left);

            slideLeftAnimF = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.slide_from_left);
        }

        /**
         * Right-hand counterpart of setLeftAnims, loading slides from the right.
         */
        public void setRightAnims() {
            textSlideAnim = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.slide_from_right);

            slideLeftAnimD = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.slide_from_right);

            slideLeftAnimE = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.slide_from_right);

            slideLeftAnimF = AnimationUtils.loadAnimation(appContext, com.techno.mypiclyricalvideo.status.R.anim.slide_from_right);
        }

        /**
         * Sets corner 2, bottom left. It mirrors tleft but aligns to the bottom, uses BOTTOM
         * gravity and pads the bottom instead of the top.
         */
        public void bleft(View view) {
            textPosition = 2;
            if (themeType == 4) {

                stopSlideshow();

                step1.clearAnimation();
                step2.clearAnimation();
                step3.clearAnimation();
                step4.clearAnimation();
                step5.clearAnimation();
                step1Hidden.clearAnimation();
                step2Hidden.clearAnimation();
                step3Hidden.clearAnimation();
                step4Hidden.clearAnimation();
                step5Hidden.clearAnimation();

                theme4Layout.setVisibility(View.GONE);
                theme4LayoutHidden.setVisibility(View.GONE);

                final ProgressDialog loading = new ProgressDialog(SCOTT_EditVideo.this);
                loading.setMessage("Please wait..");
                loading.show();
                loading.setCancelable(false);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        startSlideshow();
                        needsReset = true;
                        startFrameCapture(0);
                    }
                }, 3500);
            }
            else
            {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lyricsLayout.getLayoutParams().height);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // For themes 0 and 2, a bottom margin of -50 px shifts the lyric area 50 px lower
                // than the parent's bottom edge would place it.
                if (themeType==2 || themeType==0) {
                    layoutParams1.bottomMargin=-50;
                }

                lyricsLayout.setLayoutParams(layoutParams1);
                lyricsLayout.setHorizontalGravity(Gravity.START);
                lyricsLayout.setVerticalGravity(Gravity.BOTTOM);

                lyricsLayoutHidden.setLayoutParams(layoutParams1);
                lyricsLayoutHidden.setHorizontalGravity(Gravity.START);
                lyricsLayoutHidden.setVerticalGravity(Gravity.BOTTOM);

                // Pads the right side and the bottom, matching the bottom-left alignment.
                lyricsLayout.setPadding(0, 0, (screenWidth * 100) / 1080, (screenHeight * 20) / 1920);
                lyricsLayoutHidden.setPadding(0, 0, (screenWidth * 100) / 1080, (screenHeight * 20) / 1920);

                setLeftAnims();

                stopSlideshow();
                startSlideshow();
                needsReset = true;
                startFrameCapture(0);

                setPositionIcons(2);
            }
        }

        /**
         * Sets corner 3, bottom right. It combines bleft's bottom alignment and -50 px margin with
         * tright's right alignment, END gravity and left padding.
         */
        public void bright(View view) {
            textPosition = 3;
            if (themeType == 4) {

                stopSlideshow();

                step1.clearAnimation();
                step2.clearAnimation();
                step3.clearAnimation();
                step4.clearAnimation();
                step5.clearAnimation();
                step1Hidden.clearAnimation();
                step2Hidden.clearAnimation();
                step3Hidden.clearAnimation();
                step4Hidden.clearAnimation();
                step5Hidden.clearAnimation();

                theme4Layout.setVisibility(View.GONE);
                theme4LayoutHidden.setVisibility(View.GONE);

                final ProgressDialog loading = new ProgressDialog(SCOTT_EditVideo.this);
                loading.setMessage("Please wait..");
                loading.show();
                loading.setCancelable(false);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        startSlideshow();
                        needsReset = true;
                        startFrameCapture(0);
                    }
                }, 3500);
            }
            else
            {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lyricsLayout.getLayoutParams().height);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (themeType==2 || themeType==0) {
                    layoutParams1.bottomMargin=-50;
                }

                lyricsLayout.setLayoutParams(layoutParams1);
                lyricsLayout.setHorizontalGravity(Gravity.END);
                lyricsLayout.setVerticalGravity(Gravity.BOTTOM);

                lyricsLayoutHidden.setLayoutParams(layoutParams1);
                lyricsLayoutHidden.setHorizontalGravity(Gravity.END);
                lyricsLayoutHidden.setVerticalGravity(Gravity.BOTTOM);

                // Pads the left side and the bottom, matching the bottom-right alignment.
                lyricsLayout.setPadding((screenWidth * 100) / 1080, 0, 0, (screenHeight * 20) / 1920);
                lyricsLayoutHidden.setPadding((screenWidth * 100) / 1080, 0, 0, (screenHeight * 20) / 1920);

                setRightAnims();

                stopSlideshow();
                startSlideshow();
                needsReset = true;
                startFrameCapture(0);

                setPositionIcons(3);
            }
        }
}
