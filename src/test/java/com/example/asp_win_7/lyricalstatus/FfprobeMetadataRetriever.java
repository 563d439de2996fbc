package com.example.asp_win_7.lyricalstatus;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The device's part of MediaMetadataRetriever that Robolectric lacks: the real duration of a real
 * file, read with the machine's ffprobe.
 */
@Implements(MediaMetadataRetriever.class)
public class FfprobeMetadataRetriever extends ShadowMediaMetadataRetriever {
    private String source;

    @Override
    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        source = uri.getPath();
    }

    @Override
    @Implementation
    protected String extractMetadata(int keyCode) {
        if (keyCode != MediaMetadataRetriever.METADATA_KEY_DURATION || source == null) {
            return null;
        }
        double seconds = TestDevice.durationSeconds(source);
        return seconds < 0 ? null : String.valueOf(Math.round(seconds * 1000));
    }
}
