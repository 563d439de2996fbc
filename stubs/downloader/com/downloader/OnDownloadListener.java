/*
 * Stand-in for the download library: the download listener (see Downloader).
 */
package com.downloader;

public interface OnDownloadListener {
    /** The file is complete. */
    void onDownloadComplete();

    /** The download failed. */
    void onError(DownloadError error);
}
