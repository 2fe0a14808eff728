/*
 * Mutable holder for one string, null until setText is called.
 */
package model;

public class TextValue {
    public String text;


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
