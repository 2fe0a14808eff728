package n.v.c.m.f3.animutils;

import android.text.TextUtils;

import app.device.util2.FastClickHelper;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/evririo/aqara/device/devicewidgets/utils/NumberUtils;",
        "", "()V", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class NumberUtils {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final String formatWithPrecision(@NotNull String value, @NotNull String precision) {
            if (TextUtils.isEmpty(value)) {
                return "-";
            }
            float floatValue = !TextUtils.isEmpty(value) && FastClickHelper.isNumber(value) ? Float.parseFloat(value) : 0.0f;
            if (!Intrinsics.areEqual(precision, "0") && !Intrinsics.areEqual(precision, "")) {
                return String.valueOf(FastClickHelper.formatFloat(floatValue,
                        !TextUtils.isEmpty(precision) && FastClickHelper.isNumber(precision) ? Integer.parseInt(precision) : 1));
            }
            return String.valueOf((int) floatValue);
        }

        // a positive scale multiplies the value, a negative one divides it by its absolute value
        @NotNull
        public final String scaleValue(@NotNull String curValue, int scale) {
            if (scale > 0) {
                curValue = String.valueOf(Double.parseDouble(curValue) * ((double) Math.abs(scale)));
            } else if (scale < 0) {
                curValue = String.valueOf(Double.parseDouble(curValue) / ((double) Math.abs(scale)));
            }
            return curValue;
        }
    }
}
