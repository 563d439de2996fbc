/*
 * Stand-in for the download library: a download error (see Downloader). Its callers read nothing
 * from it.
 */
package com.downloader;

public class DownloadError {
}
