/*
 * An input filter that replaces an insertion with an empty string when the source equals a single
 * space " ". Returning null accepts any other source unchanged.
 */
package app.login.validate;

import android.text.InputFilter;
import android.text.Spanned;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class NoSpaceFilter implements InputFilter {
    @Override // android.text.InputFilter
    @Nullable
    public CharSequence filter(@Nullable CharSequence source, int start, int end, @Nullable Spanned dest, int destStart, int destEnd) {
        if (Intrinsics.areEqual(source, " ")) {
            return "";
        }
        return null;
    }
}
