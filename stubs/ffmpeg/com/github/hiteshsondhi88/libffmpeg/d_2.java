/*
 * Stand-in for the FFmpeg Android wrapper: the command callbacks (see FFmpeg).
 */
package com.github.hiteshsondhi88.libffmpeg;

public interface d_2 {
    /** The command started. */
    void a();

    /** The command failed; its whole output. */
    void a(String output);

    /** The command finished, after success or failure. */
    void b();

    /** The command succeeded; its whole output. */
    void b(String output);

    /** One line of the command's output. */
    void c(String line);
}
