/*
 * Gateway device model built on BaseDeviceEntity, holding alarm, arming, clock, doorbell, corridor
 * light, FM radio, music and volume settings as plain int fields plus a ZigBee channel string. The
 * no-argument constructor replaces the base property list with the FM keys and the system volume
 * key. updatePropFromJSONStr reads those same keys back out of deviceStatusMap after the base
 * class has handled the JSON. Within this class, only the FM entity, FM volume and system volume
 * are derived from status data; every other field changes through its setter or by direct
 * assignment.
 */
package com.evririo.aqara.device.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;

import app.camera.p2p.DeviceModelUtils;
import app.device.util2.DateUtils3;

public class DeviceGatewayEntity extends BaseDeviceEntity {
    public static final String PROP_ALARM_INDEX = "alarm_bell_index";
    public static final String PROP_ALARM_STATUS = "alarm_status";
    public static final String PROP_ALARM_VOL = "alarm_bell_volume";
    public static final String PROP_BUTTON_PRESS = "button_press";
    public static final String PROP_DELETION_SETTING = "gateway_deletion_setting";
    /**
     * The FM keys are dotted identifiers rather than names. The no-argument constructor requests
     * them, and updatePropFromJSONStr looks them up in deviceStatusMap.
     */
    public static final String PROP_FM_PLAY_URL = "14.12.85";
    public static final String PROP_FM_STATUS = "14.4.111";
    public static final String PROP_FM_VOLUME = "14.4.1000";
    public static final String PROP_MUSIC_INDEX = "music_index";
    public static final String PROP_MUSIC_STATUS = "music_status";
    public static final String PROP_MUSIC_VOL = "music_volume";
    public static final String PROP_NIHGHT_LIGHT_ARGB = "argb_value";
    public static final String PROP_NIHGHT_LIGHT_BRIGHT = "brightness_level";
    public static final String PROP_NIHGHT_LIGHT_STATUS = "corridor_light_status";
    public static final String PROP_TONE_VOLUME = "system_volume";
    public static final String PROP_FM_CHANNEL_ID = "14.4.85";
    /**
     * Plain state fields that default to 0 until a setter or caller assigns them.
     */
    public int alarmIndex;
    public int alarmStatus;
    public int alarmTimeDelay;
    public int alarmVolume;
    public int armingChangeTime;
    public int armingDelay;
    public int armingStatus;
    public int clockBellIndex;
    public int clockStatus;
    public int clockVolume;
    public int corridorLightBright;
    public int corridorLightColor;
    public int corridorLightStatus;
    public int doorbellIndex;
    public int doorbellStatus;
    public int doorbellVolume;
    /**
     * Starts as an empty entity. Each FM status handled by updatePropFromJSONStr replaces the
     * object rather than changing it, so references held elsewhere keep the old state.
     */
    public FMRadioItemEntity fmEntity = new FMRadioItemEntity();
    public int fmVolume;
    public int illumination;
    public int musicIndex;
    public int musicVolume;
    public int someoneIn;
    public int systemVolume;
    public String zigbeeChannel;

    public int getAlarmIndex() {
        return this.alarmIndex;
    }

    public int getAlarmStatus() {
        return this.alarmStatus;
    }

    public int getAlarmTimeDelay() {
        return this.alarmTimeDelay;
    }

    public int getAlarmVolume() {
        return this.alarmVolume;
    }

    public int getArmingChangeTime() {
        return this.armingChangeTime;
    }

    public int getArmingDelay() {
        return this.armingDelay;
    }

    public int getArmingStatus() {
        return this.armingStatus;
    }

    public int getClockBellIndex() {
        return this.clockBellIndex;
    }

    public int getClockStatus() {
        return this.clockStatus;
    }

    public int getClockVolume() {
        return this.clockVolume;
    }

    public int getCorridorLightBright() {
        return this.corridorLightBright;
    }

    public int getCorridorLightColor() {
        return this.corridorLightColor;
    }

    public int getCorridorLightStatus() {
        return this.corridorLightStatus;
    }

    public int getDoorbellIndex() {
        return this.doorbellIndex;
    }

    public int getDoorbellStatus() {
        return this.doorbellStatus;
    }

    public int getDoorbellVolume() {
        return this.doorbellVolume;
    }

    public FMRadioItemEntity getFmEntity() {
        return this.fmEntity;
    }

    public int getFmVolume() {
        return this.fmVolume;
    }

    public int getIllumination() {
        return this.illumination;
    }

    public int getMusicIndex() {
        return this.musicIndex;
    }

    public int getMusicVolume() {
        return this.musicVolume;
    }

    public int getSomeoneIn() {
        return this.someoneIn;
    }

    public int getSystemVolume() {
        return this.systemVolume;
    }

    public String getZigbeeChannel() {
        return this.zigbeeChannel;
    }

    /**
     * Adds nothing beyond the base initialization.
     */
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

    public void setFmEntity(FMRadioItemEntity fMRadioItemEntity) {
        this.fmEntity = fMRadioItemEntity;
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

    /**
     * Appends the FM entity as JSON plus the FM volume, with a leading comma so the text can
     * follow other fields in a longer description.
     */
    public String toStringPart() {
        return ", fmEntity=" + JSON.toJSONString(this.fmEntity) + ", fmVolume=" + this.fmVolume;
    }

    public void updatePropFromJSONStr(String json) {
        // The base call runs first. The values below are then read from deviceStatusMap as it
        // stands after that call.
        super.updatePropFromJSONStr(json);
        String fmStatus = this.deviceStatusMap.get(PROP_FM_STATUS);
        // FM state is rebuilt only when a status is present; the volume is parsed only when
        // numeric, otherwise the previous value stays.
        if (fmStatus != null) {
            String fmVol = this.deviceStatusMap.get(PROP_FM_VOLUME);
            if (DateUtils3.isNumeric(fmVol)) {
                this.fmVolume = Integer.parseInt(fmVol);
            }
            this.fmEntity = new FMRadioItemEntity();
            // Only the exact string "1" counts as playing; any other status, such as "0" or
            // "true", means stopped.
            this.fmEntity.setPlaying(fmStatus.equals("1"));
            // Channel id and play URL are copied exactly as found in the status map, with no
            // check.
            this.fmEntity.setChannelId(this.deviceStatusMap.get(PROP_FM_CHANNEL_ID));
            this.fmEntity.setUrl(this.deviceStatusMap.get(PROP_FM_PLAY_URL));
        }
        // System volume is handled independently of the FM status. For example, "35" sets 35,
        // while a value that isNumeric rejects keeps the previous one.
        String toneVolume = this.deviceStatusMap.get(PROP_TONE_VOLUME);
        if (DateUtils3.isNumeric(toneVolume)) {
            this.systemVolume = Integer.parseInt(toneVolume);
        }
    }

    /**
     * Stores the model and resolves a device name from it. Unlike the no-argument constructor,
     * this keeps whatever property list the base constructor built.
     */
    public DeviceGatewayEntity(Context context, String s) {
        super();
        this.model = s;
        deviceName = DeviceModelUtils.resolveModel(context, s);
    }

    public DeviceGatewayEntity() {
        super();
        // The base list is cleared first so that only the five keys below are requested for this
        // gateway.
        this.propList.clear();
        this.propList.add(PROP_FM_CHANNEL_ID);
        this.propList.add(PROP_FM_VOLUME);
        this.propList.add(PROP_FM_STATUS);
        this.propList.add(PROP_FM_PLAY_URL);
        this.propList.add(PROP_TONE_VOLUME);

    }

    /**
     * Names eight kinds of gateway; this class itself never reads or sets one.
     */
    public enum GatewayType {
        DefaultGateway,
        AcGateway,
        DongleGateway,
        CameraGateway,
        PlugGateway,
        HomeKitGateway,
        MultiGateway,
        APGateway
    }
}
