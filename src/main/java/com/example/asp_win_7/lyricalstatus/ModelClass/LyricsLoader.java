/*
 * Reads a text file line by line on a background thread and passes the lines to a LoadCallback on
 * the main thread. onPreExecute empties the list, doInBackground fills it, and onPostExecute hands
 * over the same list object.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LyricsLoader extends AsyncTask<Void, Integer, Void> {
    ArrayList<String> lines = new ArrayList<>();
    LoadCallback callback;
    Context context;

    String filePath;
    String lyricsDir = "lyrics/";

    public LyricsLoader(Context context, String filePath, LoadCallback callback) {
        this.context = context;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // An empty path skips reading, so the callback receives an empty list.
        if(filePath.length() != 0) {
            readLines(filePath);
        }
        return null;
    }

    public interface LoadCallback {
        void onLyricsLoaded(ArrayList<String> lines);
    }


    /**
     * Appends to the shared list without clearing it, so a direct call adds to earlier results. An
     * IOException is logged, and any lines read before the error are kept.
     */
    public void readLines(String path) {
        try {
            FileInputStream fstream = new FileInputStream(path);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String str;
            while ((str = br.readLine()) != null) {
                lines.add(str);
            }
            br.close();
        } catch (IOException e) {
            Log.d("AAA", e.toString());
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs before doInBackground, so a reused instance does not carry over lines from an
        // earlier run.
        lines.clear();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        callback.onLyricsLoaded(lines);
    }
}
