/*
 * Keeps a label's raw text together with two values that DeviceResourceHelper looks up from it
 * when the object is built.
 */
package app.gateway.model;

import android.content.Context;

import app.device.common.DeviceResourceHelper;

public class TextLabel {
    public int textWidth = 0;
    public int textResId = 0;
    public String text;

    public TextLabel(String text) {
        this.text = text;

        textWidth = DeviceResourceHelper.getIconRes(text);
        textResId = DeviceResourceHelper.getTypeNameRes(text);
    }

    /**
     * Changes only the raw text; the two looked-up values stay as computed from the constructor
     * text.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getTextWidth() {
        return textWidth;
    }

    public String resolveText(Context context) {
        // A resource id of 0 means no lookup matched, so the raw text is shown.
        return textResId == 0 ? text : context.getString(textResId);
    }
}
