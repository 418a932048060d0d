/*
 * Read-only record of one effect, filled by the six-argument constructor from the server's JSON;
 * the empty constructor leaves the strings null and fileSize 0.
 */
package com.zenvilor.animationeffectsvideomaker.model;

/**
 * One effect of the server's list: its archive (url, fileSize in bytes), its preview video
 * (outputPath) and its thumbnail.
 */
public class EffectItem {
    private String name;
    private String title;
    private String thumbnail;
    private String url;
    /**
     * Held as a long, matching getLong in the parser, so sizes past the int range do not overflow.
     */
    private long fileSize;
    private String outputPath;

    public EffectItem() {
    }

    public EffectItem(String name, String title, String thumbnail, String url, long fileSize, String outputPath) {
        this.name = name;
        this.title = title;
        this.thumbnail = thumbnail;
        this.url = url;
        this.fileSize = fileSize;
        this.outputPath = outputPath;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getOutputPath() {
        return outputPath;
    }
}
