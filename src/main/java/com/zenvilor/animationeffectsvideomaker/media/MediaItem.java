/*
 * Holds the path of one image file; the path stays null until setPath is called.
 */
package com.zenvilor.animationeffectsvideomaker.media;

/**
 * A prepared image file.
 */
public class MediaItem {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
