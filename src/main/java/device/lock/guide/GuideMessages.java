/*
 * Maps door-lock guide codes to localized text and classifies them, as a stateless singleton
 * reached through INSTANCE. Step codes are the odd values 1 to 15 and fault codes are the even
 * values 2 to 14. Each lookup reads a string resource from the given Context. Any code a lookup
 * does not handle yields an empty string rather than an error. The four text lookups cover
 * different subsets of codes, so a code can have a guide message but no status or door-state text.
 */
package device.lock.guide;

import com.evririo.aqara.R;

import org.jetbrains.annotations.NotNull;

public final class GuideMessages {

    /**
     * Step codes are odd: 1, 3, 5, 7, 9, 11, 13 and 15. The fault for a step is that step plus
     * one; for example, STATUS_CLOSE_DOOR 3 pairs with FAULT_INCLINED_ENGAGE 4 in the provider's
     * errorPage.
     */
    public static final int STATUS_OPEN_DOOR = 1;
    public static final int STATUS_KNOB_HORIZONTAL = 5;
    public static final int STATUS_HANDLE_OPEN = 7;
    public static final int STATUS_EMERGENCY_LOCK = 9;
    public static final int STATUS_FINGERPRINT_OPEN = 11;
    public static final int STATUS_EMERGENCY_OPEN = 13;
    public static final int STATUS_CLOSE_DOOR = 3;
    public static final int STATUS_GUIDE_SUCCESS = 15;
    /**
     * Fault codes are even, 2 to 14, and must stay disjoint from the step codes because
     * isStatusCode and isFaultCode tell them apart by value alone.
     */
    public static final int FAULT_INCLINED_ENGAGE = 4;
    public static final int FAULT_ANTI_TONGUE_ENGAGE = 6;
    public static final int FAULT_INCLINED_ENGAGE_ALT = 8;
    public static final int FAULT_SQUARE_TONGUE = 10;
    public static final int FAULT_TONGUE_RETRACT = 12;
    public static final int FAULT_KEY_NOT_INSERTED = 14;

    /**
     * Shared instance; the class has no instance fields, so one instance serves every caller.
     */
    @NotNull
    public static final GuideMessages INSTANCE = new GuideMessages();

    /**
     * Declared after INSTANCE but still a compile-time constant, so its position affects neither
     * initialization nor its use in switch labels.
     */
    public static final int FAULT_TONGUE_ENGAGE = 2;

    @NotNull
    public final java.lang.String getDoorStateMessage(@NotNull()
                                                      android.content.Context context, int status) {
        // Only door-opened (1) and knob-horizontal (5) have door-state text; every other code,
        // including 3 and 15, returns an empty string.
        switch (status) {
            case STATUS_OPEN_DOOR:
                return context.getResources().getString(R.string.doorlock_door_has_been_opened);
            case STATUS_KNOB_HORIZONTAL:
                return context.getResources().getString(R.string.doorlock_twist_locking_knob_turned_horizontal_status);
            default:
                return "";
        }
    }

    @NotNull
    public final java.lang.String getStatusMessage(@NotNull()
                                                   android.content.Context context, int status) {
        // Covers the five steps 3, 7, 9, 11 and 13; steps 1, 5 and 15 and all fault codes return
        // an empty string.
        switch (status) {
            case STATUS_CLOSE_DOOR:
                return context.getResources().getString(R.string.doorlock_door_closed_indoors);
            case STATUS_HANDLE_OPEN:
                return context.getResources().getString(R.string.doorlock_pressed_handle_open_door_indoors);
            case STATUS_EMERGENCY_LOCK:
                return context.getResources().getString(R.string.doorlock_closed_door_outdoors_lifted_handle_lock_door);
            case STATUS_FINGERPRINT_OPEN:
                return context.getResources().getString(R.string.doorlock_verified_fingerprint_password_open_door);
            case STATUS_EMERGENCY_OPEN:
                return context.getResources().getString(R.string.doorlock_used_emergency_key_open_door);
            default:
                return "";
        }
    }

    @NotNull
    public final java.lang.String getFaultMessage(@NotNull()
                                                  android.content.Context context, int status) {
        // Builds one string from several resource texts appended with no separator, so any spacing
        // must come from the resources themselves. An unmatched code leaves the builder empty and
        // returns an empty string.
        StringBuilder failMsg = new StringBuilder();
        switch (status) {
            case FAULT_TONGUE_ENGAGE:
                failMsg.append(context.getResources().getString(R.string.doorlock_inclined_tongue_does_not_engage_normally));
                failMsg.append(context.getResources().getString(R.string.doorlock_angle_tongue_does_not_engage_normally));
                break;
            case FAULT_INCLINED_ENGAGE:
                failMsg.append(context.getResources().getString(R.string.doorlock_inclined_tongue_does_not_engage_normally));
                failMsg.append(context.getResources().getString(R.string.doorlock_angle_tongue_does_not_presssed_inside));
                break;
            case FAULT_ANTI_TONGUE_ENGAGE:
                failMsg.append(context.getResources().getString(R.string.doorlock_anti_tongue_does_not_engage_normally));
                break;
            // Example: code 8 appends three texts in order (inclined tongue engage, anti tongue
            // retract, angle tongue engage) and returns them as one concatenated message.
            case FAULT_INCLINED_ENGAGE_ALT:
                failMsg.append(context.getResources().getString(R.string.doorlock_inclined_tongue_does_not_engage_normally));
                failMsg.append(context.getResources().getString(R.string.doorlock_anti_tongue_does_not_retract_normally));
                failMsg.append(context.getResources().getString(R.string.doorlock_angle_tongue_does_not_engage_normally));
                break;
            case FAULT_SQUARE_TONGUE:
                failMsg.append(context.getResources().getString(R.string.doorlock_square_tongue_does_not_engage_normally));
                break;
            case FAULT_TONGUE_RETRACT:
                failMsg.append(context.getResources().getString(R.string.doorlock_inclined_tongue_does_not_retracted_normally));
                failMsg.append(context.getResources().getString(R.string.doorlock_square_tongue_does_not_retract_normally));
                failMsg.append(context.getResources().getString(R.string.doorlock_angle_tongue_does_not_engage_normally));
                break;
            // Code 14 gives the longest message, four texts: the key text followed by the same
            // three texts that code 12 produces.
            case FAULT_KEY_NOT_INSERTED:
                failMsg.append(context.getResources().getString(R.string.doorlock_key_not_insert_normally));
                failMsg.append(context.getResources().getString(R.string.doorlock_inclined_tongue_does_not_retracted_normally));
                failMsg.append(context.getResources().getString(R.string.doorlock_square_tongue_does_not_retract_normally));
                failMsg.append(context.getResources().getString(R.string.doorlock_angle_tongue_does_not_engage_normally));
                break;
            default:
                break;
        }
        return failMsg.toString();
    }

    @NotNull
    public final java.lang.String getGuideMessage(@NotNull()
                                                  android.content.Context context, int status) {
        // The only lookup that covers all eight step codes, including 15 for the success page;
        // fault codes fall to the empty default.
        switch (status) {
            case STATUS_OPEN_DOOR:
                return context.getResources().getString(R.string.doorlock_open_door_indoors_click_start);
            case STATUS_CLOSE_DOOR:
                return context.getResources().getString(R.string.doorlock_close_door_indoors);
            case STATUS_KNOB_HORIZONTAL:
                return context.getResources().getString(R.string.doorlock_twist_locking_knob_horizontal_status);
            case STATUS_HANDLE_OPEN:
                return context.getResources().getString(R.string.doorlock_handle_button_indoors_press_handle_outdoors_open_door);
            case STATUS_EMERGENCY_LOCK:
                return context.getResources().getString(R.string.doorlock_bring_emergency_key_close_door_outdoors_lift_handle_lock_door);
            case STATUS_FINGERPRINT_OPEN:
                return context.getResources().getString(R.string.doorlock_open_door_by_fingerprint_password);
            case STATUS_EMERGENCY_OPEN:
                return context.getResources().getString(R.string.doorlock_close_door_outdoors_use_emergency_key_open_door);
            case STATUS_GUIDE_SUCCESS:
                return context.getResources().getString(R.string.doorlock_guide_success);
            default:
                return "";
        }
    }

    /**
     * True only for the eight odd step codes 1 to 15; for example, 15 is true, while 2 and 0 are
     * false.
     */
    public final boolean isStatusCode(int status) {
        return status == STATUS_OPEN_DOOR || status == STATUS_CLOSE_DOOR || status == STATUS_KNOB_HORIZONTAL
                || status == STATUS_HANDLE_OPEN || status == STATUS_EMERGENCY_LOCK || status == STATUS_FINGERPRINT_OPEN
                || status == STATUS_EMERGENCY_OPEN || status == STATUS_GUIDE_SUCCESS;
    }

    /**
     * True only for the seven even fault codes 2 to 14; 0, 16 and every step code return false.
     */
    public final boolean isFaultCode(int status) {
        return status == FAULT_TONGUE_ENGAGE || status == FAULT_INCLINED_ENGAGE || status == FAULT_ANTI_TONGUE_ENGAGE
                || status == FAULT_INCLINED_ENGAGE_ALT || status == FAULT_SQUARE_TONGUE || status == FAULT_TONGUE_RETRACT
                || status == FAULT_KEY_NOT_INSERTED;
    }
}
