/*
 * Drives joining a lock to a ZigBee gateway over BLE and reports the outcome through
 * statusLiveData as 0 (success), 1 (failure) or 2 (retry). toAddDevice stores the ids. In replace
 * mode it sends a ZigBee config command directly; otherwise it asks the lock for its install code.
 * observerUpData routes BLE packets: the install code goes to the gateway through
 * startSubDeviceEnable, and on success getChannel reads the gateway's channel and pan id and sends
 * them to the lock. Bind status reports pass through setZigbeeStatusReport, which can fall back
 * from replace mode to the install-code path.
 */
package com.evririo.aqara.device.lock.ble;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.event.ZigBeeConnectEvent;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel;

import java.util.ArrayList;
import java.util.List;

import app.ble2.BleReportManager;
import app.device.util2.MainThreadCallback;
import app.api.requests.DeviceApi;
import app.api.requests.ResourceApi;
import app.device.DeviceRepository;
import app.lock.ble.impl.BleReqImpl;
import app.lock.cmd.LongCommandGroup;
import app.lock.cmd.SystemCmds;
import app.device.lock.util.ByteUtil;
import app.camera.p2p.CastHelper;
import app.log.Logger;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigZigbeeViewModel extends BaseLockViewModel {

    public static final int STATE_SUCCESS = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_RETRY = 2;//表示重试
    public static final Companion Companion = new Companion();
    /**
     * Read later by the asynchronous callbacks, so these hold empty strings until toAddDevice
     * runs.
     */
    public String mDid = "";
    public String mModel = "";
    public String mGatewayDid = "";
    /**
     * True while the replace flow is active. A retry or state 3 report clears it.
     */
    public boolean mIsReplace;

    public ConfigZigbeeViewModel() {
    }

    public final void toAddDevice(@NotNull final String lockDID, @NotNull String gatewayDid, @NotNull String model, boolean isReplace) {
        mGatewayDid = gatewayDid;
        mIsReplace = isReplace;
        mDid = lockDID;
        mModel = model;

        if (isReplace) {
            // Command 2 followed by three zero bytes (02 is an octal literal equal to 2). Unlike
            // the command built in getChannel, it carries no pan id or channel.
            byte[] cmd = new byte[]{02, 0, 0, 0};
            configeZigbee(cmd);
        } else {
            getInstallCode();
        }
    }

    public final void registerBleReports() {
        registerBleListener();
    }

    /**
     * Only a failure is surfaced, as status 1. A successful unbind posts nothing.
     */
    private void unBindGateway(String lockDID) {
        DeviceApi.unbindDevice(lockDID, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(@Nullable String response) {
            }

            @Override
            public void onFailedMain(int code, @NotNull String msg) {
                statusLiveData.postValue(1);
            }
        });
    }


    private void getInstallCode() {
        BleReqImpl.Companion.getInstance().getWifiImpl().getInstallCode();
    }

    public final void unregisterBleReports() {
        unregisterBleListener();
    }

    private void configeZigbee(byte[] sendCmd) {
        BleReqImpl.Companion.getInstance().getWifiImpl().configZigBeeInfo(sendCmd);
    }

    @NotNull
    public final MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    /**
     * Maps a decoded bind status. Status 0 also posts a ZigBeeConnectEvent carrying the gateway id
     * before publishing; status 1 just publishes.
     */
    private void setZigbeeStatusReport(int status) {
        switch (status) {
            case STATE_SUCCESS:
            case STATE_FAILED:
                if (status == 0) {
                    ZigBeeConnectEvent event = new ZigBeeConnectEvent();
                    event.gatewayDid = mGatewayDid;
                    event.bindSuccess().post();
                }
                statusLiveData.postValue(status);
                break;
            // Acts only in replace mode: it switches to the install-code path, clears the flag so
            // a second retry is ignored, and unbinds the lock's did.
            case STATE_RETRY:
                if (mIsReplace) {
                    getInstallCode();
                    mIsReplace = false;
                    unBindGateway(mDid);
                }
                break;
            // Reported as failure only in replace mode. Outside it, and for any other value,
            // nothing is posted.
            case 3:
                if (mIsReplace) {
                    statusLiveData.postValue(1);
                    mIsReplace = false;
                }
            default:
                break;
        }
    }

    /**
     * Both property keys are queried from the gateway only after it accepts the install code. A
     * rejection posts status 1.
     */
    private void startSubDeviceEnable(String installCode) {
        Logger.debug(new Object[]{"蓝牙获取的installCode的值是----" + installCode});
        final List<String> keys = new ArrayList();
        keys.add("device_zigbee_channel");
        keys.add("device_zigbee_panid");
        ResourceApi.startSubDeviceConnect(mGatewayDid, installCode, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(@Nullable String response) {

                getChannel(keys);
            }

            @Override
            public void onFailedMain(int code, @NotNull String msg) {
                statusLiveData.postValue(1);
            }
        });
    }

    private void getChannel(final List<String> keys) {
        DeviceRepository.getInstance().queryDeviceProps(mGatewayDid, keys)
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        try {
                            String channelStr = jsonObject.getString("device_zigbee_channel");
                            String panidStr = jsonObject.getString("device_zigbee_panid");
                            // A missing channel posts the retry value straight to observers,
                            // bypassing setZigbeeStatusReport, so no replace-mode switch happens
                            // here.
                            if (TextUtils.isEmpty(channelStr)) {
                                statusLiveData.postValue(ConfigZigbeeViewModel.STATE_RETRY);
                            } else {
                                // Only the channel's low eight bits are sent, so "15" becomes 0x0F
                                // in cmd[3]. A non-numeric value throws, is caught below, and no
                                // status is posted.
                                int channelInt = Integer.parseInt(channelStr);
                                ByteUtil.longToBytes((long) channelInt);
                                // 配置命令: 1, panid(2字节), 信道
                                byte[] cmd = new byte[]{01, 0, 0, (byte) channelInt};
                                // Without a pan id, both pan bytes stay zero.
                                if (TextUtils.isEmpty(panidStr)) {
                                    cmd[1] = 0;
                                    cmd[2] = 0;
                                } else if (CastHelper.isAqhmGatewayEmptySafe(mModel)) {
                                    // For models accepted by CastHelper.isAqhmGatewayEmptySafe,
                                    // the pan id is parsed as hex. The first decoded byte goes
                                    // into cmd[2] and the second into cmd[1].
                                    byte[] panId = ByteUtil.hexStringToBytes(panidStr);
                                    cmd[2] = panId[0];
                                    cmd[1] = panId[1];
                                } else {
                                    // Otherwise the pan id is decimal text, and the two bytes from
                                    // intToBytesLittle2 go in order into cmd[1] and cmd[2].
                                    byte[] panId = ByteUtil.intToBytesLittle2(Integer.parseInt(panidStr));
                                    cmd[1] = panId[0];
                                    cmd[2] = panId[1];
                                }
                                configeZigbee(cmd);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, ErrorConsumer.INSTANCE);
    }

    public final void stopZigbeeConnect() {
        BleReqImpl.Companion.getInstance().getWifiImpl().stopZigBeeconnect();
    }


    /**
     * Every packet is checked against the config-ZigBee response and then against the
     * received-data commands. A false result from converting the config response posts 1, and so
     * does an empty install code. A SysCmd55 upload is decoded into a bind status. Any exception
     * is printed and swallowed.
     */
    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        try {

            CmdEntity cmdEntity = CmdEntity.Companion.fromResponse(dataEntity);
            if (Intrinsics.areEqual(cmdEntity, SystemCmds.INSTANCE.getConfigZigBeeCmd())) {
                if (!BleReqImpl.Companion.getInstance().getWifiImpl().conVertConfigZigBee(dataEntity)) {
                    statusLiveData.postValue(1);
                }
            }
            CmdEntity dataCmdEntity = CmdEntity.Companion.fromReceiveData(dataEntity);
            if (Intrinsics.areEqual(dataCmdEntity, LongCommandGroup.INSTANCE.getConfigCmd())) {
                String installCode = BleReqImpl.Companion.getInstance().getWifiImpl().convertInstallCode(dataEntity);
                if (!TextUtils.isEmpty(installCode)) {
                    startSubDeviceEnable(installCode);
                } else {
                    Logger.error(new Object[]{"获取的installCode为空"});
                    statusLiveData.postValue(1);
                }

            } else if (Intrinsics.areEqual(dataCmdEntity, SystemCmds.INSTANCE.getSysCmd55())) {
                byte[] reportData = BleReportManager.Companion.getInstance().getUploadData(dataEntity);
                setZigbeeStatusReport(BleReqImpl.Companion.getInstance().getWifiImpl().convertZigBeeBindStatus(reportData));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final class Companion {
        public Companion() {
        }
    }
}
