/*
 * Stand-in for the download library that SongListFragment calls by its short names (com.a...),
 * not served by any registry. a(url, dirPath, fileName).a().a(listener) downloads the URL over
 * HTTP into dirPath/fileName off the main thread and tells the listener on the main looper.
 */
package com.a;

import android.os.Handler;
import android.os.Looper;

import com.a.e.d_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {
    private final String url;
    private final File file;

    private a_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    /** A download request for url into dirPath/fileName. */
    public static a_2 a(String url, String dirPath, String fileName) {
        return new a_2(url, dirPath, fileName);
    }

    /** Builds the request. */
    public a_2 a() {
        return this;
    }

    /** Starts the download; the listener hears a() when the file is complete, a(error) on failure. */
    public void a(final d_2 listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a();
                        }
                    });
                } catch (IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(new com.a.c.a_2());
                        }
                    });
                }
            }
        }).start();
    }

    private void download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            connection.disconnect();
        }
    }
}
