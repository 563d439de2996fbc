/*
 * Stand-in for the FFmpeg Android wrapper: the binary-load callbacks (see FFmpeg).
 */
package com.github.hiteshsondhi88.libffmpeg;

public interface k {
    /** Load started. */
    void a();

    /** Load finished, after success or failure. */
    void b();

    /** The binary could not be made runnable. */
    void c();

    /** The binary is ready. */
    void d();
}
