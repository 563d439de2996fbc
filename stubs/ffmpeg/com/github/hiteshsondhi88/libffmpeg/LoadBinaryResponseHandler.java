/*
 * Stand-in for the FFmpeg Android wrapper: the binary-load callbacks (see FFmpeg).
 */
package com.github.hiteshsondhi88.libffmpeg;

/**
 * An interface here; the library's version is a class with empty callbacks.
 */
public interface LoadBinaryResponseHandler {
    /** Load started. */
    void onStart();

    /** Load finished, after success or failure. */
    void onFinish();

    /** The binary could not be made runnable. */
    void onFailure();

    /** The binary is ready. */
    void onSuccess();
}
