package com.evvenix.support.lib.facewidget;

/**
 * One emoji category of the picker: its name, its folder under emoji/ in assets, how many emojis
 * it holds and over how many pages they are shown.
 */
public class EmojiModel {
    /**
     * emoji_num and page_num are stored as given; nothing here checks that they are positive or
     * that they fit each other.
     */
    private String name;
    private String dirname;
    private int emoji_num;
    private int page_num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirname() {
        return dirname;
    }

    public void setDirname(String dirname) {
        this.dirname = dirname;
    }

    public int getEmoji_num() {
        return emoji_num;
    }

    public void setEmoji_num(int emoji_num) {
        this.emoji_num = emoji_num;
    }

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }
}
