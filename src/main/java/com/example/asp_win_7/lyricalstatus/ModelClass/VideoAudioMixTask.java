/*
 * Combines the rendered video at <hidden app dir>/<outputName>.mp4 with an audio file by running
 * an ffmpeg binary stored in the app's files folder, and writes the result to outputPath.
 * doInBackground starts the process, drains its output, and waits for it to exit. onPostExecute
 * then reports success or failure to a MixListener on the main thread. onStarted is called from
 * the background thread, before the process starts.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class VideoAudioMixTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Accepts null so it can run in finally even when the process never started.
     */
    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * A null process counts as done, so a wait loop over it ends at once.
     */
    public static boolean isProcessDone(Process process) {
        boolean val;
        if (process == null) {
            val = true;
        } else {
            try {
                // exitValue() throws while the process is still running
                process.exitValue();
                val = true;
            } catch (IllegalThreadStateException ex) {
                val = false;
            }
        }
        return val;
    }

    String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    Context context;
    MixListener listener;
    long durationMs;
    String videoPath, audioPath, outputPath;

    private int stage = 1;

    public VideoAudioMixTask(Context context, String audioPath, String outputPath, long duration, MixListener listener) {
        this.context = context;
        this.audioPath = audioPath;
        this.outputPath = outputPath;
        this.listener = listener;
        durationMs = duration;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Resolves to <files dir>/ffmpeg. The binary must already be there: if it is missing,
        // start throws IOException and the task reports failure.
        final String ffmpegPath = getFfmpegPath(context);
        AppUtils.logTagged("TTT", "(Video Audio mix) Do in Bg 1");
        // The video input path is fixed by shared settings rather than passed in.
        videoPath = AppUtils.getHiddenAppDir(context) + "/" + AppConstants.outputName + ".mp4";
        AppUtils.logTagged("TTT", "(Video Audio mix) Video input : " + videoPath);
        AppUtils.logTagged("TTT", "(Video Audio mix) Duration : " + durationMs);
        // The video stream is copied without re-encoding and the audio is encoded to AAC. "-ss 0"
        // sits before the second "-i", so it applies to the audio input. "-t" limits the output
        // length to the given value.
        String[] command = {ffmpegPath, "-i", videoPath, "-ss", "0", "-i",
                audioPath, "-c:v", "copy", "-c:a", "aac", "-strict", "experimental",
                "-t", "" + durationMs , outputPath};

        Process ffmpegProcess = null;
        try {
            // Runs on the worker thread, so a listener that touches views here is off the main
            // thread.
            listener.onStarted();
            // redirectErrorStream merges stderr into the stream read below, so one reader drains
            // both.
            ffmpegProcess = new ProcessBuilder(command).redirectErrorStream(true).start();
            // ffmpeg's log is read to its end, so that a long log never fills the pipe and
            // blocks ffmpeg.
            InputStream log = ffmpegProcess.getInputStream();
            byte[] buffer = new byte[8192];
            while (log.read(buffer) != -1) {
            }

            // wait until ffmpeg has exited
            while (!isProcessDone(ffmpegProcess)) {
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            AppUtils.logTagged("TTT", "(Video Audio mix) Error : " + ex.toString());
            // ffmpeg did not run, so there is no mix to report as finished.
            return false;
        } finally {
            // Runs on both success and failure. After a normal exit, destroy has no process left
            // to stop.
            destroyProcess(ffmpegProcess);
            AppUtils.logTagged("TTT", "(Video Audio mix) Process Destroy");
        }
        AppUtils.logTagged("TTT", "(Video Audio mix) Do in Bg 2");
        // Reached only when ffmpeg ran.
        return true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppUtils.logTagged("TTT", "(Video Audio mix)Inside Pre With Input Path : " );
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        AppUtils.logTagged("TTT", "(Video Audio mix) Post Execute");

        if (result) {
            listener.onFinished();
        } else {
            // Reached when result is false, which happens only when starting ffmpeg or reading its
            // output threw.
            listener.onFailed();
        }
    }

    public interface MixListener {
        void onStarted();
        void onFinished();
        void onFailed();
    }

    public String getFfmpegPath(Context context) {
        return getFilesDirectory(context).getAbsolutePath() + File.separator + "ffmpeg";
    }

    public File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }
}
