/*
 * Holds an icon resource id, a title and a color resource id fixed at construction; TopicCatalog
 * builds these for its topic and menu lists.
 */
package com.zaltarix.aptitude.model;

public class TopicItem {

    private int iconId;
    private int colorId;
    private String title;

    public TopicItem(int iconId, String title, int colorId) {
        this.iconId = iconId;
        this.colorId = colorId;
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

}
