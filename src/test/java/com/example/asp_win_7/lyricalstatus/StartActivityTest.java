/*
 * Checks the app's first screen through Robolectric. Each test gets a fresh application from
 * TestDevice.setUp with storage permissions granted, and adjusts what the device reports through
 * shadows: permissions, the rationale flag, resolvable intents and the network. It then starts the
 * screen with Screens.start and reads the started intents, files, dialogs and static settings to
 * see what the screen did.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.example.asp_win_7.lyricalstatus.ModelClass.AppSettings;
import com.techno.mypiclyricalvideo.status.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The application TestDevice prepared for this test; shadows set on it change what the screen
     * sees.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestDevice.setUp();
    }

    @Test
    public void startClearsTheWorkingFolderAndOpensThePhotoPicker() throws Exception {
        File folder = AppSettings.getDataFolder(app);
        // A leftover file one folder down, so the test shows that the whole working folder goes,
        // folder included, not just its top-level files.
        File leftOver = new File(folder, "temp/imagelyrical0.jpg");
        leftOver.getParentFile().mkdirs();
        assertTrue(leftOver.createNewFile());
        StartActivity start = Screens.start();
        start.findViewById(R.id.start).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertFalse(folder.exists());
    }

    @Test
    public void withoutStoragePermissionStartKeepsTheWorkingFolder() throws Exception {
        // Denied after setUp granted them, so only this test runs without storage access.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File leftOver = new File(AppSettings.getDataFolder(app), "mysong.mp3");
        assertTrue(leftOver.createNewFile());
        StartActivity start = Screens.start();
        start.findViewById(R.id.start).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // Without permission the start button still opens the gallery but leaves the file in
        // place.
        assertTrue(leftOver.exists());
    }

    @Test
    public void aRefusedPermissionIsAskedForAgainOnlyWhileThePromptStillShows() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity start = Screens.start();
        // Screens.start already made the screen ask for both permissions; this reads what it asked
        // for.
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // Tells the screen the system would still show the prompt; the flag is set for the first
        // permission only.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        ShadowActivity.PermissionsRequest first = shadowOf(start).getLastRequestedPermission();
        // Results are handed to the screen directly, with both permissions refused. A new request
        // object afterwards shows that it asked again.
        start.onRequestPermissionsResult(100, asked, refused);
        assertNotSame(first, shadowOf(start).getLastRequestedPermission());

        // "Don't ask again": the system would refuse every new request at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false);
        ShadowActivity.PermissionsRequest second = shadowOf(start).getLastRequestedPermission();
        start.onRequestPermissionsResult(100, asked, refused);
        // The same request object means the screen made no new request.
        assertSame(second, shadowOf(start).getLastRequestedPermission());
    }

    @Test
    public void myCreationOpensMyWork() {
        StartActivity start = Screens.start();
        start.findViewById(R.id.creation).performClick();
        assertEquals(MyWork.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // The rate button's store intent. A matching activity is registered so the package manager
        // can resolve it, as on a device with a store app installed.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.example.store";
        storeApp.activityInfo.name = "StoreActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        StartActivity start = Screens.start();

        // Each back press shows a new dialog, so the latest one is fetched every time.
        start.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Close only dismisses the dialog; the screen keeps running.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        // Rate opens the store page for this package and the screen stays.
        assertEquals(store.getData(), shadowOf(start).getNextStartedActivity().getData());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        // Only exit finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void offlineTheAdsAreTurnedOff() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, as on a device that is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Screens.start();
        // Offline, priority must end at 3. resetProcessState sets it to 0 before every test, so
        // the value comes from this start.
        assertEquals(3, AppSettings.priority);
    }
}
