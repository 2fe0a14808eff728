// Stand-in for org.jetbrains.anko.Sdk27PropertiesKt of Anko (org.jetbrains.anko:anko-sdk27),
// which no registry we reach serves. Only the view property setters the app calls.
package org.jetbrains.anko;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class Sdk27PropertiesKt {

    private Sdk27PropertiesKt() {
    }

    /**
     * Anko's TextView.textColor property setter.
     */
    public static void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    /**
     * Anko's View.backgroundResource property setter.
     */
    public static void setBackgroundResource(View view, int resource) {
        view.setBackgroundResource(resource);
    }

    /**
     * Anko's ImageView.imageResource property setter.
     */
    public static void setImageResource(ImageView view, int resource) {
        view.setImageResource(resource);
    }

    /**
     * Anko's TextView.singleLine property setter.
     */
    public static void setSingleLine(TextView view, boolean singleLine) {
        view.setSingleLine(singleLine);
    }

    /** Anko's View.backgroundColor setter. */
    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }
}
