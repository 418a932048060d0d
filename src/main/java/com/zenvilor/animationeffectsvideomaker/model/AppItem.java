package com.zenvilor.animationeffectsvideomaker.model;

/**
 * An app to recommend: its icon's address, its name and the link that opens it.
 */
public class AppItem {
    public String icon;
    public String name;
    private final String link;

    public AppItem(String icon, String name, String link) {
        this.icon = icon;
        this.name = name;
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
