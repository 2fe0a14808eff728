/*
 * Wraps one mutable string. No constructor takes text, so it stays null until setText.
 */
package app.bluetooth.gateway.model;

public class StringHolder {
    public String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
