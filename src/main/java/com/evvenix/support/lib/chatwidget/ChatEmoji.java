package com.evvenix.support.lib.chatwidget;

/**
 * One emoji of the picker: its drawable id (0 when none), the text it stands for, its name and
 * the asset it is drawn from.
 */
public class ChatEmoji {
    /**
     * Plain holder with no checks: any field may be null, and id stays 0 until setId is called.
     */
    private int id;
    private String character;
    private String faceName;
    private String aseetPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public String getAseetPath() {
        return aseetPath;
    }

    public void setAseetPath(String aseetPath) {
        this.aseetPath = aseetPath;
    }
}
