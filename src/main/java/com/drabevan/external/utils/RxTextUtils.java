package com.drabevan.external.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: each append starts a new piece, and the style setters apply
 * to the last piece.
 */
public final class RxTextUtils {

    private RxTextUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static final class Builder {
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        private int pieceStart;

        Builder(CharSequence first) {
            append(first);
        }

        public Builder append(CharSequence piece) {
            pieceStart = text.length();
            text.append(piece);
            return this;
        }

        /** Text size of the last piece relative to the view's. */
        public Builder setProportion(float proportion) {
            text.setSpan(new RelativeSizeSpan(proportion), pieceStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setBold() {
            text.setSpan(new StyleSpan(Typeface.BOLD), pieceStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            return text;
        }

        public void into(TextView view) {
            view.setText(text);
        }
    }
}
