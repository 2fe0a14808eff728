/*
 * Sends device analytics events through Statistics.trackEvent, one static method per event. Most
 * methods either send only the event name or fill a JSONObject with positional keys msg1 to msg5
 * in argument order and then send it. A JSONException while filling the object is printed and the
 * event is skipped, because the send comes after the puts in the same try. The methods keep no
 * state and can be called in any order.
 */
package app.device.statistics;

import com.evririo.aqara.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备相关的埋点上报方法
 */
public class StatisticsTracker {

    //    Device$Multiple$Set
    public static void trackMultipleSet(int value) {
        // Sends the number as text through the name, key, value form, so 3 becomes msg1 = "3",
        // without building a JSONObject.
        Statistics.trackEvent("Device$Multiple$Set", "msg1", "" + value);
    }

    //    摄像机录像开始结束上报
//    Device$Recording$Start
//    Device$Recording$End
    public static void trackRecordingToggle(boolean isStart) {
        // One method covers both events; the flag only chooses the event name, true for Start and
        // false for End.
        Statistics.trackEvent(isStart ? "Device$Recording$Start" : "Device$Recording$End");
    }

    //    type: Device$Switch$Sleep 关闭/  Device$Switch$Wake 打开
    public static void trackSwitchWakeSleep(boolean isWake) {
        // true sends the Wake event and false the Sleep event.
        Statistics.trackEvent(isWake ? "Device$Switch$Wake" : "Device$Switch$Sleep");
    }

    //    Device$Transverse$Click	横屏
    public static void trackTransverseClick() {
        Statistics.trackEvent("Device$Transverse$Click");
    }
    //    Device$Conversation$Close	关闭对讲 Device$Conversation$Open	打开对讲

    public static void trackConversationToggle(boolean isOpen) {
        // true sends Open and false sends Close.
        Statistics.trackEvent(isOpen ? "Device$Conversation$Open" : "Device$Conversation$Close");

    }

    /*更多设置点击上报
     *  More_Set$Click	点击
     */
    public static void trackMoreSetClick() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg1", "");
            Statistics.trackEvent("More_Set$Click");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    Events$Relation$Click	点击关联设备
    public static void trackRelationClick() {
        Statistics.trackEvent("Events$Relation$Click");

    }

    //    Device$Events$Click	点击事件
    public static void trackDeviceEventsClick() {
        Statistics.trackEvent("Device$Events$Click");
    }

    //    Device$Event_record$Open	打开事件记录
    public static void trackEventRecordOpen() {
        Statistics.trackEvent("Device$Event_record$Open");
    }

    //    Device$Screenshot$Click	点击截屏
    public static void trackScreenshotClick() {
        Statistics.trackEvent("Device$Screenshot$Click");
    }

    //    Device$Time_axis$Click	点击时间轴
    public static void trackTimeAxisClick() {
        Statistics.trackEvent("Device$Time_axis$Click");
    }

    //    Device$Play$Stop	播放停止,Device$Play$Start	播放
    public static void trackPlayToggle(boolean isPlay) {
        // true sends Start and false sends Stop.
        Statistics.trackEvent(isPlay ? "Device$Play$Start" : "Device$Play$Stop");
    }

    //    Events$Relation$Select	选择关联设备
    public static void trackRelationSelect(String deviceName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a null deviceName sends
            // the event without msg1.
            jsonObject.put("msg1", deviceName);
            Statistics.trackEvent("Events$Relation$Select", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    Events$Color$Click	点击颜色选择
    public static void trackColorClick() {
        Statistics.trackEvent("Events$Color$Click");
    }

    //    Events$Relation$Device	是否选择关联设备
    public static void trackRelationDeviceSelect(String isSelect) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg1", isSelect);
            Statistics.trackEvent("Events$Relation$Device", jsonObject);
        } catch (JSONException e) {
            // A failed put leaves the event unsent; the exception is only printed and not passed
            // to the caller.
            e.printStackTrace();
        }
    }

    //    Events$Color$Select	颜色选择
//    备注：msg1：选择的颜色
    public static void trackColorSelect(String color) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Appending "" turns a null color into the text "null", so msg1 is always present
            // here, unlike the plain puts in the other methods.
            jsonObject.put("msg1", color + "");
            Statistics.trackEvent("Events$Color$Select", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    Events$Save$Click	点击保存
    public static void trackSaveClick(String isLookPreviewImg, String isPermissionLook, String clickType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The three values fill fixed slots msg1 to msg3; trackSaveResult reuses the same
            // three slots and adds msg4 and msg5, so the two events line up slot by slot.
            jsonObject.put("msg1", isLookPreviewImg);
            jsonObject.put("msg2", isPermissionLook);
            jsonObject.put("msg3", clickType);
            Statistics.trackEvent("Events$Save$Click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    Events$Save$Result	保存结果
    public static void trackSaveResult(String isLookPreviewImg, String isPermissionLook, String clickType,
                                       String saveResult, String resultMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg1", isLookPreviewImg);
            jsonObject.put("msg2", isPermissionLook);
            jsonObject.put("msg3", clickType);
            jsonObject.put("msg4", saveResult);
            jsonObject.put("msg5", resultMsg);
            Statistics.trackEvent("Events$Save$Result", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    Events$Add$Click	点击新增
    public static void trackAddClick() {
        Statistics.trackEvent("Events$Add$Click");

    }

    //    Set$Click	点击设置
//    备注：msg1：设置的属性
    public static void trackSetClick(String setType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg1", setType);
            Statistics.trackEvent("Set$Click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    时间轴区域显示：
//    Device$Time_axis$Display	时间轴区域显示
//    备注：msg1：显示;未显示;
    public static void trackTimeAxisDisplay(boolean hasPic) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The flag is sent as one of two fixed text labels rather than as a boolean.
            jsonObject.put("msg1", hasPic ? "显示" : "未显示");
            Statistics.trackEvent("Device$Time_axis$Display", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //    前一段视频   后一段视频  点击
//            Device$Time_axis$Next
//            Device$Time_axis$Previous
    public static void trackTimeAxisNext() {
        Statistics.trackEvent("Device$Time_axis$Next");
    }

    public static void trackTimeAxisPrevious() {
        Statistics.trackEvent("Device$Time_axis$Previous");
    }

    /*
    Device$Video$Loading	视频加载
    */
    public static void trackVideoLoading(String loginTime, String p2pTrace, String curTime, String startTimeBehindCurSec, String clickType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same five-slot layout as trackHalfScreenVideoLoading; only the event name differs,
            // so the argument order must stay identical in both.
            jsonObject.put("msg1", loginTime);
            jsonObject.put("msg2", p2pTrace);
            jsonObject.put("msg3", curTime);
            jsonObject.put("msg4", startTimeBehindCurSec);
            jsonObject.put("msg5", clickType);
            Statistics.trackEvent("Device$Video$Loading", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    Half_Screen$Video$Loading	半屏播放视频加载
    public static void trackHalfScreenVideoLoading(String loginTime, String p2pTrace, String curTime, String startTimeBehindCurSec, String clickType) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg1", loginTime);
            jsonObject.put("msg2", p2pTrace);
            jsonObject.put("msg3", curTime);
            jsonObject.put("msg4", startTimeBehindCurSec);
            jsonObject.put("msg5", clickType);
            Statistics.trackEvent("Half_Screen$Video$Loading", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //    Half_Screen$Video$Load_Result	半屏播放视频加载结果
    public static void trackVideoLoadResult(String networkType, String result, String duration, String subjectId, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Slots are networkType, result, duration, subjectId and message, in that order; a
            // null argument drops its slot, as with any put here.
            jsonObject.put("msg1", networkType);
            jsonObject.put("msg2", result);
            jsonObject.put("msg3", duration);
            jsonObject.put("msg4", subjectId);
            jsonObject.put("msg5", message);
            Statistics.trackEvent("Half_Screen$Video$Load_Result", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    Device$Date$Click	点击日期
    public static void trackDateClick() {
        Statistics.trackEvent("Device$Date$Click");

    }

    //    Half_Screen$Switch$Click
    public static void trackHalfScreenSwitchClick() {
        Statistics.trackEvent("Half_Screen$Switch$Click");
    }

    //    Events$Loading$Result
    public static void trackLoadingResult(String reslut, String trueFalse) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values are sent as the given strings; msg2 is text too, not a JSON boolean.
            jsonObject.put("msg1", reslut);
            jsonObject.put("msg2", trueFalse);
            Statistics.trackEvent("Events$Loading$Result", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
