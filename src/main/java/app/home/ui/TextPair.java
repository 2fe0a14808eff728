package app.home.ui;

/**
 * A pair of texts posted on the event bus: the wallpaper of a position changed (primary text: the
 * position, secondary text: the new wallpaper url).
 */
public class TextPair {

    public final String primaryText;
    public final String secondaryText;

    public TextPair(String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }
}
