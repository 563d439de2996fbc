/*
 * Stand-in for the FFmpeg Android wrapper's exception of this name (see FFmpeg).
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
