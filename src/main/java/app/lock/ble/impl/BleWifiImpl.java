package app.lock.ble.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.lock.bean.BleWifiStatusEntity;
import com.evririo.aqara.device.lock.bean.WifiScanResultEntity;
import com.evririo.aqara.device.lock.utils.TlvEntity;

import java.util.List;

import app.logging.Logger;
import app.ble2.BleUtilsKt;
import app.lock.cmd.LongCommandGroup;
import app.lock.cmd.RecordCommandGroup;
import app.lock.cmd.SystemCmds;
import app.device.lock.push.LockBleManager;
import app.device.lock.util.ParseUtils;
import app.device.lock.util.TlvParser;

import kotlin.Metadata;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

@Metadata(bv = {1, 0, 3}, d1 = {"\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0012\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\f\u0018\0 &2\u00020\u0001:\u0001&B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bJ\u000e\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fJ\u000e\u0010\r\u001a\u00020\u000e2\u0006\u0010\u0007\u001a\u00020\bJ\u000e\u0010\u000f\u001a\u00020\u00062\u0006\u0010\u0010\u001a\u00020\fJ\u000e\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0007\u001a\u00020\bJ\u000e\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0010\u001a\u00020\fJ\u0006\u0010\u0015\u001a\u00020\nJ\u000e\u0010\u0016\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bJ\u0006\u0010\u0017\u001a\u00020\nJ\u0006\u0010\u0018\u001a\u00020\nJ\u0014\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u001b0\u001a2\u0006\u0010\u0010\u001a\u00020\fJ\u0006\u0010\u001c\u001a\u00020\nJ\u0006\u0010\u001d\u001a\u00020\nJ\u0006\u0010\u001e\u001a\u00020\nJ\u000e\u0010\u001f\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fJ\u000e\u0010 \u001a\u00020\n2\u0006\u0010!\u001a\u00020\u000eJ\u000e\u0010\"\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fJ\u0006\u0010#\u001a\u00020\nJ\u0006\u0010$\u001a\u00020\nJ\u0006\u0010%\u001a\u00020\n\u00a8\u0006'"}, d2 = {"Lcom/evririo/aqara/device/lock/ble/impl/BleWifiImpl;", "Lcom/evririo/aqara/device/lock/ble/impl/BaseBleReqImpl;", "repo", "Lcom/evririo/aqara/device/lock/helper/LockRepository;", "(Lcom/evririo/aqara/device/lock/helper/LockRepository;)V", "conVertConfigZigBee", "", "dataEntity", "Lcom/drabevan/blelibrary/ble/ReceiveDataEntity;", "configZigBeeInfo", "", "byteArray", "", "convertInstallCode", "", "convertWifiEnableUpload", "data", "convertWifiStatus", "Lcom/evririo/aqara/device/lock/bean/BleWifiStatusEntity;", "convertZigBeeBindStatus", "", "getInstallCode", "getWifiEnableStatus", "getWifiInfo", "getWifiList", "getWifiListReport", "", "Lcom/evririo/aqara/device/lock/bean/WifiScanResultEntity;", "getWifiStatus", "getZigbeeStatus", "readOtaStatus", "sendFirmwareUrl", "sendWifiContent", "wifiJson", "setOta", "setWifiAp", "stopZigBeeconnect", "zigBeeReconnect", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class BleWifiImpl extends BaseBleReq {
    @NotNull
    public static final String AP_LIST_KEY = "AP list";
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_ERROR = -2;
    public static final int STATUS_OK = 0;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 2;
    public static final Companion Companion = new Companion(null);

    public BleWifiImpl(@NotNull LockBleManager repo) {
        super(repo);
        Intrinsics.checkNotNullParameter(repo, "repo");
    }

    public final boolean conVertConfigZigBee(@NotNull ReceiveDataEntity dataEntity) {
        Intrinsics.checkNotNullParameter(dataEntity, "dataEntity");
        return dataEntity.getStatus() == 0;
    }

    public final boolean getWifiEnableStatus(@NotNull ReceiveDataEntity dataEntity) {
        Intrinsics.checkNotNullParameter(dataEntity, "dataEntity");
        return dataEntity.getStatus() == 0 && dataEntity.getData()[0] == 0;
    }

    public final int convertZigBeeBindStatus(@NotNull byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (!(data.length == 0)) {
            return data[0];
        }
        return -1;
    }

    @NotNull
    public final BleWifiStatusEntity convertWifiStatus(@NotNull ReceiveDataEntity dataEntity) {
        BleWifiStatusEntity entity;
        Intrinsics.checkNotNullParameter(dataEntity, "dataEntity");
        try {
            String json = ParseUtils.INSTANCE.extractJsonObject(dataEntity.getData());
            BleUtilsKt.logDefault(json, null, 1, null);
            Object parsed = JSON.parseObject(json, BleWifiStatusEntity.class);
            Intrinsics.checkNotNullExpressionValue(parsed, "JSON.parseObject(json, B\u2026StatusEntity::class.java)");
            entity = (BleWifiStatusEntity) parsed;
        } catch (Exception exception) {
            Logger.error(exception);
            entity = new BleWifiStatusEntity();
        }
        return entity;
    }

    @NotNull
    public final List<WifiScanResultEntity> getWifiListReport(@NotNull byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        try {
            String json = ParseUtils.INSTANCE.extractJsonObject(data);
            if (TextUtils.isEmpty(json)) {
                return CollectionsKt.emptyList();
            }
            String string = JSON.parseObject(json).getString(AP_LIST_KEY);
            Intrinsics.checkNotNullExpressionValue(string, "json");
            BleUtilsKt.logDefault(string, null, 1, null);
            List list = JSON.parseArray(string, WifiScanResultEntity.class);
            Intrinsics.checkNotNullExpressionValue(list, "JSON.parseArray(json, Wi\u2026ResultEntity::class.java)");
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return CollectionsKt.emptyList();
        }
    }

    public final void sendFirmwareUrl(@NotNull byte[] byteArray) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        getRepo().sendCommandDefault(byteArray, LongCommandGroup.INSTANCE.getDeleteUserCmd());
    }

    public final void getWifiInfo() {
        getRepo().sendCommandDefault(new byte[0], RecordCommandGroup.INSTANCE.getRecordRangeCmd());
    }

    public final void getInstallCode() {
        getRepo().sendCommandDefault(new byte[0], RecordCommandGroup.INSTANCE.getRecordTailCmd());
    }

    public final void getWifiList() {
        getRepo().sendCommandDefault(new byte[0], RecordCommandGroup.INSTANCE.getRecordHeadCmd());
    }

    public final void setOta(@NotNull byte[] byteArray) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        getRepo().sendCommandDefault(byteArray, RecordCommandGroup.INSTANCE.getRecordStatusCmd());
    }

    public final void getWifiStatus() {
        getRepo().sendCommandDefault(new byte[0], SystemCmds.INSTANCE.getWifiStatusCmd());
    }

    public final void readOtaStatus() {
        getRepo().sendCommandDefault(new byte[0], SystemCmds.INSTANCE.getReadOtaStatusCmd());
    }

    public final void getZigbeeStatus() {
        getRepo().sendCommandDefault(new byte[0], SystemCmds.INSTANCE.getZigbeeStatusCmd());
    }

    public final void zigBeeReconnect() {
        getRepo().sendCommandDefault(new byte[0], SystemCmds.INSTANCE.getZigBeeReconnectCmd());
    }

    public final void stopZigBeeconnect() {
        getRepo().sendCommandDefault(new byte[0], SystemCmds.INSTANCE.getStopZigBeeConnectCmd());
    }

    public final void setWifiAp() {
        getRepo().sendCommandDefault(new byte[0], SystemCmds.INSTANCE.getSetWifiApCmd());
    }

    public final boolean convertWifiEnableUpload(@NotNull byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return data[0] == 0;
    }

    public final void sendWifiContent(@NotNull String wifiJson) {
        Intrinsics.checkNotNullParameter(wifiJson, "wifiJson");
        LockBleManager repo = getRepo();
        byte[] bytes = wifiJson.getBytes(kotlin.text.Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        repo.sendCommandDefault(bytes, LongCommandGroup.INSTANCE.getSyncTimeCmd());
    }

    @NotNull
    public final String convertInstallCode(@NotNull ReceiveDataEntity dataEntity) {
        Intrinsics.checkNotNullParameter(dataEntity, "dataEntity");
        List<TlvEntity> tlvs = TlvParser.parseTlvs(dataEntity.getData(), 0);
        if (tlvs.size() <= 0) {
            return "";
        }
        String hex = Hex.toHexString(tlvs.get(0).getContent());
        Intrinsics.checkNotNullExpressionValue(hex, "Hex.toHexString(datas[0].content)");
        return hex;
    }

    public final void configZigBeeInfo(@NotNull byte[] byteArray) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        getRepo().sendCommandDefault(byteArray, SystemCmds.INSTANCE.getConfigZigBeeCmd());
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public Companion() {
        }
    }
}
