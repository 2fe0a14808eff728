package com.evririo.aqara.device.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;

import app.camera.p2p.DeviceModelUtils;
import app.device.util2.DateUtils3;

/**
 * Gateway device that maps its FM radio and tone volume status keys onto typed fields.
 */
public class DeviceGatewayEntity extends BaseDeviceEntity {
    public static final String PROP_ALARM_INDEX = "alarm_bell_index";
    public static final String PROP_ALARM_STATUS = "alarm_status";
    public static final String PROP_ALARM_VOL = "alarm_bell_volume";
    public static final String PROP_BUTTON_PRESS = "button_press";
    public static final String PROP_DELETION_SETTING = "gateway_deletion_setting";
    /**
     * FM keys use dotted identifiers where the other keys use names.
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

    public void initAttr() {
        super.initAttr();
    }

    public void setAlarmIndex(int alarmIndex2) {
        this.alarmIndex = alarmIndex2;
    }

    public void setAlarmStatus(int alarmStatus2) {
        this.alarmStatus = alarmStatus2;
    }

    public void setAlarmTimeDelay(int alarmTimeDelay2) {
        this.alarmTimeDelay = alarmTimeDelay2;
    }

    public void setAlarmVolume(int alarmVolume2) {
        this.alarmVolume = alarmVolume2;
    }

    public void setArmingChangeTime(int armingChangeTime2) {
        this.armingChangeTime = armingChangeTime2;
    }

    public void setArmingDelay(int armingDelay2) {
        this.armingDelay = armingDelay2;
    }

    public void setArmingStatus(int armingStatus2) {
        this.armingStatus = armingStatus2;
    }

    public void setClockBellIndex(int clockBellIndex2) {
        this.clockBellIndex = clockBellIndex2;
    }

    public void setClockStatus(int clockStatus2) {
        this.clockStatus = clockStatus2;
    }

    public void setClockVolume(int clockVolume2) {
        this.clockVolume = clockVolume2;
    }

    public void setCorridorLightBright(int corridorLightBright2) {
        this.corridorLightBright = corridorLightBright2;
    }

    public void setCorridorLightColor(int corridorLightColor2) {
        this.corridorLightColor = corridorLightColor2;
    }

    public void setCorridorLightStatus(int corridorLightStatus2) {
        this.corridorLightStatus = corridorLightStatus2;
    }

    public void setDoorbellIndex(int doorbellIndex2) {
        this.doorbellIndex = doorbellIndex2;
    }

    public void setDoorbellStatus(int doorbellStatus2) {
        this.doorbellStatus = doorbellStatus2;
    }

    public void setDoorbellVolume(int doorbellVolume2) {
        this.doorbellVolume = doorbellVolume2;
    }

    public void setFmEntity(FMRadioItemEntity fMRadioItemEntity) {
        this.fmEntity = fMRadioItemEntity;
    }

    public void setFmVolume(int fmVolume2) {
        this.fmVolume = fmVolume2;
    }

    public void setIllumination(int illumination2) {
        this.illumination = illumination2;
    }

    public void setMusicIndex(int musicIndex2) {
        this.musicIndex = musicIndex2;
    }

    public void setMusicVolume(int musicVolume2) {
        this.musicVolume = musicVolume2;
    }

    public void setSomeoneIn(int someoneIn2) {
        this.someoneIn = someoneIn2;
    }

    public void setSystemVolume(int systemVolume2) {
        this.systemVolume = systemVolume2;
    }

    public void setZigbeeChannel(String zigbeeChannel) {
        this.zigbeeChannel = zigbeeChannel;
    }

    public String toStringPart() {
        return ", fmEntity=" + JSON.toJSONString(this.fmEntity) + ", fmVolume=" + this.fmVolume;
    }

    /**
     * Parses the base status first, then reads FM fields from deviceStatusMap.
     */
    public void updatePropFromJSONStr(String str) {
        super.updatePropFromJSONStr(str);
        String str2 = this.deviceStatusMap.get(PROP_FM_STATUS);
        // FM state is rebuilt only when a status is present; the volume is parsed only when
        // numeric, otherwise the previous value stays.
        if (str2 != null) {
            String fmVol = this.deviceStatusMap.get(PROP_FM_VOLUME);
            if (DateUtils3.isNumeric(fmVol)) {
                this.fmVolume = Integer.parseInt(fmVol);
            }
            this.fmEntity = new FMRadioItemEntity();
            // Only the status "1" counts as playing.
            this.fmEntity.setPlaying(str2.equals("1"));
            this.fmEntity.setChannelId(this.deviceStatusMap.get(PROP_FM_CHANNEL_ID));
            this.fmEntity.setUrl(this.deviceStatusMap.get(PROP_FM_PLAY_URL));
        }
        String str3 = this.deviceStatusMap.get(PROP_TONE_VOLUME);
        // Tone volume is parsed only when numeric, otherwise the previous value stays.
        if (DateUtils3.isNumeric(str3)) {
            this.systemVolume = Integer.parseInt(str3);
        }
    }

    /**
     * This constructor does not set propList; only the no-argument one does.
     */
    public DeviceGatewayEntity(Context context, String s) {
        super();
        this.model = s;
        deviceName = DeviceModelUtils.resolveModel(context, s);
    }

    public DeviceGatewayEntity() {
        super();
        // Replaces the inherited property list with the FM and tone keys that
        // updatePropFromJSONStr reads.
        this.propList.clear();
        this.propList.add(PROP_FM_CHANNEL_ID);
        this.propList.add(PROP_FM_VOLUME);
        this.propList.add(PROP_FM_STATUS);
        this.propList.add(PROP_FM_PLAY_URL);
        this.propList.add(PROP_TONE_VOLUME);

    }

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
