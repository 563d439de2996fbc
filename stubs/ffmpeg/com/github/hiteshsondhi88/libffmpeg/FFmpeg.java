/*
 * Stand-in for the FFmpeg Android wrapper (com.github.hiteshsondhi88.libffmpeg). The wrapper's
 * bundled Android binary cannot run on this machine, so the work goes to the machine's own ffmpeg:
 * loadBinary links it into the app's files folder, where VideoAudioMixTask also runs it, and
 * execute runs it with the given arguments off the main thread, reporting on the main looper.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private final File binary;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg(Context context) {
        binary = new File(context.getFilesDir(), "ffmpeg");
    }

    public static synchronized FFmpeg getInstance(Context context) {
        // The library keeps its first instance, but this one is replaced when the context's files
        // folder differs; the old instance's running flag is then no longer checked, so a second
        // command can start.
        if (instance == null || !instance.binary.getParentFile().equals(context.getFilesDir())) {
            instance = new FFmpeg(context);
        }
        return instance;
    }

    /**
     * Links the machine's ffmpeg to files/ffmpeg. Reports onStart, then onSuccess or
     * onFailure, then onFinish.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // Unlike the library, which copies its bundled binary in a background task, this runs on
        // the calling thread, so every callback has returned before loadBinary does.
        File machineBinary = findOnPath("ffmpeg");
        if (machineBinary == null) {
            throw new FFmpegNotSupportedException("ffmpeg is not installed on this machine");
        }
        handler.onStart();
        try {
            binary.getParentFile().mkdirs();
            Files.deleteIfExists(binary.toPath());
            Files.createSymbolicLink(binary.toPath(), machineBinary.toPath());
            handler.onSuccess();
        } catch (IOException | UnsupportedOperationException e) {
            handler.onFailure();
        }
        handler.onFinish();
    }

    /**
     * Runs files/ffmpeg with the arguments. Reports onStart, each output line to onProgress,
     * then onSuccess or onFailure with the whole output by exit code, then onFinish.
     */
    public void execute(final String[] args, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("ffmpeg is already running");
        }
        running = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                int exitCode;
                try {
                    List<String> command = new ArrayList<>();
                    command.add(binary.getAbsolutePath());
                    for (String arg : args) {
                        command.add(arg);
                    }
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    output.append(e);
                    exitCode = -1;
                }
                final boolean success = exitCode == 0;
                running = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    private static File findOnPath(String name) {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File candidate = new File(dir, name);
            if (candidate.isFile() && candidate.canExecute()) {
                return candidate;
            }
        }
        return null;
    }
}
