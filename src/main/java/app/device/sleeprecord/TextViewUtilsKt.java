/*
 * Shows text in a TextView, or hides the view instead when the text is blank.
 */
package app.device.sleeprecord;

import android.view.View;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TextViewUtilsKt {
    public static final void loadText(@NotNull TextView textView, @NotNull String text) {
        Intrinsics.checkParameterIsNotNull(textView, "$this$loadText");
        Intrinsics.checkParameterIsNotNull(text, "text");
        // GONE rather than INVISIBLE, so a blank line takes no space; the previous text stays set
        // on the hidden view.
        if (StringsKt.isBlank((CharSequence) text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }
}
