/*
 * Builds framed copies of the images picked on the previous screen and shows them in a two-column
 * grid, as either portrait or square output, before the user moves on to song selection. onCreate
 * empties and recreates the working folders, then starts two background tasks. Both tasks read the
 * same source list, place each decodable image on a generated background and write JPEGs, then
 * append the saved paths to static lists on the UI thread. A spinner switches the grid, and the
 * shared AppSettings.squareMode flag, between those two lists. The dialog and the lists are static
 * so the nested static task classes can reach them.
 */
package com.example.asp_win_7.lyricalstatus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AdsHelper;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppConstants;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppUtils;
import com.example.asp_win_7.lyricalstatus.adapter.BlurImageAdapter;
import com.example.asp_win_7.lyricalstatus.util.BitmapScaler;
import com.techno.mypiclyricalvideo.status.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectedImageActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    BlurImageAdapter adapter;
    private Spinner spinner;
    ImageView imgDone;
    /**
     * Set to this instance in onCreate, so it holds the most recently created instance of this
     * screen.
     */
    public static Activity activity;
    int selectionCount = 0;

    /**
     * Absolute path of the portrait output folder "blur", assigned in onCreate after that folder
     * is recreated.
     */
    public static String blurDirPath;
    /**
     * Static so the static task classes can show it; a new dialog replaces it on every onCreate.
     */
    static ProgressDialog progressDialog;

    /**
     * Filled by BlurTask with the written portrait files and by BlurredImagesTask with the written
     * square files, on the UI thread once each task has written all of its files; each list holds
     * only the files that were saved.
     */
    public static ArrayList<String> portraitPaths = new ArrayList<>();
    public static ArrayList<String> squarePaths = new ArrayList<>();
    /**
     * Each task's onPreExecute assigns CropAndOriginalAcivity.savedPaths to one of these, so both
     * fields then refer to the same list object and both tasks walk identical sources.
     */
    public static ArrayList<String> portraitSources = new ArrayList<>();
    public static ArrayList<String> squareSources = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // With ads on, an existing shared helper may show an interstitial, while a missing one is
        // created and only preloads.
        if (AppSettings.isAdsEnabled(getApplicationContext())){
            if (StartActivity.adManager != null) {
                StartActivity.adManager.showInterstitialRandomly();
            }else {
                StartActivity.adManager = new AdsHelper(this);
                StartActivity.adManager.loadInterstitialAd();
            }
        }

        // Must be built before the tasks below are executed, because each task's onPreExecute
        // calls show on this static dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        activity = this;

        spinner = (Spinner) findViewById(R.id.spinner);
        imgDone = (ImageView) findViewById(R.id.img_done);

        recyclerView = (RecyclerView) findViewById(R.id.selectedimage);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        // Deleting and recreating the folder on every onCreate drops files from an earlier visit,
        // so numbering restarts at imagelyrical0 with no stale files beside the new ones; temp is
        // reset the same way.
        String appDir = AppUtils.getHiddenAppDir(getApplicationContext());
        File dir = new File(appDir, "blur");
        AppUtils.deleteRecursively(dir);
        dir.mkdirs();

        File dirTemp = new File(appDir, "temp");
        AppUtils.deleteRecursively(dirTemp);
        dirTemp.mkdirs();

        blurDirPath = dir.getAbsolutePath();

        // Both tasks show the same shared dialog in onPreExecute, and either one dismisses it,
        // the portrait task even when none of its files could be written.
        new BlurTask(getApplicationContext(), dir, new BlurTask.OnBlurDone() {
            @SuppressLint("WrongConstant")
            @Override
            public void onDone() {
                progressDialog.dismiss();
                // With no portrait file saved, no adapter is set here and the grid keeps whatever
                // the spinner selection installed.
                if(portraitPaths.size() != 0 ){
                    adapter = new BlurImageAdapter(getApplicationContext(), portraitPaths);
                    recyclerView.setAdapter(adapter);
                }
            }
        }).execute();

        // Square output goes to its own "blurs" folder because both tasks use the same
        // imagelyrical file names and would otherwise overwrite each other.
        File dirBlurs = new File(AppUtils.getHiddenAppDir(getApplicationContext()), "blurs");
        AppUtils.deleteRecursively(dirBlurs);
        dirBlurs.mkdirs();

        // execute runs onPreExecute at once on this thread, so both lists are cleared and the
        // dialog shown before onCreate returns; on API 11 and later the default serial executor
        // starts this task's background work only after BlurTask's finishes.
        new BlurredImagesTask(getApplicationContext(), dirBlurs, new BlurredImagesTask.OnBlurredDone() {
            @SuppressLint("WrongConstant")
            @Override
            public void onDone() {
                // When no square file was saved, this callback leaves the dialog and the grid
                // untouched.
                if(squarePaths.size() != 0){
                    progressDialog.dismiss();
                    // The square grid may be on screen already, picked while this task ran.
                    adapter.notifyDataSetChanged();
                }
            }
        }).execute();

        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens song selection with no extras attached.
                Intent intentDone = new Intent(getApplicationContext(),SelectsongActivityNew.class);
                startActivity(intentDone);
            }
        });

        final Typeface textTypeface = ResourcesCompat.getFont(this, R.font.textbold);

        // Position 0 must stay the portrait entry, because onItemSelected treats position 0 as
        // portrait and any other position as square.
        final List<String> categories = new ArrayList<String>();
        categories.add("Potrait Video");
        categories.add("Square Video");

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // Spinner normally reports its initial selection once after layout, which installs the
        // portrait grid even before BlurTask finishes; each selection also restyles the closed
        // spinner's TextView at child 0.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                selectionCount++;
                // Position 0 clears AppSettings.squareMode and binds a fresh adapter to the
                // portrait list; the else branch sets the flag and binds the square list.
                if (spinner.getSelectedItemPosition() == 0) {
                    AppSettings.squareMode = false;
                    adapter = new BlurImageAdapter(getApplicationContext(), portraitPaths);
                    recyclerView.setAdapter(adapter);
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                    ((TextView) adapterView.getChildAt(0)).setTypeface(textTypeface);
                    ((TextView) adapterView.getChildAt(0)).setTextSize(14);
                } else {
                    AppSettings.squareMode = true;
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                    ((TextView) adapterView.getChildAt(0)).setTypeface(textTypeface);
                    ((TextView) adapterView.getChildAt(0)).setTextSize(14);
                    adapter = new BlurImageAdapter(getApplicationContext(), squarePaths);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }






    /**
     * Produces the portrait frames at AppConstants.videoHeight by videoWidth into the folder it is
     * given, then publishes them to portraitPaths.
     */
    public static class BlurTask extends AsyncTask<Void, Void, Void> {

        int imageIndex = 0;
        /**
         * Filled on the worker thread and copied into the static list only in publishResult on the
         * UI thread, so the list the grid reads is never changed from the background.
         */
        ArrayList<String> writtenPaths = new ArrayList<>();
        File outputDir;
        Context context;
        OnBlurDone listener;

        public BlurTask(Context context, File outputDir, OnBlurDone listener) {
            this.context = context;
            this.outputDir = outputDir;
            this.listener = listener;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread; clearing portraitPaths keeps a repeated run from appending
            // duplicates.
            portraitSources = CropAndOriginalAcivity.savedPaths;
            progressDialog.show();
            portraitPaths.clear();
        }

        /**
         * For each source: decode, copy, fit to the target size, build a background from the
         * fitted image, overlay the two, recycle the intermediates, then save framed as a JPEG;
         * the first iteration differs only by its extra System.gc call.
         */
        protected Void blurImages(Void... params) {

            int count = portraitSources.size();
            Bitmap framed = null;
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    Bitmap inBitmap = BitmapFactory.decodeFile(portraitSources.get(i));
                    // An unreadable or missing file decodes to null and is skipped before any file
                    // number is used.
                    if (inBitmap == null) continue;
                    Bitmap inBitmap1 = Bitmap.createBitmap(inBitmap);
                    // Every size argument here is passed height first, then width, in the same
                    // order on all three calls.
                    Bitmap fitted = AppUtils.fitBitmapToSize(inBitmap1, AppConstants.videoHeight, AppConstants.videoWidth);
                    Bitmap background = BitmapScaler.createBackground(fitted, AppConstants.videoHeight, AppConstants.videoWidth);
                    framed = BitmapScaler.overlay(context, fitted, background, AppConstants.videoHeight, AppConstants.videoWidth);
                    // The intermediate bitmaps are recycled once framed is built. Only framed is
                    // compressed below.
                    background.recycle();
                    fitted.recycle();
                    System.gc();
                } else {
                    Bitmap inBitmap = BitmapFactory.decodeFile(portraitSources.get(i));
                    if (inBitmap == null) continue;
                    Bitmap inBitmap1 = Bitmap.createBitmap(inBitmap);
                    Bitmap fitted = AppUtils.fitBitmapToSize(inBitmap1, AppConstants.videoHeight, AppConstants.videoWidth);
                    Bitmap background = BitmapScaler.createBackground(fitted, AppConstants.videoHeight, AppConstants.videoWidth);
                    framed = BitmapScaler.overlay(context, fitted, background, AppConstants.videoHeight, AppConstants.videoWidth);
                    background.recycle();
                    fitted.recycle();
                }

                // imageIndex counts every decoded source, including ones whose save failed. For
                // example, if the second of three saves fails, the files are imagelyrical0 and
                // imagelyrical2, and the list holds two paths. A source that cannot be decoded
                // is skipped and takes no number.
                File imgFile = new File(outputDir + "/imagelyrical" + imageIndex + ".jpg");
                try {
                    // Removes a leftover file of the same name before writing.
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                    OutputStream os = new FileOutputStream(imgFile);
                    // JPEG at quality 100; an exception anywhere in this block skips the add
                    // below, so that file stays out of the list while its number is still used.
                    framed.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();

                    writtenPaths.add(imgFile.getAbsolutePath());
                } catch (Exception ex) {
                }

                imageIndex++;
            }
            return null;
        }

        /**
         * Called only from onPostExecute, so it runs on the UI thread; the results are appended
         * before the listener fires, so the callback sees the filled list.
         */
        protected void publishResult(Void result) {
            super.onPostExecute(result);
            portraitPaths.addAll(writtenPaths);
            listener.onDone();
        }

        @Override
        protected Void doInBackground(Void... args) {
            // Runs on the background thread; all bitmap and file work happens in blurImages.
            return blurImages(args);
        }

        @Override
        protected void onPostExecute(Void result) {
            publishResult(result);
        }

        /**
         * Invoked once, on the UI thread, after the portrait paths have been appended.
         */
        public interface OnBlurDone {
            void onDone();
        }

    }

    /**
     * Same pipeline as BlurTask, but sized to AppConstants.previewHeight by previewWidth and
     * publishing to squarePaths.
     */
    public static class BlurredImagesTask extends AsyncTask<Void, Void, Void> {

        int imageIndex = 0;
        ArrayList<String> writtenPaths = new ArrayList<>();
        File outputDir;
        Context context;
        OnBlurredDone listener;

        public BlurredImagesTask(Context context, File outputDir, OnBlurredDone listener) {
            this.context = context;
            this.outputDir = outputDir;
            this.listener = listener;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same list object the portrait task reads, so both tasks process identical sources.
            squareSources = CropAndOriginalAcivity.savedPaths;
            progressDialog.show();
            // Cleared on the UI thread before the background work starts, so a repeated run does
            // not duplicate entries.
            squarePaths.clear();
        }

        protected Void blurImages(Void... params) {

            // Read on the worker thread; the count is fixed here, so entries added to the source
            // list later are not processed.
            int count = squareSources.size();
            Bitmap framed = null;
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    Bitmap inBitmap = BitmapFactory.decodeFile(squareSources.get(i));
                    if (inBitmap == null) continue;
                    Bitmap inBitmap1 = Bitmap.createBitmap(inBitmap);
                    // Preview dimensions, height first, replace the video dimensions used by the
                    // portrait task.
                    Bitmap fitted = AppUtils.fitBitmapToSize(inBitmap1, AppConstants.previewHeight,AppConstants.previewWidth);
                    Bitmap background = BitmapScaler.createBackground(fitted, AppConstants.previewHeight, AppConstants.previewWidth);
                    framed = BitmapScaler.overlay(context, fitted, background, AppConstants.previewHeight,AppConstants.previewWidth);
                    background.recycle();
                    fitted.recycle();
                    System.gc();
                } else {
                    Bitmap inBitmap = BitmapFactory.decodeFile(squareSources.get(i));
                    if (inBitmap == null) continue;
                    Bitmap inBitmap1 = Bitmap.createBitmap(inBitmap);
                    Bitmap fitted = AppUtils.fitBitmapToSize(inBitmap1, AppConstants.previewHeight,AppConstants.previewWidth);
                    Bitmap background = BitmapScaler.createBackground(fitted, AppConstants.previewHeight, AppConstants.previewWidth);
                    framed = BitmapScaler.overlay(context, fitted, background, AppConstants.previewHeight,AppConstants.previewWidth);
                    background.recycle();
                    fitted.recycle();
                }

                // Numbered per decoded source exactly as in BlurTask; the separate folder keeps
                // these names from clashing with the portrait files.
                File imgFile = new File(outputDir + "/imagelyrical" + imageIndex + ".jpg");
                try {
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                    OutputStream os = new FileOutputStream(imgFile);
                    framed.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();

                    writtenPaths.add(imgFile.getAbsolutePath());
                } catch (Exception ex) {
                }

                imageIndex++;
            }
            return null;
        }

        protected void publishResult(Void result) {
            super.onPostExecute(result);
            // Appending in place keeps the list object the spinner's square adapter was given,
            // which lets the callback refresh it with notifyDataSetChanged.
            squarePaths.addAll(writtenPaths);
            listener.onDone();
        }

        @Override
        protected Void doInBackground(Void... args) {
            return blurImages(args);
        }

        @Override
        protected void onPostExecute(Void result) {
            publishResult(result);
        }

        /**
         * Invoked once, on the UI thread, after the square paths have been appended.
         */
        public interface OnBlurredDone {
            void onDone();
        }
    }

}
