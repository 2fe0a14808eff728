/*
 * Holds one step of a light queue as a Parcelable: brightness, duration and transition time as
 * strings, plus a color given as an xy value, an rgb int, or a color temperature stored as kelvins
 * or a percentage. The getters resolve the color with fallbacks, using -1 and Integer.MIN_VALUE as
 * unset markers. They also format the millisecond strings as minutes, seconds and tenths.
 * writeToParcel and the Parcel constructor must list the same fields in the same order.
 */
package com.evririo.aqara.device.devicepage.subdevice.light.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import app.rallator.codec.ColorUtils;
import app.device.util2.DateUtils3;

public class LightQueueEntity implements Parcelable {

    public static final int DEFAULT_RGB = Color.parseColor("#289CF6");

    // 2700 - 6500
    public static final int MIN_KELVINS = 2700;   // 最少开尔文值
    public static final int MAX_KELVINS = 6500;   // 最大开尔文值
    public static final int DEFAULT_TEMP_PERCENT = 50;   // 默认温度百分比

    public String light_level;  // 亮度
    public String duration; // 持续时间（毫秒）
    public String transition_time;  // 过渡时间（毫秒）

    public boolean isOpen;   // 当前分组是否开启
    public boolean isShowBottomLine;  // 是否显示底部分割线

    public int kelvins ;
    public int colorTemperature  ;   // 色温百分比（方便调节）


    public long xy = -1;  // xy值

    public int rgb = Integer.MIN_VALUE;  // rgb值


    /**
     * Maps kelvins linearly onto 0–100 over the 2700–6500 range and truncates: 4600 gives 1900 /
     * 3800 * 100 = 50, while an unset 0 gives -71.
     */
    public int getColorTemperature() {
        // 返回色温百分比
        return (int) (((kelvins - MIN_KELVINS) * 1.0f / (MAX_KELVINS - MIN_KELVINS) * 100));
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Splits milliseconds into minutes, seconds and tenths. For example, 75250 gives ms 250, ss
     * 75, sss 15 and mm 1, so the result is formatTimeUnit(1) + ":" + formatTimeUnit(15) + ".2",
     * and anything below a tenth is dropped.
     */
    private String time2mmss_sss(int duration) {
        int ms = duration % 1000;
        int ss = duration / 1000;

        int sss = ss % 60;
        int mm = ss / 60;
        return DateUtils3.formatTimeUnit(mm) + ":" + DateUtils3.formatTimeUnit(sss) + "." + ms / 100;
    }

    public String getDurationStr() {
        int duration = 0;
        // A null or non-numeric string makes Integer.valueOf throw, which is swallowed, so the
        // text for zero is returned.
        try {
            duration = Integer.valueOf(this.duration);
        } catch (Exception e) {
        }
        return time2mmss_sss(duration);
    }

    public String getIntervalStr() {
        int interval = 0;
        try {
            interval = Integer.valueOf(this.transition_time);
        } catch (Exception e) {
        }
        return time2mmss_sss(interval);
    }


    public int getKelvins() {
        // 如果开尔文是0 但是色温百分比是常规值 通过百分比换算一波 开尔文值,后续值都是开尔文值
        if (kelvins == 0 && colorTemperature >= 0){
            return (int)(MIN_KELVINS + (float) colorTemperature /100 * (MAX_KELVINS-MIN_KELVINS));
        }
        return kelvins;
    }

    public String getLight_level() {
        return light_level;
    }

    public int getRgb() {
        return rgb;
    }

    /**
     * Picks the display color in this order: xy when not negative, then rgb when it differs from
     * the Integer.MIN_VALUE marker, else DEFAULT_RGB.
     */
    public int getRgbByXy(){
        if (xy >= 0){
            return ColorUtils.toColor(xy, 1.0f);
        }
        if (rgb > Integer.MIN_VALUE){
            return rgb;
        }
        return DEFAULT_RGB;

    }

    public String getTransition_time() {
        return transition_time;
    }

    public long getXy() {
        return xy;
    }

    public boolean isOpen() {

        return isOpen;
    }

    public boolean isShowBottomLine() {
        return isShowBottomLine;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setKelvins(int kelvins) {
        this.kelvins = kelvins;
    }

    public void setLight_level(String light_level) {
        this.light_level = light_level;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        isShowBottomLine = showBottomLine;
    }

    public void setTransition_time(String transition_time) {
        this.transition_time = transition_time;
    }

    public void setXy(long xy) {
        this.xy = xy;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isOpen and isShowBottomLine are not written, so an instance read back from a parcel has both
     * set to false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.light_level);
        dest.writeString(this.duration);
        dest.writeString(this.transition_time);
        dest.writeInt(this.colorTemperature);
        dest.writeLong(this.xy);
        dest.writeInt(this.kelvins);
        dest.writeInt(this.rgb);
    }

    public LightQueueEntity() {
    }

    public LightQueueEntity(Parcel in) {
        this.light_level = in.readString();
        this.duration = in.readString();
        this.transition_time = in.readString();
        this.colorTemperature = in.readInt();
        this.xy = in.readLong();
        this.kelvins = in.readInt();
        this.rgb = in.readInt();
    }

    public static final Parcelable.Creator<LightQueueEntity> CREATOR = new Parcelable.Creator<LightQueueEntity>() {
        @Override
        public LightQueueEntity createFromParcel(Parcel source) {
            return new LightQueueEntity(source);
        }

        @Override
        public LightQueueEntity[] newArray(int size) {
            return new LightQueueEntity[size];
        }
    };
}
