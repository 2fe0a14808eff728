/*
 * Maps integer door-lock guide codes to localized strings and sorts them into step codes and error
 * codes. Each text getter switches on the code and resolves a string resource through the supplied
 * Context. For any code it has no case for, a getter returns an empty string, so a caller can pass
 * any code to any getter. The two predicates tell a caller which kind a code is before it picks a
 * getter. The class keeps no state, and its instance methods are reached through INSTANCE.
 */
package app.lock.guide;

import android.content.Context;

import com.evririo.aqara.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DoorLockGuideText {

    /**
     * Odd values 1 to 19 are STEP_ constants and even values 2 to 18 are ERROR_ constants, so each
     * error value sits one above a step value. A new code must also be added to every switch that
     * should recognise it, or the getters will silently return an empty string for it.
     */
    public static final int STEP_INNER_OPEN = 1;
    public static final int ERROR_DEFAULT = 2;
    public static final int STEP_INNER_CLOSE = 3;
    public static final int ERROR_INNER_CLOSE = 4;
    public static final int STEP_INNER_OPEN_WITH_PRESS = 5;
    public static final int ERROR_INNER_OPEN = 6;
    public static final int STEP_CHILD_LOCK = 7;
    public static final int ERROR_CHILD_LOCK = 8;
    public static final int STEP_EMERGENCY_BUTTON = 9;
    public static final int ERROR_EMERGENCY_BUTTON = 10;
    public static final int STEP_OUTER_CLOSE = 11;
    public static final int ERROR_OUTER_CLOSE = 12;
    public static final int STEP_PASSWORD_FINGER_OPEN = 13;
    public static final int ERROR_PASSWORD_FINGER_OPEN = 14;
    public static final int STEP_KEY_OPEN = 15;
    public static final int ERROR_KEY_OPEN = 16;
    public static final int STEP_MACHINERY = 17;
    public static final int ERROR_MACHINERY = 18;
    public static final int STEP_SUCCESS = 19;

    /**
     * Shared instance through which callers reach the methods, since none of them are static.
     */
    public static final DoorLockGuideText INSTANCE = new DoorLockGuideText();


    /**
     * Returns an alert string only for STEP_INNER_OPEN and STEP_CHILD_LOCK. For example, code 3
     * has a guide text but falls to the default here, giving an empty string.
     */
    @NotNull
    public final String getAlertText(@NotNull Context context, int code) {
        // Fails immediately with an exception if context is null, rather than failing later inside
        // getString.
        Intrinsics.checkParameterIsNotNull(context, "context");
        String text;
        switch (code) {
            case STEP_INNER_OPEN: {
                text = context.getString(R.string.doorlock_door_has_been_opened);
                // Throws if getString returned null, which keeps the @NotNull promise on the
                // return value.
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026ock_door_has_been_opened)");
                break;
            }
            case STEP_CHILD_LOCK: {
                text = context.getString(R.string.doorlock_guide_child_lock_check);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026k_guide_child_lock_check)");
                break;
            }
            // Unknown codes, including every error code, give an empty string rather than
            // throwing, so callers must treat an empty result as "no alert".
            default: {
                text = "";
            }
        }
        return text;
    }

    /**
     * Returns a message for each of the nine ERROR_ codes, the same set isErrorCode accepts. Any
     * STEP_ code or out-of-range value yields an empty string.
     */
    @NotNull
    public final String getErrorText(@NotNull Context context, int code) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String text;
        switch (code) {
            case ERROR_DEFAULT: {
                text = context.getString(R.string.doorlock_guide_error_default);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026lock_guide_error_default)");
                break;
            }
            case ERROR_INNER_CLOSE: {
                text = context.getString(R.string.doorlock_guide_error_inner_close);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026_guide_error_inner_close)");
                break;
            }
            case ERROR_INNER_OPEN: {
                text = context.getString(R.string.doorlock_guide_error_inner_open);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026k_guide_error_inner_open)");
                break;
            }
            case ERROR_CHILD_LOCK: {
                text = context.getString(R.string.doorlock_guide_error_child_lock);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026k_guide_error_child_lock)");
                break;
            }
            case ERROR_EMERGENCY_BUTTON: {
                text = context.getString(R.string.doorlock_guide_error_emergency_button);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026e_error_emergency_button)");
                break;
            }
            case ERROR_OUTER_CLOSE: {
                text = context.getString(R.string.doorlock_guide_error_outer_close);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026_guide_error_outer_close)");
                break;
            }
            case ERROR_PASSWORD_FINGER_OPEN: {
                text = context.getString(R.string.doorlock_guide_error_password_finger_open);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026ror_password_finger_open)");
                break;
            }
            case ERROR_KEY_OPEN: {
                text = context.getString(R.string.doorlock_guide_error_key_open);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026ock_guide_error_key_open)");
                break;
            }
            case ERROR_MACHINERY: {
                // The resource used for ERROR_MACHINERY is the description variant, unlike the
                // other error cases.
                text = context.getString(R.string.doorlock_guide_error_machinery_desc);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026ide_error_machinery_desc)");
                break;
            }
            // Reached for step codes and for values outside 2 to 18, such as 0 or a negative
            // number.
            default: {
                text = "";
            }
        }
        return text;
    }

    /**
     * Returns instruction text for all ten STEP_ codes, STEP_MACHINERY included. A code can
     * therefore have guide text here while isGuideCode reports false for it: 17 is such a code.
     */
    @NotNull
    public final String getGuideText(@NotNull Context context, int code) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String text;
        switch (code) {
            case STEP_INNER_OPEN: {
                text = context.getString(R.string.doorlock_open_door_indoors_click_start);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026door_indoors_click_start)");
                break;
            }
            case STEP_INNER_CLOSE: {
                text = context.getString(R.string.doorlock_close_door_indoors);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026rlock_close_door_indoors)");
                break;
            }
            case STEP_INNER_OPEN_WITH_PRESS: {
                text = context.getString(R.string.doorlock_guide_inner_open_with_press);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026de_inner_open_with_press)");
                break;
            }
            case STEP_CHILD_LOCK: {
                text = context.getString(R.string.doorlock_guide_child_lock);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026oorlock_guide_child_lock)");
                break;
            }
            case STEP_EMERGENCY_BUTTON: {
                text = context.getString(R.string.doorlock_guide_emergency_button);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026k_guide_emergency_button)");
                break;
            }
            case STEP_OUTER_CLOSE: {
                text = context.getString(R.string.doorlock_guide_outer_close);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026orlock_guide_outer_close)");
                break;
            }
            case STEP_PASSWORD_FINGER_OPEN: {
                text = context.getString(R.string.doorlock_open_door_by_fingerprint_password);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026_by_fingerprint_password)");
                break;
            }
            case STEP_KEY_OPEN: {
                // STEP_KEY_OPEN is mapped to a resource that combines closing the door from
                // outside with opening by emergency key.
                text = context.getString(R.string.doorlock_close_door_outdoors_use_emergency_key_open_door);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026_emergency_key_open_door)");
                break;
            }
            case STEP_MACHINERY: {
                text = context.getString(R.string.doorlock_guide_machinery_error);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026ck_guide_machinery_error)");
                break;
            }
            // STEP_SUCCESS, value 19, is the highest code defined and has no matching error code.
            case STEP_SUCCESS: {
                text = context.getString(R.string.doorlock_guide_success);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.string.doorlock_guide_success)");
                break;
            }
            // Error codes and unknown values give an empty string.
            default: {
                text = "";
            }
        }
        return text;
    }

    /**
     * Returns a description only for STEP_CHILD_LOCK, value 7, and an empty string for every other
     * code. It is meant to sit alongside getGuideText for that step.
     */
    @NotNull
    public final String getChildLockDescription(@NotNull Context context, int code) {
        // The same null check on context as in the other getters, applied before the switch.
        Intrinsics.checkParameterIsNotNull(context, "context");
        String text;
        switch (code) {
            case STEP_CHILD_LOCK: {
                text = context.getString(R.string.doorlock_guide_child_lock_desc);
                Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.stri\u2026ck_guide_child_lock_desc)");
                break;
            }
            default: {
                text = "";
            }
        }
        return text;
    }

    // STEP_MACHINERY is not counted as a guide code here
    public final boolean isGuideCode(int code) {
        // Returns true for the odd values 1, 3, 5, 7, 9, 11, 13, 15 and 19, and false for
        // everything else. For example, 17 gives false even though it is odd and getGuideText
        // handles it, and 2 gives false because it is an error code.
        switch (code) {
            case STEP_INNER_CLOSE:
            case STEP_INNER_OPEN_WITH_PRESS:
            case STEP_EMERGENCY_BUTTON:
            case STEP_OUTER_CLOSE:
            case STEP_PASSWORD_FINGER_OPEN:
            case STEP_KEY_OPEN:
            case STEP_SUCCESS:
            case STEP_CHILD_LOCK:
            case STEP_INNER_OPEN:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns true for exactly the even values 2 through 18. Zero, negative values, odd values and
     * anything above 18 give false, so a code is never reported as both a guide code and an error
     * code.
     */
    public final boolean isErrorCode(int code) {
        switch (code) {
            case ERROR_DEFAULT:
            case ERROR_INNER_CLOSE:
            case ERROR_INNER_OPEN:
            case ERROR_CHILD_LOCK:
            case ERROR_EMERGENCY_BUTTON:
            case ERROR_OUTER_CLOSE:
            case ERROR_PASSWORD_FINGER_OPEN:
            case ERROR_KEY_OPEN:
            case ERROR_MACHINERY:
                return true;
            default:
                // Codes outside the error set reach this branch, including STEP_MACHINERY, which
                // is therefore accepted by neither predicate.
                return false;
        }
    }
}
