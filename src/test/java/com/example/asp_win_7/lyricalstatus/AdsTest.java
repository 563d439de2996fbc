/*
 * Robolectric checks of how the screens behave around ads. A screen that asks for ads and gets no
 * fill must still work, and a start made while offline must keep the ad manager unset later on.
 * TestDevice.setUp prepares the app before each test.
 */
package com.example.asp_win_7.lyricalstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.example.asp_win_7.lyricalstatus.ModelClass.SCOTT_Play;
import com.techno.mypiclyricalvideo.status.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestDevice.setUp();
    }

    @Test
    public void screensAskForAdsAndCarryOnWithoutAFill() throws Exception {
        // The player opens on a saved video. With no ad returned, the ad slot stays empty, the
        // screen stays open and the home button still starts the next screen.
        SCOTT_Play player = Screens.playSavedVideo(Screens.savedVideo());
        assertNotNull(StartActivity.adManager);
        TestDevice.showFor(player, 500);
        LinearLayout adsLayout = player.findViewById(R.id.adslayout);
        assertEquals(0, adsLayout.getChildCount());
        assertFalse(player.isFinishing());
        player.findViewById(R.id.home).performClick();
        assertNotNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void noAdsAfterTheStartFoundTheDeviceOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The network is removed only while StartActivity starts and is given back before moving
        // on. So it is the check made at start, not the current state, that must keep ads off.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartActivity start = Screens.start();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        start.findViewById(R.id.creation).performClick();
        Screens.next(start, MyWork.class);
        // The ad manager is still null after MyWork opened with the network back.
        assertNull(StartActivity.adManager);
    }
}
