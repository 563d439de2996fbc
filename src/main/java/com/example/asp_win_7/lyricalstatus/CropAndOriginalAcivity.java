/*
 * Lets the user keep the picked photos as they are or crop them square, then writes them as
 * numbered JPEGs into a temp folder on external storage and opens SelectedImageActivity. The
 * Original and Crop tabs set the shared AppSettings.cropMode flag. The done button starts
 * ImageProcessTask, which reads GalleryActivity.selectedImages in order and, in crop mode,
 * center-crops each one to the screen width. It hands each result to saveBitmap with a one-based
 * index, keeping 0 and size+1 for optional start.jpg and en.jpg frames. The progress dialog that
 * the task shows and dismisses is created in onCreate.
 */
package com.example.asp_win_7.lyricalstatus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AdsHelper;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.example.asp_win_7.lyricalstatus.adapter.TabsPagerAdapter;
import com.techno.mypiclyricalvideo.status.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CropAndOriginalAcivity extends AppCompatActivity {
    /**
     * Static and shared across screens. Holds the absolute path of each file saveBitmap wrote, in
     * the order written: frames 1..n, then the start frame, then the end frame. A path is added
     * before any rename, so for index 0 and n+1 the entry keeps the "f" file name. Cleared at the
     * start of each run.
     */
    public static ArrayList<String> savedPaths = new ArrayList<>();

    /**
     * Set to the current instance in onCreate.
     */
    static Activity activity;
    String appName;

    ImageView doneButton;
    ImageView backButton;
    LinearLayout headLayout;
    LinearLayout headLayout2;

    TabLayout tabLayout;
    TabsPagerAdapter pagerAdapter;
    NonSwipeableViewPager viewPager;
    /**
     * Filled by loadTempFiles with generated "d<count>.jpg" paths.
     */
    ArrayList<String> processedPaths = new ArrayList<>();

    File[] tempFiles = null;

    /**
     * Static and created in onCreate, so it exists before the done button can start the task.
     */
    static ProgressDialog progressDialog;


    /**
     * Scales src to cover dst_width x dst_height and crops the overflow equally on both sides.
     * Example: 1000x500 into 720x720 gives ratio max(1.44, 0.72) = 1.44. The result is a 1440x720
     * image drawn at (-360, 0), so 360 px are cut from each side. A null src, a file that could
     * not be decoded, gives null, which saveBitmap skips.
     */
    public Bitmap centerCrop(Bitmap src, int dst_height, int dst_width) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        float ratioh = dst_height / (float) height;
        float ratiow = dst_width / (float) width;
        float ratio = Math.max(ratioh, ratiow);
        float scaledWidth = width * ratio;
        float scaledHeight = height * ratio;
        float left = (dst_width-scaledWidth)/2;
        float top = (dst_height-scaledHeight)/2;
        RectF dstRect = new RectF(left,top,left + scaledWidth, top + scaledHeight);
        Bitmap output = Bitmap.createBitmap(dst_width, dst_height, src.getConfig());
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(src, null, dstRect, null);
        return output;
    }

    /**
     * Writes to <external storage>/<app_name>/<temp_folder>/f<index>.jpg at JPEG quality 100,
     * creating the folders when needed; for example, index 3 gives f3.jpg. A null bitmap makes
     * compress throw inside the try, so only "Failed" is logged and no path is recorded.
     */
    void saveBitmap(Bitmap bitmap, final int index) {
        String root = Environment.getExternalStorageDirectory().toString();
        String tpath = root + "/" + getResources().getString(R.string.app_name) ;
        String name = "f" + index + ".jpg";
        File myDir = new File(tpath + File.separator + getString(R.string.temp_folder));
        myDir.mkdirs();
        File file = new File(myDir, name);
        // Removes a file left by an earlier run, so each run overwrites the same slot names.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            savedPaths.add(file.getAbsolutePath());

            // Start and end frames are renamed from "f" to "d"
            if (index==0){

             file.renameTo(new File(file.getAbsolutePath().replace("f","d")));
            }

            // The end frame's index is one past the last picture; with 8 pictures this is index 9,
            // so f9.jpg is renamed.
            if (index==GalleryActivity.selectedImages.size()+1){
                file.renameTo(new File(file.getAbsolutePath().replace("f","d")));
            }


        } catch (Exception e) {
            Log.e("Save : ", "Failed");
        }
    }

    /**
     * Runs the decode, crop and save work off the UI thread; onPreExecute and onPostExecute run on
     * the UI thread around it.
     */
    class ImageProcessTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Clearing here, before doInBackground, keeps paths from a previous run out of
            // savedPaths.
            progressDialog.show();
            savedPaths.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // The screen width in pixels is used as both crop sides, so cropped frames are square;
            // a 1080-pixel-wide screen gives 1080x1080.
            int size = getResources().getDisplayMetrics().widthPixels;
            // Optional bookend images in the same temp folder; each is saved only when its file
            // exists.
            String startf = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator+getString(R.string.temp_folder) + File.separator +"start.jpg";
            String endf =   Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator+getString(R.string.temp_folder) + File.separator +"en.jpg";




            // Original mode saves every image at its decoded size without cropping.
            if (!AppSettings.cropMode) {
                // The loop is one-based so pictures take indices 1..n and index 0 stays free for
                // the start frame.
                for (int i=1;i<=GalleryActivity.selectedImages.size();i++){
                    Bitmap bitmap = BitmapFactory.decodeFile(GalleryActivity.selectedImages.get(i - 1));
                    saveBitmap(bitmap, i);
                }

                // The start frame is written after the numbered pictures, so it comes after them
                // in savedPaths.
                if (new File(startf).exists()){
                    saveBitmap(BitmapFactory.decodeFile(startf), 0);

                }

                if (new File(endf).exists()){
                    saveBitmap(BitmapFactory.decodeFile(endf), GalleryActivity.selectedImages.size()+1);

                }
            } else {
                // Crop mode runs the same sequence as above, passing each decoded image through
                // centerCrop first.
                for (int i=1;i<=GalleryActivity.selectedImages.size();i++){
                    Bitmap bitmap = BitmapFactory.decodeFile(GalleryActivity.selectedImages.get(i - 1));
                    saveBitmap(centerCrop(bitmap, size, size), i);
                }


                if (new File(startf).exists()){
                    saveBitmap(centerCrop(BitmapFactory.decodeFile(startf),size,size) , 0);

                }

                if (new File(endf).exists()){
                    saveBitmap(centerCrop(BitmapFactory.decodeFile(endf),size,size), GalleryActivity.selectedImages.size()+1);

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Every frame, the optional start and end frames included, is written by now, and
            // the next screen opens even when some could not be saved.
            progressDialog.dismiss();
            startActivity(new Intent(getApplicationContext(), SelectedImageActivity.class));
        }
    }

    /**
     * Lists the temp folder and, for each file whose name contains "zim", appends d1.jpg, d2.jpg
     * and so on. The names come from the running count, not from the matched files. Nothing is
     * added when the folder is missing, and the list is never cleared, so each call appends.
     */
    public void loadTempFiles() {
        File direct = new File(

                Environment.getExternalStorageDirectory(), "" + appName + "/" + getString(R.string.temp_folder));
        if (direct.isDirectory()) {
            tempFiles = direct.listFiles();
            int count = 0;
            for (int i = 0; i < tempFiles.length; i++) {
                if (tempFiles[i].getName().contains("zim")) {
                    ++count;
                    processedPaths.add(direct.getAbsolutePath() + "/d" + count + ".jpg");

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If ads are enabled, shows an interstitial through the shared StartActivity.adManager, or
        // creates that manager and loads an ad when none exists yet. Back then proceeds as usual.
        if (AppSettings.isAdsEnabled(getApplicationContext())) {
            if (StartActivity.adManager != null) {
                StartActivity.adManager.showInterstitialRandomly();
            } else {
                StartActivity.adManager = new AdsHelper(this);
                StartActivity.adManager.loadInterstitialAd();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_and_original_acivity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        if (AppSettings.isAdsEnabled(getApplicationContext())) {
            if (StartActivity.adManager != null) {
                StartActivity.adManager.showInterstitialRandomly();
            } else {
                StartActivity.adManager = new AdsHelper(this);
                StartActivity.adManager.loadInterstitialAd();
            }
        }
        // Created before the done listener can fire, since the task calls show on this static
        // field.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        activity = this;
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager_callblk);
        backButton = (ImageView) findViewById(R.id.back);
        doneButton = (ImageView) findViewById(R.id.done);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

             new ImageProcessTask().execute();

            }
        });

        // Must be set before loadTempFiles, which builds its folder path from appName.
        appName = getResources().getString(R.string.app_name);

        loadTempFiles();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_callblk);
        tabLayout.setupWithViewPager(viewPager);
        headLayout = (LinearLayout) findViewById(R.id.head_lay);
        headLayout2 = (LinearLayout) findViewById(R.id.head_lay2);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Puts a custom view on each tab and labels tab 0 "Original" and tab 1 "Crop"; any further
        // tab would get no label.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.harry_fullscreen_id_custom_tab, null);
            TextView tabtxt = (TextView) view.findViewById(R.id.tabtxt);
            tabtxt.setTextSize(15);
            if (i == 0) {
                tabtxt.setText("Original");
            }
            if (i == 1) {
                tabtxt.setText("Crop");
            }
            tabLayout.getTabAt(i).setCustomView(view);
        }

        Log.e("CropAndOriginalAcivity", "cropcheck " + AppSettings.cropMode);



        // Maps tab 0 to cropMode false and tab 1 to cropMode true. Until a tab is selected,
        // cropMode keeps whatever value AppSettings already holds.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


                if (tab.getPosition() == 0) {
                    AppSettings.cropMode = false;
                    Log.e("CropAndOriginalAcivity", "cropcheck " + AppSettings.cropMode);

                } else


                if (tab.getPosition() == 1) {

                    AppSettings.cropMode = true;
                    Log.e("CropAndOriginalAcivity", "cropcheck " + AppSettings.cropMode);

                }





                // The pager ignores swipes, so a tab tap is the way its page changes.
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }
}
