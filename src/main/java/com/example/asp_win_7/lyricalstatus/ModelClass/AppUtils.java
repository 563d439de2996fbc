/*
 * Static helpers that share no state. Two bitmap resizers keep the aspect ratio while fitting a
 * box. Two methods build folders under external storage named after the app. The rest delete a
 * tree recursively, copy a file through channels, print tagged log lines, and read a video's
 * duration, returning 0 when the file cannot be read.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.techno.mypiclyricalvideo.status.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class AppUtils {
    /**
     * Returns the largest same-ratio size that fits maxW by maxH, using integer division that
     * truncates. Example: a 4000x3000 source in a 1920x1080 box first gets 1920x1440. The height
     * is too tall, so the width becomes 1920*1080/1440=1440, giving 1440x1080. A square source
     * takes the landscape branch.
     */
    public static Bitmap scaleBitmapWithinBounds(Context context, Bitmap src, int maxW, int maxH) {
        Bitmap result;

        int srcW = src.getWidth();
        int srcH = src.getHeight();

        // Determine bounds
        int boundW, boundH;
        if (srcW >= srcH) {
            // Landscape
            boundW = maxW;
            boundH = maxW * srcH / srcW;

            if (boundH > maxH) {
                boundW = boundW * maxH / boundH;
                boundH = maxH;
            }
        } else {
            // Portrait
            boundW = maxH * srcW / srcH;
            boundH = maxH;

            if (boundW > maxW) {
                boundH = boundH * maxW / boundW;
                boundW = maxW;
            }
        }

        result = Bitmap.createScaledBitmap(src, boundW, boundH, true);

        return result;
    }

    /**
     * Fits inside the requested box by comparing ratios. Example: a 1000x500 image (ratio 2.0) in
     * a 722x712 box (ratio about 1.01) takes the else branch and becomes 722x361. If either
     * requested side is zero or negative, the image is returned unscaled.
     */
    public static Bitmap fitBitmapToSize(Bitmap image, int requestedWidth, int requestedHeight) {
        int width, height;

        if (requestedHeight > 0 && requestedWidth > 0) {
            float bmpRatio = (float) image.getWidth() / image.getHeight();
            float boxRatio = (float) requestedWidth / requestedHeight;

            if (boxRatio > bmpRatio) {
                width = (int)(requestedHeight * bmpRatio);
                height = requestedHeight;
            } else {
                width = requestedWidth;
                height = (int)(requestedWidth / bmpRatio);
            }

            image = Bitmap.createScaledBitmap(image, width, height, true);
        }

        return image;
    }

    /**
     * Builds the folder path as the external storage root plus "/_" plus the app name. The result
     * of mkdirs is not checked, so the path is returned whether or not the folder exists.
     */
    public static String getHiddenAppDir(Context context) {
        File mediaStorageDir = new File(Environment.
                getExternalStorageDirectory().toString()+"/_"
                + context.getResources().getString(R.string.app_name));

        mediaStorageDir.mkdirs();

        return mediaStorageDir.getAbsolutePath();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Depth-first walk: files are deleted as they are found, subfolders are emptied through a
     * recursive call, and the folder itself is deleted last, because a folder deletes only once it
     * is empty. A file that fails to delete is logged and the walk continues. A plain file skips
     * the loop and is deleted directly.
     */
    public static void deleteRecursively(File f) {
        try {
            if (f.isDirectory()) {
                for (String child : f.list()) {
                    File temp_file = new File(f, child);
                    if (temp_file.isDirectory()) {
                        Log.d("DeleteRecursive", "Recursive Call" + temp_file.getPath());
                        deleteRecursively(temp_file);
                    } else {
                        Log.d("DeleteRecursive", "Delete File" + temp_file.getPath());
                        boolean b = temp_file.delete();
                        if (b == false) {
                            Log.d("DeleteRecursive", "DELETE FAIL");
                        }
                    }
                }
            }
            f.delete();
        } catch (Exception e) {

        }
    }

    /**
     * Copies the whole source in one transferTo call. Opening dst with FileOutputStream replaces
     * any earlier contents. Both channels are closed in finally even when the transfer throws.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    public static void logDebug(String text) {
        System.out.println("AAA : " + text);
    }

    public static void logTagged(String tag, String text) {
        System.out.println(tag + " : " + text);
    }

    /**
     * Returns the container's duration in milliseconds. Any exception, including a missing
     * duration entry (which makes parseLong fail), releases the retriever and falls through to 0,
     * so callers should treat 0 as unknown.
     */
    public static Long getVideoDuration(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(videoPath)));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Long timeInMilliseconds = Long.parseLong(time);
            retriever.release();
            return timeInMilliseconds;
        } catch (Exception e) {
            try {
                retriever.release();
            } catch (Exception releaseFailed) {
            }
        }

        return 0l;
    }


    /**
     * Same as getHiddenAppDir but without the underscore prefix, so the folder sits beside the
     * hidden one.
     */
    public static String getAppDir(Context context) {
        File mediaStorageDir = new File(Environment.
                getExternalStorageDirectory().toString()+"/"
                + context.getResources().getString(R.string.app_name));

        mediaStorageDir.mkdirs();

        return mediaStorageDir.getAbsolutePath();
    }
}
