/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): loads never fill.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    /** Shown. */
    void a(Ad ad);

    /** Dismissed. */
    void b(Ad ad);

    /** Load failed. */
    void a(Ad ad, AdError error);

    /** Loaded. */
    void c(Ad ad);

    /** Clicked. */
    void d(Ad ad);

    /** Impression logged. */
    void e(Ad ad);
}
