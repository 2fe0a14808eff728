/*
 * Sends named analytics events through the Statistics tracker, one static method per user action
 * or result. Simple actions pass only an event name, sometimes picked from a pair by a boolean
 * flag. trackMultipleSet passes its value as extra string arguments, and many others pack their
 * arguments into a fresh JSONObject under keys msg1, msg2 and so on, then pass it with the name.
 * The class holds no fields, so calls share no state and need no order. A JSONException while
 * building a payload is printed, that event is not sent, and callers never see the exception.
 */
package app.analytics;

import com.evririo.aqara.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods are used; the public constructor creates an object that holds nothing.
 */
public class EventTracker {
    public EventTracker() {
    }

    /**
     * The int becomes a string by concatenation, so 3 is sent as "3". It goes out as a key and
     * value pair of extra arguments rather than in a JSONObject.
     */
    public static void trackMultipleSet(int multiple) {
        Statistics.trackEvent("Device$Multiple$Set", "msg1", "" + multiple);
    }

    /**
     * The flag only picks between two event names; no payload is attached.
     */
    public static void trackRecording(boolean recording) {
        Statistics.trackEvent(recording ? "Device$Recording$Start" : "Device$Recording$End");
    }

    public static void trackSwitchState(boolean enable) {
        Statistics.trackEvent(enable ? "Device$Switch$Wake" : "Device$Switch$Sleep");
    }

    public static void trackTransverseClick() {
        Statistics.trackEvent("Device$Transverse$Click");
    }

    public static void trackConversation(boolean open) {
        Statistics.trackEvent(open ? "Device$Conversation$Open" : "Device$Conversation$Close");
    }

    public static void trackMoreSetClick() {
        JSONObject object = new JSONObject();
        try {
            object.put("msg1", "");
            Statistics.trackEvent("More_Set$Click");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackRelationClick() {
        Statistics.trackEvent("Events$Relation$Click");
    }

    public static void trackEventsClick() {
        Statistics.trackEvent("Device$Events$Click");
    }

    public static void trackScreenshotClick() {
        Statistics.trackEvent("Device$Screenshot$Click");
    }

    public static void trackTimeAxisClick() {
        Statistics.trackEvent("Device$Time_axis$Click");
    }

    public static void trackTimeAxisNext() {
        Statistics.trackEvent("Device$Time_axis$Next");
    }

    public static void trackTimeAxisPrevious() {
        Statistics.trackEvent("Device$Time_axis$Previous");
    }

    public static void trackPlay(boolean play) {
        Statistics.trackEvent(play ? "Device$Play$Start" : "Device$Play$Stop");
    }

    /**
     * The message goes under msg1. If put throws, the stack trace is printed and the event is
     * skipped.
     */
    public static void trackRelationSelect(String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg1", msg);
            Statistics.trackEvent("Events$Relation$Select", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackDateClick() {
        Statistics.trackEvent("Device$Date$Click");
    }

    /**
     * A true flag sends the shown label and a false flag sends the not-shown label, both as
     * Chinese text under msg1.
     */
    public static void trackTimeAxisDisplay(boolean display) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg1", "" + (display ? "显示" : "未显示"));
            Statistics.trackEvent("Device$Time_axis$Display", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackHalfScreenSwitch() {
        Statistics.trackEvent("Half_Screen$Switch$Click");
    }

    /**
     * Arguments map by position to msg1 through msg5. trackSaveResult and
     * trackHalfScreenVideoLoading use the same layout and differ only in the event name.
     */
    public static void trackVideoLoading(String msg1, String msg2, String msg3, String msg4, String msg5) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg1", msg1);
            object.put("msg2", msg2);
            object.put("msg3", msg3);
            object.put("msg4", msg4);
            object.put("msg5", msg5);
            Statistics.trackEvent("Device$Video$Loading", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackSaveResult(String msg1, String msg2, String msg3, String msg4, String msg5) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg1", msg1);
            object.put("msg2", msg2);
            object.put("msg3", msg3);
            object.put("msg4", msg4);
            object.put("msg5", msg5);
            Statistics.trackEvent("Events$Save$Result", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackAddClick() {
        Statistics.trackEvent("Events$Add$Click");
    }

    /**
     * The collect value is sent under msg1.
     */
    public static void trackSetClick(String collect) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg1", collect);
            Statistics.trackEvent("Set$Click", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackHalfScreenVideoLoading(String msg1, String msg2, String msg3, String msg4, String msg5) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg1", msg1);
            object.put("msg2", msg2);
            object.put("msg3", msg3);
            object.put("msg4", msg4);
            object.put("msg5", msg5);
            Statistics.trackEvent("Half_Screen$Video$Loading", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackColorClick() {
        Statistics.trackEvent("Events$Color$Click");
    }

    public static void trackRelationDevice(String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg1", msg);
            Statistics.trackEvent("Events$Relation$Device", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenating with an empty string turns a null colour into the four-letter text null
     * instead of leaving the value empty.
     */
    public static void trackColorSelect(String color) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg1", "" + color);
            Statistics.trackEvent("Events$Color$Select", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three arguments map by position to msg1, msg2 and msg3.
     */
    public static void trackSaveClick(String msg1, String msg2, String msg3) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg1", msg1);
            object.put("msg2", msg2);
            object.put("msg3", msg3);
            Statistics.trackEvent("Events$Save$Click", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The two arguments map by position to msg1 and msg2.
     */
    public static void trackLoadingResult(String msg1, String msg2) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg1", msg1);
            object.put("msg2", msg2);
            Statistics.trackEvent("Events$Loading$Result", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
