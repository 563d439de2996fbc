/*
 * Entry screen: reads server settings from a native library into static fields other screens use,
 * asks for storage permissions, and sends the user either to GalleryActivity for a new project or
 * to MyWork for saved ones. Starting a new project first wipes AppSettings' data folder when
 * storage access is granted. Back opens a dialog offering to rate the app or exit. When online, an
 * ad-priority value is fetched into AppSettings.priority; offline it is set to 3.
 */
package com.example.asp_win_7.lyricalstatus;

import cz.msebera.android.httpclient.Header;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.example.asp_win_7.lyricalstatus.ModelClass.AdsHelper;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppConstants;
import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.techno.mypiclyricalvideo.status.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {
    ImageView startButton,creationButton;
    String[] permissions= new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Shared ad helper; SelectsongActivityNew creates it on back when it is still null.
     */
    public static AdsHelper adManager;
    public static Activity activity;
    /**
     * Filled in onCreate from the native string; SelectsongActivityNew.loadSongs reads apiKey and
     * appIdentifier.
     */
    public static String serverUrl;
    public static String appIdentifier;
    public static String apiKey;
    public static String secretKey;

    static {
        // Loaded in the static initializer so the native method resolves before any instance calls
        // it.
        System.loadLibrary("native-lib");
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity=this;

        String response=stringFromJNI();
        // The native string is split on "=" into four fields in fixed order; fewer than four
        // throws when the missing index is read.
        String serverDetails[]=response.split("=");
        serverUrl=serverDetails[0];
        appIdentifier=serverDetails[1];
        apiKey=serverDetails[2];
        secretKey=serverDetails[3];

        if (GalleryActivity.selectedImages!=null)
            GalleryActivity.selectedImages.clear();
        // Mode 0 marks a new project; the creation button sets 1 before opening MyWork.
        AppConstants.sourceMode=0;
        // Installs a VM policy from a builder with no detections, which replaces the default
        // policy, including its check on exposing file URIs to other apps.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage permissions
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED ||
                    android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED ) {
                // Request code 100 is answered in onRequestPermissionsResult.
                requestPermissions(permissions, 100);
            }

        }

        startButton=(ImageView)findViewById(R.id.start);
        creationButton=(ImageView)findViewById(R.id.creation);


        startButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                //Check Whether All Permissions are Granted or Not
                if ((android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED))) {

                    // Deletion happens only when both storage permissions are held, or below API
                    // 23 where they are granted at install; the gallery opens either way, and a
                    // failed delete is ignored.
                    try {

                        deleteRecursively(AppSettings.getDataFolder(getApplicationContext()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                Intent i = new Intent(StartActivity.this, GalleryActivity.class);
                startActivity(i);
            }
        });

        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before starting MyWork; onResume resets it to 0 on return.
                AppConstants.sourceMode=1;
                Intent i = new Intent(StartActivity.this,MyWork.class);
                startActivity(i);
            }
        });

        // Offline, the priority is set to 3 directly instead of being fetched.
        if (AppSettings.isOnline(getApplicationContext()))
            loadAds();
        else
            AppSettings.priority=3;


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asked again only while the system still shows the prompt; after "don't ask again"
            // a new request would be refused at once, again and again.
            if (grantResults.length > 0 && !(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    && shouldShowRequestPermissionRationale(permissions[0])) {
                requestPermissions(this.permissions, 100);
            }
        }
    }

    @Override
    protected void onResume() {
        AppConstants.sourceMode=0;
        // Returning here clears the gallery selection when either storage permission is held.
        if ((android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && GalleryActivity.selectedImages != null) {
            GalleryActivity.selectedImages.clear();
        }


        super.onResume();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        Button yes,no;
        ImageView close;
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exitappdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so it closes only through its own buttons.
        dialog.setCancelable(false);

        // The "rate" button opens the store page, "exit" finishes this activity, and "close" only
        // dismisses.
        yes=(Button)dialog.findViewById(R.id.rate);
        no=(Button)dialog.findViewById(R.id.exit);
        close=(ImageView)dialog.findViewById(R.id.close);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Depth-first: children are deleted before their directory, and the first failure returns
     * false and leaves the rest in place; a null or missing path returns false, and a folder
     * holding one file deletes that file and then itself.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Returns the "="-separated settings string parsed in onCreate.
     */
    public native String stringFromJNI();

    public void loadAds(){
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        // Waits up to 30 seconds before the handler's onFailure runs.
        client.setTimeout(30000);
        client.get("http://ads.example/GameWebServices/ManageAds/Services/ManageAds.php?appid=YOUR_APP_ID", null, new PriorityResponseHandler());
    }


    public void rateApp() {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()));

        // Starts the store only if some installed app handles the market URI, which avoids an
        // ActivityNotFoundException.
        if (getPackageManager().queryIntentActivities(rateIntent, PackageManager.MATCH_DEFAULT_ONLY).size() >= 1) {
            startActivity(rateIntent);
        }
    }

    /**
     * Parses the ad service reply into AppSettings.priority; a failure leaves the current value.
     */
    public class PriorityResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            try {
                String res = new String(bytes);
                JSONArray jsonArray=new JSONArray(res);

                // Each object's "Priority" overwrites the last, so the final entry wins; a parse
                // error ends the loop and keeps any value set before it.
                for (int j=0;j<jsonArray.length();j++){
                    JSONObject jsonObject=jsonArray.getJSONObject(j);
                    String priority=jsonObject.getString("Priority");
                    Log.e("StartActivity", "onSuccess: "+priority );
                    AppSettings.priority=Integer.parseInt(priority);


                }


            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        }
    }
}
