/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): loads never fill.
 * Test devices matter only to the real service, so they are not kept.
 */
package com.facebook.ads;

import java.util.Collection;

public class AdSettings {
    /**
     * Ignores the hash, so nothing is registered, whereas the real SDK records it so the device
     * gets test ads.
     */
    public static void addTestDevice(String deviceHash) {
    }

    public static void addTestDevices(Collection<String> deviceHashes) {
    }
}
