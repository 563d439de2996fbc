/*
 * Stand-in for the FFmpeg Android wrapper: the command callbacks (see FFmpeg).
 */
package com.github.hiteshsondhi88.libffmpeg;

/**
 * An interface here, so every callback must be written; the library's version is a class with
 * empty callbacks.
 */
public interface ExecuteBinaryResponseHandler {
    /** The command started. */
    void onStart();

    /** The command failed; its whole output. */
    void onFailure(String output);

    /** The command finished, after success or failure. */
    void onFinish();

    /** The command succeeded; its whole output. */
    void onSuccess(String output);

    /** One line of the command's output. */
    void onProgress(String line);
}
