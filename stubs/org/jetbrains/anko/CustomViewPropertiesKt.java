// Stand-in for org.jetbrains.anko.CustomViewPropertiesKt of Anko (org.jetbrains.anko:anko-commons),
// which no registry we reach serves. Only the view property setter the app calls.
package org.jetbrains.anko;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class CustomViewPropertiesKt {

    private CustomViewPropertiesKt() {
    }

    /** Anko's View.backgroundDrawable setter. */
    public static void setBackgroundDrawable(View view, Drawable value) {
        view.setBackground(value);
    }

    /** Anko's TextView.textColorResource setter: the colour of a colour resource. */
    public static void setTextColorResource(android.widget.TextView view, int colorResId) {
        view.setTextColor(view.getContext().getResources().getColor(colorResId));
    }
}
