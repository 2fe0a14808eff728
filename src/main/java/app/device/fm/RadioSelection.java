/*
 * Pairs a Radio with a mutable selection flag. The one-argument constructor leaves the flag false,
 * and the two-argument constructor sets it directly.
 */
package app.device.fm;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

public class RadioSelection {

    public Radio radio;

    /**
     * The two-argument constructor overwrites this default, because field initializers run before
     * the constructor body.
     */
    public boolean selected = false;

    public RadioSelection(Radio radio) {
        this.radio = radio;
    }

    public Radio getRadio() {
        return radio;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RadioSelection(Radio radio, boolean selected) {
        this.radio = radio;
        this.selected = selected;
    }
}
