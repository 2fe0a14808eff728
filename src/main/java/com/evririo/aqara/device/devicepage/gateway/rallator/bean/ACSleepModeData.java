/*
 * Holds an air conditioner's sleep schedule and converts it between a schedule string and editable
 * fields. The string has the form [open,["minute hour * * weekdays","command"],...] with four
 * points (start, second, third, end) and an optional delay entry. Legacy devices carry hex
 * commands built from cmdCode through AcStatusCodec; P3 devices carry text commands such as
 * M0_T26_S1_D0_L1, and their three segments between the four points are also kept as SleepBean
 * objects. Decoding fills the fields; setters raise isChange; getOriginData and isChange() rebuild
 * originData through formatStringData and, for P3, changeSleepMode. For P3 parsing,
 * setParamsEntity must come before setOriginData.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity.ACIntervalParamsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.Language;

import app.core.common.base.context.AppContext;
import app.device.util2.ListUtils;
import app.rallator.codec.AcStatusCodec;
import app.sleep.bean.SleepBean;

import kotlin.text.Regex;

public class ACSleepModeData implements Parcelable {
    /**
     * Raised by setters only when the new value differs from the old one. isChange() returns false
     * without rebuilding anything while this is unset.
     */
    public boolean isChange;
    public boolean isOpen;
    public int startHour = DEF_START_HOUR;
    public int startMinute = DEF_START_MINUTE;
    public int endHour = DEF_END_HOUR;
    public int endMinute = DEF_END_MINUTE;
    public boolean isDelayClose;
    /**
     * Minutes from the end point to the delay entry. Decoding clamps this value to
     * 0..DEF_DELAY_MINUTE_MAX.
     */
    public int deleteMinute = 5;  //延时关闭时间
    public static final long DEF_CMD_CODE = 285219841;//0x11001C01
    /**
     * Command written in the legacy delay entry; the P3 branch writes "P1" instead.
     */
    public static final String DELAY_CMD_CODE = "0fffff00";
    /**
     * Template for legacy commands: formatStringData keeps every field of it except temperature,
     * which is replaced per point. Decoding takes it from the first command only.
     */
    public long cmdCode = DEF_CMD_CODE;
    /**
     * Rebuilt in place by formatStringData on every getOriginData and every isChange() that finds
     * isChange set.
     */
    public String originData; //当前时间段内的全部数据

    /**
     * Baseline that isChange() compares the rebuilt string against; resetDefData and setOriginData
     * reset it.
     */
    public String oldData; //初始数据
    public List<Integer> weekList = new ArrayList<>();
    /**
     * One temperature per point, in the order start, second, third, end. formatStringData reads
     * indices 0 to 3, so it needs four entries; the P3 branch refills defaults only when the list
     * is empty.
     */
    public List<Integer> tempList = new ArrayList<>();
    /**
     * -1 means unset. formatCmdData turns it into 0, while generateDefaultCmd uses the model's own
     * mode instead.
     */
    public int currentMode = -1;  //当前模式
    public int currentSpeed = -1; //风速页面选定结果
    public boolean isSwipeFanOpen = false;//扫风
    public boolean isOpenLight = false; //显示灯光
    public int maxTempValue;    //最大温度值
    public int minTempValue;    //最小温度值
    public boolean isTimeChange = false;  //时间变化
    public boolean isSupportSpeeds; //是否支持风速
    public boolean isSupportSwipeFan;//是否支持扫风
    public boolean isSupportBoardLight; //是否支持面板显示

    public boolean isP3Device = false; //是否是P3设备
    public ACIntervalParamsEntity paramsEntity; //P3协议设备获取默认命令使用
    /**
     * Three segments covering start to second, second to third, and third to end. Each keeps its
     * bounds as "HH:mm" strings and its temperature as value.
     */
    public ArrayList<SleepBean> sleepBeanList =new ArrayList<>();//解析 P3 协议数据

    /**
     * JSON snapshot of sleepBeanList that changeTempData compares against; null until the first
     * call.
     */
    public String sleepBeanListOldStr;
    public static List<Integer> defTempList = Arrays.asList(26, 28, 27, 27);
    public static List<Integer> defWeekList = Arrays.asList(1, 2, 3, 4, 5);
    /**
     * Weekdays run 0..6 here, and adjustWeekNum wraps 6 + 1 to 0.
     */
    public static List<Integer> defWeekListP3 = Arrays.asList(1, 2, 3, 4, 5, 6, 0);
    public static final int DEF_START_HOUR = 23;
    public static final int DEF_START_MINUTE = 0;
    public static final int DEF_END_HOUR = 7;
    public static final int DEF_END_MINUTE = 0;
    public static final int DEF_DELAY_MINUTE_MAX = 60;
    public static final int END_BEGIN_MIN_TIME = 240;

    //P3命令checkbox
    public Regex timeRegex = new Regex("([01]?[0-9]|2[0-3]):[0-5][0-9]");
    //P3命令checkbox

    public ACSleepModeData(String originData) {
        this.originData = originData;
        this.oldData = originData;
        // decodeData reads the field just assigned. Empty or malformed input falls back to the
        // defaults through resetDefData.
        decodeData();
    }

    /**
     * Stores the string as both current and baseline data. It decodes fields and segments only
     * when paramsEntity is non-null; setOriginData runs the same two steps.
     */
    public ACSleepModeData(String originData, boolean isP3Device) {
        this.isP3Device = isP3Device;
        this.originData = originData;
        this.oldData = originData;
        if (paramsEntity != null) {
            decodeP3Data();
            parseOriginData2SleepMode(originData);
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so the two methods must change
     * together. paramsEntity, sleepBeanList, the min/max temperatures, isTimeChange and
     * sleepBeanListOldStr are not parceled and come back at their initializer values.
     */
    public ACSleepModeData(Parcel in) {
        isChange = in.readByte() != 0;
        isOpen = in.readByte() != 0;
        startHour = in.readInt();
        startMinute = in.readInt();
        endHour = in.readInt();
        endMinute = in.readInt();
        isDelayClose = in.readByte() != 0;
        deleteMinute = in.readInt();
        cmdCode = in.readLong();
        originData = in.readString();
        oldData = in.readString();
        // The lists are appended to the empty lists from the field initializers.
        weekList.addAll(in.readArrayList(Integer.class.getClassLoader()));
        tempList.addAll(in.readArrayList(Integer.class.getClassLoader()));
        currentMode = in.readInt();
        currentSpeed = in.readInt();
        isP3Device = in.readByte() != 0;
        isOpenLight = in.readByte() != 0;
        // The swipe-fan byte is inverted (0 means on), matching the inverted write in
        // writeToParcel.
        isSwipeFanOpen = in.readByte() == 0;
        isSupportSpeeds = in.readByte() != 0;
        isSupportSwipeFan = in.readByte() != 0;
        isSupportBoardLight = in.readByte() != 0;
    }

    public static final Creator<ACSleepModeData> CREATOR = new Creator<ACSleepModeData>() {
        @Override
        public ACSleepModeData createFromParcel(Parcel in) {
            return new ACSleepModeData(in);
        }

        @Override
        public ACSleepModeData[] newArray(int size) {
            return new ACSleepModeData[size];
        }
    };

    /**
     * Legacy decode. For [1,["0 23 * * 1,2,3,4,5","<hex>"],...] it yields open=true, start 23:00,
     * weekdays 1 to 5, and one temperature per command.
     */
    private void decodeData() {
        if (TextUtils.isEmpty(originData)) {
            resetDefData();
            return;
        }
        weekList.clear();
        tempList.clear();
        try {
            // The character after the opening bracket is the on/off flag, '1' meaning on.
            String baseStr = originData.substring(1, 2);
            // Skips the leading [1,[" (five characters) and the trailing "]] (three characters).
            // Removing the brackets turns each "],[" separator into "," so one split separates all
            // values.
            String cmdStr = originData.substring(5, originData.length() - 3)
                    .replace("[", "")
                    .replace("]", "");
            String[] strings = cmdStr.split("\",\"");
            //数组内至少有8个值说明解析正常
            boolean isCanDecode = strings.length >= 8;
            if (isCanDecode) {
                // Pairs are handled in ascending order, so the end time at index 6 is set before
                // the delay at index 8 is measured against it.
                for (int i = 0; i < strings.length / 2; i++) {
                    updateCmdData(strings, i * 2 + 1);
                    updateTimeData(strings, i * 2);
                }
                // isOpen is set only after every pair parsed; any exception jumps to resetDefData
                // instead.
                isOpen = baseStr.equals("1");
            } else {
                resetDefData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetDefData();
        }
    }

    /**
     * Same layout and steps as decodeData, but commands are parsed as underscore-separated text by
     * updateCmd4P3.
     */
    private void decodeP3Data() {
        if (TextUtils.isEmpty(originData)) {
            resetDefData();
            return;
        }
        weekList.clear();
        tempList.clear();
        try {
            String baseStr = originData.substring(1, 2);
            String cmdStr = originData.substring(5, originData.length() - 3)
                    .replace("[", "")
                    .replace("]", "");
            String[] strings = cmdStr.split("\",\"");
            //数组内至少有8个值说明解析正常
            boolean isCanDecode = strings.length >= 8;
            if (isCanDecode) {
                for (int i = 0; i < strings.length / 2; i++) {
                    updateCmd4P3(strings, i * 2 + 1);
                    updateTimeData(strings, i * 2);
                }
                isOpen = baseStr.equals("1");
            } else {
                resetDefData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetDefData();
        }
    }

    /**
     * @param index 索引，0是开始时间,1是第一段命令,2是第二个时间点,3是第二段命令
     *              4是第三个时间点，5是第3段命令，6是第4个时间点
     */
    private void updateCmdData(String[] strings, int index) {
        String valueStr = strings[index];
        long value = Long.parseLong(valueStr, 16);
        // Only the first command becomes the template that formatStringData later rewrites.
        if (index == 1) cmdCode = value;
        // Takes the field AcStatusCodec.extractBits reads with mask 0xFF00 and shift 8, then
        // clamps it to 17..30.
        int temperature = AcStatusCodec.extractBits(value, 0xFF00, 8);
        tempList.add(adjustTemperature(temperature));
    }

    /**
     * @param index 索引，0是开始时间,1是第一段命令,2是第二个时间点,3是第二段命令
     *              4是第三个时间点，5是第3段命令，6是第4个时间点
     */
    private void updateTimeData(String[] strings, int index) {
        // The time text is "minute hour * * weekdays". Indices 2 and 4 are parsed nowhere here,
        // because the second and third points are derived from start and end when the string is
        // rebuilt.
        String timeStr = strings[index];
        String[] timeStrings = timeStr.split(" ");
        if (index == 0) {
            startMinute = Integer.parseInt(timeStrings[0]);
            startHour = Integer.parseInt(timeStrings[1]);
            // The weekday list is the last space-separated field, for example "1,2,3,4,5".
            String[] weekStrings = timeStrings[timeStrings.length - 1].split(",");
            for (String str : weekStrings) {
                int i = Integer.parseInt(str);
                weekList.add(i);
            }
        } else if (index == 6) {
            endMinute = Integer.parseInt(timeStrings[0]);
            endHour = Integer.parseInt(timeStrings[1]);
        } else if (index == 8) {
            Integer minute = Integer.parseInt(timeStrings[0]);
            Integer hour = Integer.parseInt(timeStrings[1]);
            int curMinute = hour * 60 + minute;
            int endMinute = endHour * 60 + this.endMinute;
            if (curMinute - endMinute < 0) {
                curMinute = curMinute + 24 * 60;
            }
            deleteMinute = curMinute - endMinute;
            // A delay more than an hour after the end is stored as 60.
            if (deleteMinute < 0) {
                deleteMinute = 0;
            } else if (deleteMinute > DEF_DELAY_MINUTE_MAX) {
                deleteMinute = DEF_DELAY_MINUTE_MAX;
            }
            isDelayClose = true;
        }
    }

    /**
     * isOpen and isDelayClose keep their current values. Everything else returns to 23:00 to 07:00
     * with default weekdays and temperatures.
     */
    private void resetDefData() {
        isChange = false;
        startHour = DEF_START_HOUR;
        startMinute = DEF_START_MINUTE;
        endHour = DEF_END_HOUR;
        endMinute = DEF_END_MINUTE;
        cmdCode = DEF_CMD_CODE;
        weekList.clear();
        if (isP3Device) {
            weekList.addAll(defWeekListP3);
        } else {
            weekList.addAll(defWeekList);
        }
        tempList.clear();
        tempList.addAll(defTempList);
        // Rebuilds the string from the defaults and makes it the baseline, so isChange() does not
        // report the reset itself as an edit.
        formatStringData();
        oldData = originData;
    }

    /**
     * For example, 35 becomes 30 and 10 becomes 17.
     */
    private Integer adjustTemperature(int temp) {
        if (temp > 30) {
            temp = 30;
        } else if (temp < 17) {
            temp = 17;
        }
        return temp;
    }

    /**
     * Both branches write four points, then the delay entry when isDelayClose is set, and close
     * with "]". A point that falls after midnight relative to the start gets its weekdays shifted
     * forward one day through formatWeekData.
     */
    private void formatStringData() {
        if (isP3Device) {
            originData = "";
            originData = "[" + (isOpen ? 1 : 0) + ",";
            // A list with one to three entries is not refilled, and the get calls below would
            // throw.
            if (tempList.size()==0){
                tempList.addAll(defTempList);
            }
            String cmdData1 = formatCmdData(tempList.get(0));
            originData += "[\"" + startMinute + " " + startHour + " * * " + formatWeekData(0) + "\",\"" + cmdData1 + "\"]" + ",";
            String cmdData2 = formatCmdData(tempList.get(1));
            //开始时间点后30分钟的时间点
            int hourMoveTime = (startHour * 60 + startMinute + 30) % 60;
            int hour1 = (int) Math.floor((startHour * 60 + startMinute + 30) / 60);
            int adjustWeek1 = hour1 >= 24 ? 1 : 0;
            hour1 = adjustWeek1 > 0 ? hour1 - 24 : hour1;
            originData += "[\"" + hourMoveTime + " " + hour1 + " * * " + formatWeekData(adjustWeek1) + "\",\"" + cmdData2 + "\"]" + ",";
            String cmdData3 = formatCmdData(tempList.get(2));
            // The third point is 30 minutes before the end, wrapped into one day. An end of 07:00
            // gives 390 minutes, which is 06:30. An end of 00:20 gives 1430 minutes, which is
            // 23:50.
            int hour2 = (int) Math.floor((((endHour * 60 + endMinute - 30) + 24 * 60) % (24 * 60)) / 60);
            // The third point shifts to the next weekday when it is not later than the start. For
            // example, 06:30 (390) against a 23:00 start (1380) gives 1.
            int adjustWeek2 = hour2 * 60 + ((endHour * 60 + endMinute - 30 + 60) % 60) <= startHour * 60 + startMinute ? 1 : 0;
            originData += "[\"" + ((endHour * 60 + endMinute - 30 + 60) % 60) + " " + hour2 + " * * " + formatWeekData(adjustWeek2) + "\",\"" + cmdData3 + "\"]" + ",";
            adjustWeek2 = endHour * 60 + endMinute <= startHour * 60 + startMinute ? 1 : 0;
            String cmdData4 = formatCmdData(tempList.get(3));
            originData += "[\"" + endMinute + " " + endHour + " * * " + formatWeekData(adjustWeek2) + "\",\"" + cmdData4 + "\"]";
            if (isDelayClose) {
                originData += ",";
                // For an end of 23:50 plus 20 minutes, 1450 reaches a full day: the shift grows by
                // one and the time wraps to 00:10. For an end of 07:00 plus 5, the entry is "5 7"
                // with the end's shift.
                int delayTime = endHour * 60 + endMinute + this.deleteMinute;
                adjustWeek2 = delayTime >= 24 * 60 ? adjustWeek2 + 1 : adjustWeek2;
                delayTime = delayTime % (24 * 60);
                originData += "[\"" + delayTime % 60 + " " + delayTime / 60 + " * * " + formatWeekData(adjustWeek2) + "\",\"P1\"]";
            }
            originData += "]";
        }else {
            originData = "[" + (isOpen ? 1 : 0) + ",";
            // Every point reuses the flags decoded from cmdCode; only the "temperature" entry is
            // replaced before each toAircFlags call.
            HashMap<String, Integer> hashMap = AcStatusCodec.parseAircFlags(cmdCode);
            //status1 的值开始时间点 tempList的第一个 int  适度1
            hashMap.put("temperature", tempList.get(0));
            long status1 = AcStatusCodec.toAircFlags(hashMap);
            //开始时间点 tempList的第一个 int  适度1
            originData += "[\"" + startMinute + " " + startHour + " * * " + formatWeekData(0) + "\",\"" + Long.toHexString(status1) + "\"]" + ",";

            //开始时间点后一个小时
            hashMap.put("temperature", tempList.get(1));
            long status2 = AcStatusCodec.toAircFlags(hashMap);
            // The legacy second point is one hour after the start. For 23:30 that is 00:30 on the
            // next weekday.
            int adjustWeek0 = (startHour + 1) >= 24 ? 1 : 0;
            int hour0 = (startHour + 1) >= 24 ? (startHour + 1 - 24) : (startHour + 1);
            originData += "[\"" + startMinute + " " + hour0 + " * * " + formatWeekData(adjustWeek0) + "\",\"" + Long.toHexString(status2) + "\"]" + ",";

            //结束时间点前一个小时
            hashMap.put("temperature", tempList.get(2));
            long status3 = AcStatusCodec.toAircFlags(hashMap);
            // The third point is one hour before the end. An end of 00:20 gives -40 minutes, which
            // is wrapped to 23:20 below. The weekday shift is decided from the wrapped value.
            int hour = (endHour - 1) * 60 + endMinute;
            // This local holds the start as minutes of the day and hides the startMinute field
            // below this line.
            int startMinute = this.startHour * 60 + this.startMinute;
            hour = hour < 0 ? (hour + 24 * 60) : hour;
            int adjustWeek = hour <= startMinute ? 1 : 0;
            originData += "[\"" + endMinute + " " + hour / 60 + " * * " + formatWeekData(adjustWeek) + "\",\"" + Long.toHexString(status3) + "\"]" + ",";

            // The end point is on the next weekday when it is not later than the start; 07:00
            // against 23:00 gives 1.
            adjustWeek = endHour * 60 + endMinute <= startMinute ? 1 : 0;

            //结束的时间点 tempList的最后一个 int  适度1
            hashMap.put("temperature", tempList.get(3));
            long status4 = AcStatusCodec.toAircFlags(hashMap);
            originData += "[\"" + endMinute + " " + endHour + " * * " + formatWeekData(adjustWeek) + "\",\"" + Long.toHexString(status4) + "\"]";
            if (isDelayClose) {
                originData += ",";
                // Same wrap as the P3 delay entry above, but it carries DELAY_CMD_CODE.
                int delayTime = endHour * 60 + endMinute + this.deleteMinute;
                adjustWeek = delayTime >= 24 * 60 ? adjustWeek + 1 : adjustWeek;
                delayTime = delayTime % (24 * 60);
                originData += "[\"" + delayTime % 60 + " " + delayTime / 60 + " * * " + formatWeekData(adjustWeek) + "\",\"" + DELAY_CMD_CODE + "\"]";
            }
            originData += "]";
        }
    }

    /**
     * Joins weekList with commas, shifting each day by adjustNum. With a shift of 1, [1,5,6]
     * becomes "2,6,0". An empty list gives "".
     */
    private String formatWeekData(int adjustNum) {
        String data = "";
        for (int i = 0; i < weekList.size() - 1; i++) {
            data += adjustWeekNum(weekList.get(i), adjustNum) + ",";
        }
        if (weekList.size() > 0) {
            data += adjustWeekNum(weekList.get(weekList.size() - 1), adjustNum);
        }
        return data;
    }

    /**
     * Wraps past 6 only once, so the result stays in 0..6 when the input day is 0..6 and the shift
     * is at most 7.
     */
    private int adjustWeekNum(Integer week, int adjustNum) {
        int weekNum = week + adjustNum;
        return weekNum > 6 ? weekNum - 7 : weekNum;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Re-sending the current value leaves isChange untouched, and so do the other setters below.
     */
    public void setOpen(boolean open) {
        if (isOpen != open) {
            isChange = true;
        }
        isOpen = open;
    }

    public int getStartHour() {
        return startHour;
    }

    /**
     * The four time setters also raise isTimeChange, which is kept apart from isChange.
     */
    public void setStartHour(int startHour) {
        if (startHour != this.startHour) {
            isChange = true;
            isTimeChange = true;
        }
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        if (startMinute != this.startMinute) {
            isChange = true;
            isTimeChange = true;
        }
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        if (endHour != this.endHour) {
            isChange = true;
            isTimeChange = true;
        }
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        if (endMinute != this.endMinute) {
            isChange = true;
            isTimeChange = true;
        }
        this.endMinute = endMinute;
    }

    /**
     * Matches the legacy second point, one hour after the start; 23 gives 0.
     */
    public int getSecondHour() {
        return startHour + 1 >= 24 ? (startHour + 1 - 24) : (startHour + 1);
    }

    public int getSecondMinute() {
        return startMinute;
    }

    /**
     * Matches the legacy third point, one hour before the end; an endHour of 0 gives 23.
     */
    public int getThirdHour() {
        return (endHour - 1) < 0 ? (endHour - 1 + 24) : (endHour - 1);
    }

    public int getThirdMinute() {
        return endMinute;
    }

    public boolean isDelayClose() {
        return isDelayClose;
    }

    public void setDelayClose(boolean delayClose) {
        if (delayClose != this.isDelayClose) {
            isChange = true;
        }
        this.isDelayClose = delayClose;
    }

    public long getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(long cmdCode) {
        if (cmdCode != this.cmdCode) {
            isChange = true;
        }
        this.cmdCode = cmdCode;
    }

    public int getDeleteMinute() {
        return deleteMinute;
    }

    public void setDeleteMinute(int deleteMinute) {
        if (this.deleteMinute != deleteMinute) {
            isChange = true;
        }
        this.deleteMinute = deleteMinute;
    }

    /**
     * A raised flag is only a hint. The string is rebuilt and compared with oldData, so an edit
     * that was later undone returns false.
     */
    public boolean isChange() {
        if (!isChange) {
            return false;
        }
        // Overwrites originData as a side effect, and for P3 also startHour/startMinute and
        // endHour/endMinute from the segments.
        formatStringData();
        if (isP3Device) {
            originData = changeSleepMode(originData, sleepBeanList);
        }
        return !originData.equals(oldData);
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    /**
     * Always rebuilds from the fields, so text passed to setOriginData is returned only as far as
     * the fields reproduce it.
     */
    public String getOriginData() {
        formatStringData();
        if (isP3Device){
            originData = changeSleepMode(originData,sleepBeanList);
        }
        return originData;
    }

    /**
     * Both the current and the baseline string become the given value. P3 parsing runs only when
     * setParamsEntity was called earlier.
     */
    public void setOriginData(String originData) {
        this.originData = originData;
        this.oldData = originData;
        if (paramsEntity != null) {
            // Four "]," separators are needed for parseOriginData2SleepMode's four sections. A
            // string with fewer, or an empty one, is replaced by the model defaults; oldData keeps
            // the given value.
            String[] strings = TextUtils.isEmpty(originData) ? new String[0] : originData.split("],");
            if (TextUtils.isEmpty(originData) || strings.length < 4) {
                this.originData = generateDefaultData();
            }
            // decodeP3Data reads this.originData, so it sees the generated default when the
            // replacement happened.
            decodeP3Data();
            parseOriginData2SleepMode(this.originData);
        }
    }

    public List<Integer> getWeekList() {
        return weekList;
    }

    /**
     * Same joining as formatWeekData(0), for example "1,2,3".
     */
    public String getWeekString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < weekList.size() - 1; i++) {
            sb.append(weekList.get(i)).append(",");
        }
        if (weekList.size() > 0) {
            sb.append(weekList.get(weekList.size() - 1));
        }
        return sb.toString();
    }

    /**
     * JSON comparison is order-sensitive: [1,2] and [2,1] count as a change. The caller's list
     * object itself becomes the field.
     */
    public void setWeekList(List<Integer> weekList) {
        if (!JSON.toJSONString(weekList).equals(JSON.toJSONString(this.weekList))) {
            isChange = true;
        }
        this.weekList = weekList;
    }

    /**
     * Parses everything before clearing the list, so input such as "" or "1,a" throws first and
     * leaves weekList unchanged.
     */
    public void setWeekString(String weekString) {
        List<Integer> list = new ArrayList<>();
        try {
            String[] strings = weekString.split(",");
            for (String string : strings) {
                list.add(Integer.parseInt(string));
            }
            if (!JSON.toJSONString(list).equals(JSON.toJSONString(weekList))) {
                isChange = true;
            }
            weekList.clear();

            weekList.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Integer> getTempList() {
        return tempList;
    }

    /**
     * Replaces the reference, so later edits to the caller's list show up here without raising
     * isChange.
     */
    public void setTempList(List<Integer> tempList) {
        if (!JSON.toJSONString(tempList).equals(JSON.toJSONString(this.tempList))) {
            isChange = true;
        }
        this.tempList = tempList;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int currentMode) {
        if (currentMode != this.currentMode) {
            isChange = true;
        }
        this.currentMode = currentMode;
    }

    public void setCurrentSpeed(int currentSpeed) {
        if (currentSpeed != this.currentSpeed) {
            isChange = true;
        }
        this.currentSpeed = currentSpeed;
    }

    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public boolean isSwipeFanOpen() {
        return isSwipeFanOpen;
    }

    public void setSwipeFanOpen(boolean swipeFanOpen) {
        if (swipeFanOpen != this.isSwipeFanOpen) {
            isChange = true;
        }
        this.isSwipeFanOpen = swipeFanOpen;
    }

    public boolean isOpenLight() {
        return isOpenLight;
    }

    public void setOpenLight(boolean openLight) {
        if (this.isOpenLight != openLight) {
            isChange = true;
        }
        isOpenLight = openLight;
    }

    public int getMaxTempValue() {
        return maxTempValue;
    }

    /**
     * The temperature bounds and support flags below do not raise isChange.
     */
    public void setMaxTempValue(int maxTemp) {
        maxTempValue = maxTemp;
    }

    public int getMinTempValue() {
        return minTempValue;
    }

    public void setMinTempValue(int minTemp) {
        minTempValue = minTemp;
    }

    /**
     * 是否是修改过时间段
     */
    public boolean isTimeChange() {
        return this.isTimeChange;
    }

    public void setTimeChange(boolean isTimeChange) {
        this.isTimeChange = isTimeChange;
    }

    public boolean isSupportSpeeds() {
        return isSupportSpeeds;
    }

    public void setSupportSpeeds(boolean supportSpeeds) {
        isSupportSpeeds = supportSpeeds;
    }

    public boolean isSupportSwipeFan() {
        return isSupportSwipeFan;
    }

    public void setSupportSwipeFan(boolean supportSwipeFan) {
        isSupportSwipeFan = supportSwipeFan;
    }

    public boolean isSupportBoardLight() {
        return isSupportBoardLight;
    }

    public void setSupportBoardLight(boolean supportBoardLight) {
        isSupportBoardLight = supportBoardLight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order and encoding must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isChange ? 1 : 0));
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
        dest.writeByte((byte) (isDelayClose ? 1 : 0));
        dest.writeInt(deleteMinute);
        dest.writeLong(cmdCode);
        dest.writeString(originData);
        dest.writeString(oldData);
        dest.writeList(weekList);
        dest.writeList(tempList);
        dest.writeInt(currentMode);
        dest.writeInt(currentSpeed);
        dest.writeByte((byte) (isP3Device ? 1 : 0));
        dest.writeByte((byte) (isOpenLight ? 1 : 0));
        // Inverted: 0 is written when swipe fan is on.
        dest.writeByte((byte) (isSwipeFanOpen ? 0 : 1));
        dest.writeByte((byte) (isSupportSpeeds ? 1 : 0));
        dest.writeByte((byte) (isSupportSwipeFan ? 1 : 0));
        dest.writeByte((byte) (isSupportBoardLight ? 1 : 0));
    }

    public ACIntervalParamsEntity getParamsEntity() {
        return paramsEntity;
    }

    /**
     * Must be set before setOriginData for P3 strings to be decoded into fields and segments.
     */
    public void setParamsEntity(ACIntervalParamsEntity paramsEntity) {
        this.paramsEntity = paramsEntity;
    }

    public boolean isP3Device() {
        return isP3Device;
    }

    public void setP3Device(boolean p3Device) {
        isP3Device = p3Device;
    }

    /**
     * Builds the P3 default schedule 23:00, 23:30, 06:30, 07:00 on all seven weekdays with no
     * shift, using the first model's capabilities. It returns "" without a params entity. The
     * result ends with ","; decodeP3Data's length-3 cut removes the trailing "],.
     */
    public String generateDefaultData() {
        ACIntervalParamsEntity paramsEntity = this.paramsEntity;
        if (paramsEntity == null) return "";
        // This overwrites weekList as a side effect, before formatWeekData reads it.
        weekList.clear();
        weekList.addAll(ACSleepModeData.defWeekListP3);
        String originData = "[" + (isOpen ? 1 : 0) + ",";
        //开始时间点 tempList的第一个 int  适度1
        String cmdData0 = generateDefaultCmd(paramsEntity.getModels().get(0), ACSleepModeData.defTempList.get(0));
        originData += "[\"" + 0 + " " + 23 + " * * " + formatWeekData(0) + "\",\"" + cmdData0 + "\"]" + ",";
        String cmdData1 = generateDefaultCmd(paramsEntity.getModels().get(0), ACSleepModeData.defTempList.get(1));
        originData += "[\"" + 30 + " " + 23 + " * * " + formatWeekData(0) + "\",\"" + cmdData1 + "\"]" + ",";
        String cmdData2 = generateDefaultCmd(paramsEntity.getModels().get(0), ACSleepModeData.defTempList.get(2));
        originData += "[\"" + 30 + " " + 6 + " * * " + formatWeekData(0) + "\",\"" + cmdData2 + "\"]" + ",";
        String cmdData3 = generateDefaultCmd(paramsEntity.getModels().get(0), ACSleepModeData.defTempList.get(2));
        originData += "[\"" + 0 + " " + 7 + " * * " + formatWeekData(0) + "\",\"" + cmdData3 + "\"]" + ",";
        return originData;
    }

    /**
     * Builds a text command limited by one model's capabilities. For a model with mode 1 that
     * supports 26 and has speeds, directions and light, it gives M1_T26_S1_D0_L1.
     */
    public String generateDefaultCmd(ACIntervalParamsEntity.ModelsBean modelCapBean, int temperature) {
        StringBuilder builder = new StringBuilder();
        Integer temp = temperature;
        // An unsupported temperature becomes the model's highest supported one; an empty
        // temperature list would make Collections.max throw.
        if (!modelCapBean.getTemps().contains(temp)) {
            temp = Collections.max(modelCapBean.getTemps());
        }
        builder.append("M");
        builder.append(currentMode == -1 ? modelCapBean.getMode() : currentMode);

        builder.append("_");
        builder.append("T");
        builder.append(temp);

        // A segment is added only when its dis flag is not 1 and the model lists values for it.
        if (modelCapBean.getDisS() != 1 && !ListUtils.isEmpty(modelCapBean.getSpeeds())) {
            builder.append("_");
            builder.append("S");
            builder.append(1);
        }
        if (modelCapBean.getDisD() != 1 && !ListUtils.isEmpty(modelCapBean.getDirects())) {
            builder.append("_");
            builder.append("D");
            builder.append(0);
        }
        if (modelCapBean.getDisL() != 1 && !ListUtils.isEmpty(modelCapBean.getLight())) {
            builder.append("_");
            builder.append("L");
            builder.append(1);
        }
        return builder.toString();
    }

    /**
     * Builds the command from the current fields, for example M0_T26_S0_D0_L1. A segment appears
     * only when the matching isSupport flag is set.
     */
    private String formatCmdData(int temp) {
        StringBuilder builder = new StringBuilder();
        // Writes 0 back into the fields, so -1 is gone after the first format.
        if (currentMode == -1) currentMode = 0;
        if (currentSpeed == -1) currentSpeed = 0;
        builder.append("M");
        builder.append(currentMode);
        builder.append("_");
        builder.append("T");
        builder.append(temp);
        if (isSupportSpeeds) {
            builder.append("_");
            builder.append("S");
            builder.append(currentSpeed);
        }
        if (isSupportSwipeFan) {
            builder.append("_");
            builder.append("D");
            // The direction value is inverted: D0 means swipe fan on, which is how updateCmd4P3
            // reads it.
            builder.append(isSwipeFanOpen ? 0 : 1);
        }
        if (isSupportBoardLight) {
            builder.append("_");
            builder.append("L");
            builder.append(isOpenLight ? 1 : 0);
        }
        return builder.toString();
    }

    //P3命令checkbox
    private List<SleepBean> parseOriginData2SleepMode(String timeStr){
        // Splits on "]," into point sections and turns the four points into three segments. Each
        // segment's left bound is its point's time and its right bound is the next point's time.
        // It needs at least four sections, or section[i] throws.
        sleepBeanList.clear();
        String[] section =timeStr.split("],");
        for (int i = 0;i<4;i++){
            String item = section[i];
            Matcher matcher = pattern.matcher(item);
            if (!matcher.find()){
                continue;
            }
            SleepBean sleepBean =new SleepBean();
            sleepBean.setBgColor(AppContext.get().getResources().getColor(R.color.colorPrimary));
            sleepBean.setBgColor2(AppContext.get().getResources().getColor(R.color.gray_FBFBFB));
            String temperature = "temperature";
            // Group 5 is the command text; a segment's value is set only when the parsed map has a
            // temperature.
            Map<String, Integer> status = AcStatusCodec.parseStatusCode(matcher.group(5));
            Integer temp = status.get(temperature);
            if (temp != null){
                sleepBean.setValue(temp);
            }
            // Group 2 is the hour and group 1 the minute, so "30 6" becomes "06:30".
            String timeFormatString = getTimeFormatString(Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(1)));
            if (i == 0){
                sleepBean.setLeftBoundsContent(timeFormatString);
            }else {
                // The segment added in the previous iteration ends where this point begins; if an
                // earlier section did not match, the index no longer lines up.
                sleepBeanList.get(i-1).setRightBoundsContent(timeFormatString);
                sleepBean.setLeftBoundsContent(timeFormatString);
            }
            // The fourth point only closes the third segment, so the list ends with three beans.
            if (i == 3){
                break;
            }else {
                sleepBeanList.add(sleepBean);
            }
        }
        return sleepBeanList;
    }

    private String getTimeFormatString(int hour,int minute){
        StringBuilder sb = new StringBuilder();
        // Zero-pads both parts, so (7, 5) gives "07:05".
        if (hour < 10){
            sb.append("0").append(hour).append(":");
        }else {
            sb.append(hour).append(":");
        }
        if (minute < 10){
            sb.append("0").append(minute);
        }else {
            sb.append(minute);
        }
        return sb.toString();
    }


    /**
     * Writes segment edits back into a P3 string. Each of the first four entries gets its time
     * from the segment bounds, weekdays shifted by getNextDayCount, and the segment's temperature.
     * Any delay entry after them passes through unchanged.
     */
    private String changeSleepMode(String originData,List<SleepBean> sectionList){
        int size = sectionList.size();
        // Without three segments there is nothing to apply, and the string is returned as given.
        if (size<3){
            return originData;
        }
        StringBuilder sb = new StringBuilder();
        //每个section字符串结尾都带有 "],"
        String[] section =originData.split("],");
        // Used below to restore the separator on every section except the last, which keeps its
        // own closing brackets.
        int length = section.length;
        for (int i = 0;i<4;i++){
            String item = section[i];
            Matcher matcher = pattern.matcher(item);
            if (!matcher.find()){
                continue;
            }
            String[] timeHourMin;
            int nextDayOfWeekCount = 0;
            // The first entry is the first segment's left bound; it also updates the start fields
            // so formatStringData stays in step.
            if (i == 0){
                SleepBean sleepBean = sectionList.get(i);
                timeHourMin = sleepBean.getLeftBoundsContent().split(":");
                startHour = Integer.parseInt(timeHourMin[0]);
                startMinute = Integer.parseInt(timeHourMin[1]);
            }else {
                SleepBean preSleepBean = sectionList.get(i-1);
                String rightBoundsContent = preSleepBean.getRightBoundsContent();
                timeHourMin = rightBoundsContent.split(":");
                // Later entries take the previous segment's right bound and are shifted one day
                // when they are not after the first segment's start.
                nextDayOfWeekCount = getNextDayCount(preSleepBean.getRightBoundsContent(),sectionList.get(0).getLeftBoundsContent());
            }
            // The entry stores minute before hour; Integer parsing drops zero padding, so "06:05"
            // becomes "5 6".
            String timeHourMinStr =Integer.parseInt(timeHourMin[1]) +" "+Integer.parseInt(timeHourMin[0]);
            // Literal replacement of the old "minute hour" text with the new one.
            item = item.replace(matcher.group(1)+" "+matcher.group(2),timeHourMinStr);
            String daysOfWeek = formatWeekData(nextDayOfWeekCount);
            // Includes "* * " and the closing quote so that only the weekday field is matched, not
            // digits in the command.
            item = item.replace("* * " + matcher.group(3) + "\"", "* * " + daysOfWeek + "\"");
            if (i<3){
                SleepBean sleepBean = sectionList.get(i);
                String regex = "[tT]\\d+";
                item = item.replaceFirst(regex, "T"+sleepBean.getValue());
            }else if (i == 3){
                // The end entry takes the third segment's temperature and also writes back the end
                // fields.
                SleepBean sleepBean = sectionList.get(2);
                String regex = "[tT]\\d+";
                item = item.replaceFirst(regex, "T"+sleepBean.getValue());
                endHour = Integer.parseInt(timeHourMin[0]);
                endMinute = Integer.parseInt(timeHourMin[1]);
            }
            // split removed the "]," separators, so they are added back before the sections are
            // joined.
            if (i<length-1){
                item +="],";
            }
            section[i] = item;
        }
        for (String i:section){
            sb.append(i);
        }
        return sb.toString();
    }

    /**
     * 获取取后一段开始时间比第一段开始时间多N天
     * @param leftBoundsContent 最后一段开始时间
     * @param rightBoundsContent 第一段开始时间
     */
    private int getNextDayCount(String leftBoundsContent,String rightBoundsContent){
        // Returns 1 when the first start (second argument) is at or after the given point (first
        // argument). With a first start of 23:00, 06:30 gives 1 and 23:30 gives 0. Text that is
        // not H:mm or HH:mm in 24-hour form gives 0.
        if (!timeRegex.matches(rightBoundsContent)||!timeRegex.matches(leftBoundsContent)){
            return 0;
        }
        String[] strings = rightBoundsContent.split(":");
        String[] strings1 = leftBoundsContent.split(":");
        try {
            int secondBegin = Integer.parseInt(strings[0])*60+Integer.parseInt(strings[1]);
            int thirdBegin = Integer.parseInt(strings1[0])*60+Integer.parseInt(strings1[1]);
            // Equal times also count as the next day, matching the <= checks in formatStringData.
            int nextDayCount = (secondBegin >= thirdBegin) ? 1:0;
            return nextDayCount;
        }catch (Exception e){
        }
        return 0;
    }

    /**
     * Copies values field by field; paramsEntity, sleepBeanList and the temperature bounds are not
     * copied. For P3, the string and segments are then rebuilt from the copied fields.
     */
    public void copy(ACSleepModeData data){
        this.isChange = data.isChange;
        this.isOpen = data.isOpen;
        this.startHour = data.startHour;
        this.startMinute = data.startMinute;
        this.endHour = data.endHour;
        this.endMinute = data.endMinute;
        this.isDelayClose = data.isDelayClose;
        this.deleteMinute = data.deleteMinute;
        this.cmdCode = data.cmdCode;
        this.originData = data.originData;
        this.oldData = data.oldData;
        // The lists are shared, not duplicated: later edits through either object show in both.
        this.weekList = data.weekList;
        this.tempList = data.tempList;
        this.currentMode = data.currentMode;
        this.currentSpeed = data.currentSpeed;
        this.isP3Device = data.isP3Device;
        this.isSwipeFanOpen = data.isSwipeFanOpen;
        this.isOpenLight = data.isOpenLight;
        this.isSupportSpeeds = data.isSupportSpeeds;
        this.isSupportSwipeFan = data.isSupportSwipeFan;
        this.isSupportBoardLight = data.isSupportBoardLight;
        if (this.isP3Device){
            formatStringData();
            parseOriginData2SleepMode(this.originData);
        }
    }

    /**
     * The first call only records a JSON snapshot of the segments. Later calls set isChange to
     * whether the segments differ from the last snapshot and then take a new snapshot, so an
     * unchanged call clears a flag set by other setters.
     */
    public void changeTempData(){
        String tempString = JSON.toJSONString(sleepBeanList);
        if (TextUtils.isEmpty(sleepBeanListOldStr)){
            sleepBeanListOldStr =tempString;
        }else {
            isChange = !sleepBeanListOldStr.equals(tempString);
            sleepBeanListOldStr =tempString;
        }
    }
    //P3命令checkbox

    public ArrayList<SleepBean> getSleepBeanList() {
        return sleepBeanList;
    }

    /**
     * Matches one point section. Group 1 is the minute, group 2 the hour, group 3 the
     * comma-separated weekdays, and group 5 the underscore-separated command, such as M0_T26_S1 or
     * P1. The leading part absorbs the opening brackets and flag of the first section.
     */
    @Language("RegExp")
    public String regexForSleepData = "\\[*\\d*,*\\[\"(\\d+) (\\d+) \\* \\* ((\\d,*)+)\",\"((\\w\\d+_*)+)\"";
    /**
     * Field initializers run before any constructor body, so this is ready when a constructor
     * reaches the parsing code despite its place in the file.
     */
    public java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(regexForSleepData);

    /**
     * Reads each letter-prefixed segment of a P3 command into the matching field. For
     * M2_T25_S1_D0_L1 that gives mode 2, temperature 25, speed 1, swipe fan on and light on.
     * Temperatures are clamped like the legacy ones.
     */
    private void updateCmd4P3(String[] strings, int index) {
        String cmdString = strings[index];
        if (TextUtils.isEmpty(cmdString)) {
            return;
        }
        String dataArray[] = cmdString.split("_");
        for (String d1 : dataArray) {
            // The checks test whether the segment contains a letter, not just whether it starts
            // with one, and the number is read after the first character.
            if (d1.contains("M")) {
                currentMode = Integer.parseInt(d1.substring(1));
            }
            if (d1.contains("T")) {
                tempList.add(adjustTemperature(Integer.parseInt(d1.substring(1))));
            }
            if (d1.contains("S")) {
                currentSpeed = Integer.parseInt(d1.substring(1));
            }
            if (d1.contains("D")) {
                isSwipeFanOpen = Integer.parseInt(d1.substring(1)) == 0;
            }
            if (d1.contains("L")) {
                isOpenLight = Integer.parseInt(d1.substring(1)) != 0;
            }
        }
    }

    public static final int END_BEGIN_MIN_TIME_P3 = 3*30; //90
    //P3命令checkbox
}
