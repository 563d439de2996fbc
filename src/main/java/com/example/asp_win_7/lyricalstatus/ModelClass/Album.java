/*
 * Plain holder that pairs an album title with the list of image paths it groups; the album
 * adapters read the title, count and paths from it.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import java.util.ArrayList;

public class Album {
    String title;
    ArrayList<String> images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
