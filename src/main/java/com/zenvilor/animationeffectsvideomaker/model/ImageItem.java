package com.zenvilor.animationeffectsvideomaker.model;

/**
 * A photo on the device, and whether the user has picked it.
 */
public class ImageItem {
    private final String path;
    private boolean selected;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
