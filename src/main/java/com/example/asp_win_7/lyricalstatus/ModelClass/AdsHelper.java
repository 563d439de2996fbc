/*
 * Wraps the Facebook Audience Network SDK for one screen's context, holding one interstitial and
 * one native ad. Each load call replaces the ad held in its field and starts an asynchronous load.
 * The SDK's callbacks then either log, reload or build views. loadInterstitialAd must run before
 * showInterstitialRandomly, which reads the interstitial and shows it on a random share of calls.
 * loadNativeAd fills a caller-supplied container once the ad's data arrives.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.techno.mypiclyricalvideo.status.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdsHelper {

    /**
     * Used for the ad constructors, the ad-ID string resource and layout inflation, for as long as
     * the helper lives.
     */
    private Context context;

    public AdsHelper(Context context) {
        this.context = context;
    }

    /**
     * Each call registers the test device list, replaces interstitialAd with a new instance and
     * starts an asynchronous load; the ad only appears through showInterstitialRandomly.
     */
    public void loadInterstitialAd() {
        List<String> adsList = new ArrayList<String>();
        adsList.add("TEST_DEVICE_HASH");

        AdSettings.addTestDevices(adsList);
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.Facebook_Interstitial_Ad_ID));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("AdsClass", "onInterstitialDisplayed: ");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("AdsClass", "onInterstitialDismissed: ");
                // Starts loading the next ad as soon as one is closed, so a later
                // showInterstitialRandomly call can find one ready.
                loadInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AdsClass", "onError facebook fullscreen: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("AdsClass", "fb fullscreen onAdLoaded: ");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("AdsClass", "onAdClicked: ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("AdsClass", "onLoggingImpression: ");

            }
        });
        interstitialAd.loadAd();

    }

    /**
     * Builds a new native ad on each call and, when its data arrives, appends a freshly inflated
     * ad view to adsLayout; a second successful load adds a second view rather than replacing the
     * first.
     */
    public void loadNativeAd(LinearLayout adsLayout) {
        nativeAd = new NativeAd(context, context.getResources().getString(R.string.Facebook_Interstitial_Ad_ID));
        AdSettings.addTestDevice("TEST_DEVICE_HASH");

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("AdsClass", "fb fullscreen onAdLoaded: ");

                // Create native UI using the ad metadata.
                LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fb_native_with_media_ad, adsLayout,
                        false);
                // Inflated with attachToRoot false and added here by hand, so adView is the
                // inflated LinearLayout itself and can be cast and searched.
                adsLayout.addView(adView);

                AdIconView adIconView = adView.findViewById(R.id.native_ad_icon);

                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);

                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());

                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

                nativeAdBody.setText(nativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                //Create ad choices link
                try {
                    // A failure in the choices view or in registration is only logged; the texts
                    // already set above stay on screen.
                    LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adView);
                    // Makes the whole adView the click target and gives the SDK the media and icon
                    // views to fill.
                    nativeAd.registerViewForInteraction(adView, nativeAdMedia, adIconView, clickableViews);

                } catch (Exception e) {

                    Log.e("AdsClass", "onAdLoaded: " + e);
                }

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("AdsClass", "onError facebook native adsmedia: " + ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AdsClass", "onError facebook native ads: " + ad);

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("AdsClass", "onAdClicked: ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("AdsClass", "onLoggingImpression: ");

            }
        });
        nativeAd.loadAd();

    }

    /**
     * Draws 1 to 4 and acts only when the draw is a multiple of AppSettings.adFrequency; with a
     * frequency of 2, draws 2 and 4 qualify, so about half the calls. A ready ad is shown;
     * otherwise a new load starts and nothing shows this time.
     */
    public void showInterstitialRandomly() {
        int number = randomInt(1, 5);
        Log.e("AdsClass", "facebook fullscreen: " + number % AppSettings.adFrequency);
        if (number % AppSettings.adFrequency == 0) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                loadInterstitialAd();
            }
        }

    }

    //method to get random number
    private int randomInt(int min, int max) {
        Random random = new Random();
        // nextInt(max - min) gives 0 to max - min - 1, then 1 is added; for (1, 5) that is 1 to 4,
        // so min only sets the size of the range.
        return random.nextInt(max - min) + 1;
    }

    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;//ADS
}
