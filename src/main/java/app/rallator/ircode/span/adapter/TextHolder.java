/*
 * Mutable holder for a single String, read and replaced through its getter and setter.
 */
package app.rallator.ircode.span.adapter;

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
