/*
 * Reads and overwrites the static animation duration scale that ValueAnimator keeps in its private
 * sDurationScale field, using reflection. getDurationScaleField supplies the accessible field to
 * every other method. getDurationScale reports -1 when reflection fails, and the reset methods
 * write 1.0.
 */
package app.device.util2;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class AnimatorDurationScale {
    public static float getDurationScale() {
        try {
            // Passing null as the receiver reads the field as a static.
            return getDurationScaleField().getFloat(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 marks a failed read, so it cannot be confused with a real scale such as 0 or 1.0.
        return -1;
    }

    @NonNull
    public static Field getDurationScaleField() throws NoSuchFieldException {
        // Throws NoSuchFieldException to the caller when ValueAnimator has no field by this name.
        Field ssDuration = ValueAnimator.class.getDeclaredField("sDurationScale"); //NoSuchFieldException
        ssDuration.setAccessible(true);
        return ssDuration;
    }

    public static void resetDurationScale() {
        try {
            Field field = getDurationScaleField();
            field.setFloat(null, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resetIfDisabled() {
        // A failed read yields -1, not 0, so the reset happens only when the scale is really zero.
        if (getDurationScale() == 0) {
            resetDurationScale();
        }
    }

    public static void ensureDurationScaleNormal() {
        // Any value other than 1.0 triggers the write, including -1 from a failed read; in that
        // case the write repeats the same reflective lookup and any exception is printed.
        if (getDurationScale() != 1.0f) {
            try {
                Field field = getDurationScaleField();
                field.setFloat(null, 1.0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
