/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): loads never fill.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    /**
     * A plain view that never shows ad media, unlike the SDK's view.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
