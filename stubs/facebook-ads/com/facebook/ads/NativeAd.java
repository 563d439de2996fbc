/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): loads never fill.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    /**
     * Ignores the context and the placement id, which the real SDK uses to request an ad.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Load: answers with the no-fill error on the main looper. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Whether the ad has a call to action: an unfilled ad has none. */
    public boolean hasCallToAction() {
        return false;
    }

    /** Title; an unfilled ad has no text. */
    public String getAdvertiserName() {
        return null;
    }

    /** Body. */
    public String getAdBodyText() {
        return null;
    }

    /** Call-to-action text. */
    public String getAdCallToAction() {
        return null;
    }

    /** Social context. */
    public String getAdSocialContext() {
        return null;
    }

    /**
     * Empty here, so no clicks or impressions are tracked; the real SDK wires the given views to
     * the ad.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }
}
