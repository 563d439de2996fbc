/*
 * Gson fills these holders from the server's JSON by field name: data, then songs, then each
 * song's url. A key missing from the reply leaves its field null, so getData() or getSongs() can
 * return null.
 */
package com.example.asp_win_7.lyricalstatus.api;

import java.util.List;

/**
 * The lyrics server's answer: {"data":{"songs":[{"url":"<server>/<folder>/<name>.mp3"}, ...]}}.
 */
public class SongListResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Song> songs;

        public List<Song> getSongs() {
            return songs;
        }
    }

    public static class Song {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
