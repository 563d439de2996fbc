/*
 * Builds the pieces of a video frame from a photo: createBackground makes a blurred full-frame
 * fill, and overlay draws the photo over such a fill, each on a fresh ARGB_8888 bitmap. The blur
 * comes from shrinking by BLUR_FACTOR and scaling back up with filtering, with no blur kernel. The
 * bitmaps passed in are never recycled here, so the caller keeps them; the intermediate bitmaps
 * are recycled as soon as they have been used.
 */
package com.example.asp_win_7.lyricalstatus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap helpers for the video frames. Sizes are passed width first, then height: callers hand in
 * AppConstants.videoHeight as the width, which makes the portrait frames 1080 wide and 1920 high.
 */
public class BitmapScaler {

    /**
     * For a 1080 x 1920 frame the shrunk copy is 67 x 120 (1080 / 16 rounds down), and that size
     * sets how soft the blur looks.
     */
    private static final int BLUR_FACTOR = 16;

    /**
     * Scales the bitmap to exactly width x height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Width and height are taken as given, so the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A blurred fill of the frame: the image scaled to cover width x height, cut to it, shrunk and
     * blown up again so that only its colours remain.
     */
    public static Bitmap createBackground(Bitmap image, int width, int height) {
        Bitmap cover = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The larger ratio makes the image cover the whole frame. A 400 x 300 photo into 1080 x
        // 1920 gives max(2.7, 6.4) = 6.4, so it becomes 2560 x 1920 with left = -740, and the
        // sides are cut off by the canvas.
        float scale = Math.max(width / (float) image.getWidth(), height / (float) image.getHeight());
        float scaledWidth = image.getWidth() * scale;
        float scaledHeight = image.getHeight() * scale;
        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;
        new Canvas(cover).drawBitmap(image, null, new RectF(left, top, left + scaledWidth, top + scaledHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        // Math.max(1, ...) keeps frames smaller than 16 pixels from asking for a 0 size, which
        // createScaledBitmap rejects.
        Bitmap small = Bitmap.createScaledBitmap(cover, Math.max(1, width / BLUR_FACTOR), Math.max(1, height / BLUR_FACTOR), true);
        cover.recycle();
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
        small.recycle();
        return blurred;
    }

    /**
     * The image drawn unscaled in the centre of the background, on a new width x height bitmap.
     */
    public static Bitmap overlay(Context context, Bitmap image, Bitmap background, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(background, null, new Rect(0, 0, width, height), paint);
        // The image keeps its own size. One larger than the frame gets negative offsets and is cut
        // at the edges.
        canvas.drawBitmap(image, (width - image.getWidth()) / 2f, (height - image.getHeight()) / 2f, paint);
        return result;
    }
}
