/*
 * Holds a gateway device's settings as int and String fields (volumes, ring indexes, alarm,
 * arming, corridor light and illumination) and adds to BaseDeviceEntity a fixed list of property
 * keys plus parsing of the tone volume. The no-argument constructor swaps the inherited propList
 * for five keys: FM channel, FM volume, FM status, FM play URL and system volume. After
 * updatePropFromJSONStr lets the base class run, this class reads the system_volume entry from
 * deviceStatusMap into systemVolume; the other fields change only through their setters here.
 */
package com.drabevan.module.camera.lg.entity;

import android.content.Context;

import app.device.util2.DateUtils3;

public class DeviceGatewayEntity extends BaseDeviceEntity {
    public enum GatewayType {
        DefaultGateway,

        AcGateway,

        DongleGateway,

        CameraGateway,

        PlugGateway,

        HomeKitGateway,

        MultiGateway,

        DQ1,

    }

    /**
     * Property keys placed in propList by the no-argument constructor; PROP_TONE_VOLUME is also
     * the deviceStatusMap lookup key in updatePropFromJSONStr.
     */
    public final static String PROP_FM_PLAY_URL        = "14.12.85";
    public final static String PROP_FM_CHANNEL_ID      = "14.4.85";
    public final static String PROP_TONE_VOLUME        = "system_volume";

    /**
     * Of these volume fields, only systemVolume is filled from device status in this class; the
     * rest are set only through their setters.
     */
    public int fmVolume;
    public int alarmVolume;
    public int musicVolume;
    public int clockVolume;
    public int doorbellVolume;
    public int systemVolume;
    public String zigbeeChannel;

    public final static String PROP_FM_STATUS          = "14.4.111";

    public final static String PROP_FM_VOLUME          = "14.4.1000";

    /**
     * Music, alarm, button and night-light keys are declared here but, unlike the FM and tone
     * keys, are not placed in propList by the constructor.
     */
    public final static String PROP_MUSIC_STATUS       = "music_status";

    public final static String PROP_MUSIC_VOL          = "music_volume";

    public final static String PROP_MUSIC_INDEX        = "music_index";
    public          int        musicIndex;

    public          int        doorbellStatus;

    public          int        doorbellIndex;


    public final static String PROP_ALARM_STATUS = "alarm_status";
    public int alarmStatus;


    public final static String PROP_ALARM_INDEX  = "alarm_bell_index";
    public int alarmIndex;

    public final static String PROP_ALARM_VOL = "alarm_bell_volume";


    public int clockStatus;

    public int clockBellIndex;


    public int someoneIn;


    public int armingStatus;


    public int armingChangeTime;



    public final static String PROP_BUTTON_PRESS = "button_press";

    public static final String PROP_NIHGHT_LIGHT_STATUS = "corridor_light_status";
    public int corridorLightStatus;

    public static final String PROP_NIHGHT_LIGHT_ARGB = "argb_value";
    public int corridorLightBright;


    public static final String PROP_NIHGHT_LIGHT_BRIGHT = "brightness_level";
    public int corridorLightColor;


    public int armingDelay;

    public int alarmTimeDelay;

    public int                 illumination;


    /**
     * Calls the base constructor, then clears whatever propList it holds and registers the five FM
     * and tone keys in a fixed order, so this gateway's property list is exactly these entries.
     */
    public DeviceGatewayEntity() {
        super();
        propList.clear();
        propList.add(PROP_FM_CHANNEL_ID);
        propList.add(PROP_FM_VOLUME);
        propList.add(PROP_FM_STATUS);
        propList.add(PROP_FM_PLAY_URL);
        propList.add(PROP_TONE_VOLUME);
    }

    /**
     * Sets only model; the implicit base constructor still runs, but propList is not reset to the
     * gateway keys as in the no-argument constructor.
     */
    public DeviceGatewayEntity(Context context, String modelStr) {
        this.model = modelStr;
    }

    public int getAlarmIndex() {
        return alarmIndex;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public int getAlarmTimeDelay() {
        return alarmTimeDelay;
    }

    public int getAlarmVolume() {
        return alarmVolume;
    }

    public int getArmingChangeTime() {
        return armingChangeTime;
    }

    public int getArmingDelay() {
        return armingDelay;
    }

    public int getArmingStatus() {
        return armingStatus;
    }

    public int getClockBellIndex() {
        return clockBellIndex;
    }

    public int getClockStatus() {
        return clockStatus;
    }

    public int getClockVolume() {
        return clockVolume;
    }

    public int getCorridorLightBright() {
        return corridorLightBright;
    }

    public int getCorridorLightColor() {
        return corridorLightColor;
    }

    public int getCorridorLightStatus() {
        return corridorLightStatus;
    }

    public int getDoorbellIndex() {
        return doorbellIndex;
    }

    public int getDoorbellStatus() {
        return doorbellStatus;
    }

    public int getDoorbellVolume() {
        return doorbellVolume;
    }

    public int getFmVolume() {
        return fmVolume;
    }

    public int getIllumination() {
        return illumination;
    }

    public int getMusicIndex() {
        return musicIndex;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    public int getSomeoneIn() {
        return someoneIn;
    }

    public int getSystemVolume() {
        return systemVolume;
    }

    public String getZigbeeChannel() {
        return zigbeeChannel;
    }

    /**
     * Defers entirely to the base class.
     */
    @Override
    public void initAttr() {
        super.initAttr();
    }

    public void setAlarmIndex(int alarmIndex) {
        this.alarmIndex = alarmIndex;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public void setAlarmTimeDelay(int alarmTimeDelay) {
        this.alarmTimeDelay = alarmTimeDelay;
    }

    public void setAlarmVolume(int alarmVolume) {
        this.alarmVolume = alarmVolume;
    }

    public void setArmingChangeTime(int armingChangeTime) {
        this.armingChangeTime = armingChangeTime;
    }

    public void setArmingDelay(int armingDelay) {
        this.armingDelay = armingDelay;
    }

    public void setArmingStatus(int armingStatus) {
        this.armingStatus = armingStatus;
    }

    public void setClockBellIndex(int clockBellIndex) {
        this.clockBellIndex = clockBellIndex;
    }

    public void setClockStatus(int clockStatus) {
        this.clockStatus = clockStatus;
    }

    public void setClockVolume(int clockVolume) {
        this.clockVolume = clockVolume;
    }

    public void setCorridorLightBright(int corridorLightBright) {
        this.corridorLightBright = corridorLightBright;
    }

    public void setCorridorLightColor(int corridorLightColor) {
        this.corridorLightColor = corridorLightColor;
    }

    public void setCorridorLightStatus(int corridorLightStatus) {
        this.corridorLightStatus = corridorLightStatus;
    }

    public void setDoorbellIndex(int doorbellIndex) {
        this.doorbellIndex = doorbellIndex;
    }

    public void setDoorbellStatus(int doorbellStatus) {
        this.doorbellStatus = doorbellStatus;
    }

    public void setDoorbellVolume(int doorbellVolume) {
        this.doorbellVolume = doorbellVolume;
    }

    public void setFmVolume(int fmVolume) {
        this.fmVolume = fmVolume;
    }

    public void setIllumination(int illumination) {
        this.illumination = illumination;
    }

    public void setMusicIndex(int musicIndex) {
        this.musicIndex = musicIndex;
    }

    public void setMusicVolume(int musicVolume) {
        this.musicVolume = musicVolume;
    }

    public void setSomeoneIn(int someoneIn) {
        this.someoneIn = someoneIn;
    }

    public void setSystemVolume(int systemVolume) {
        this.systemVolume = systemVolume;
    }

    public void setZigbeeChannel(String zigbeeChannel) {
        this.zigbeeChannel = zigbeeChannel;
    }

    @Override
    public void updatePropFromJSONStr(String model) {
        // The base call runs first; the tone volume is read from deviceStatusMap only after it
        // returns.
        super.updatePropFromJSONStr(model);
        String toneVOLStr = deviceStatusMap.get(PROP_TONE_VOLUME);
        // The text is parsed only when DateUtils3.isNumeric accepts it, e.g. "35" becomes 35;
        // otherwise systemVolume keeps its previous value.
        if (DateUtils3.isNumeric(toneVOLStr)) {
            systemVolume = Integer.parseInt(toneVOLStr);
        }
    }

}
