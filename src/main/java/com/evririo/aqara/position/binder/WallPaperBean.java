package com.evririo.aqara.position.binder;

/**
 * The wallpaper row of the new-room page: the background picked for the room (an image URL, empty
 * for the default background).
 */
public class WallPaperBean {

    public String background = "";

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /** The image shown in the row: the picked background. */
    public String getUrl() {
        return background;
    }
}
