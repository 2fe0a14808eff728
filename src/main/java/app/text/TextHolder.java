/*
 * Holds one mutable string, set by the constructor and replaced through setText.
 */
package app.text;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
