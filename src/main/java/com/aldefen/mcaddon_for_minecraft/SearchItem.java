/*
 * Holds the title, type and icon text of one search hit. The search screen's parser fills it and
 * the result adapter reads it.
 */
package com.aldefen.mcaddon_for_minecraft;

class SearchItem {
    private String title;
    private String type;
    private String icon;

    String getIcon() {
        return icon;
    }

    String getTitle() {
        return title;
    }

    String getType() {
        return type;
    }

    void setIcon(String icon) {
        this.icon = icon;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setType(String type) {
        this.type = type;
    }

}
