/*
 * Plain holder for one card. The name, type and url are fixed when it is built; selected is its
 * only changeable field, and it starts false until setSelected is called.
 */
package com.torrovo.carphotos;

/**
 * One photo of a pool as a card shows it: the owner's name, the photo's title as its type, the
 * photo's address, and whether the card's favourite box is checked.
 */
public class DataModel {

    private final String name, type, url;
    private boolean selected;

    public DataModel(String name, String type, String url) {
        this.name = name;
        this.type = type;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
