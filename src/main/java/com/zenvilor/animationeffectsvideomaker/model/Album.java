/*
 * Pairs a folder's name with its photos; both are set once in the constructor.
 */
package com.zenvilor.animationeffectsvideomaker.model;

import java.util.ArrayList;

/**
 * A folder that holds photos, named after the folder.
 */
public class Album {
    private final String name;
    private final ArrayList<ImageItem> images;

    public Album(String name, ArrayList<ImageItem> images) {
        this.name = name;
        // The list is stored as given, not copied, so later changes to it show through getImages.
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }
}
