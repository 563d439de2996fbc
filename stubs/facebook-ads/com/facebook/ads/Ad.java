/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): loads never fill.
 */
package com.facebook.ads;

public interface Ad {
}
