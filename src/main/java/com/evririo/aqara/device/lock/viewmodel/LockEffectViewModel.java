package com.evririo.aqara.device.lock.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;

import app.log.Logger;
import app.ble.data.codec.BleDataPacker;
import app.core.common.base.context.AppContext;
import app.lock.cmd.LongCommandGroup;
import app.lock.cmd.LongResponseCommandGroup;
import app.lock.cmd.UserCmds;
import app.device.lock.ble.BleCorePoll;
import app.device.lock.util.ByteUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0012\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0005\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000e\u001a\u00020\u000fH\u0002J\u0018\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u000f2\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J \u0010\u0015\u001a\u00020\u00112\u0006\u0010\u0016\u001a\u00020\u000f2\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u0018H\u0002J\u000e\u0010\u001a\u001a\u00020\u00112\u0006\u0010\u001b\u001a\u00020\u0004J\b\u0010\u001c\u001a\u00020\u0011H\u0002R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u0017\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\n\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\r\u00a8\u0006\u001d"}, d2 = {"Lcom/evririo/aqara/device/lock/viewmodel/LockEffectViewModel;", "Lcom/evririo/aqara/device/lock/viewmodel/BaseLockViewModel;", "()V", "mEntity", "Lcom/evririo/aqara/device/lock/bean/RemoteLocalFingerPasswordsEntity;", "getMEntity", "()Lcom/evririo/aqara/device/lock/bean/RemoteLocalFingerPasswordsEntity;", "setMEntity", "(Lcom/evririo/aqara/device/lock/bean/RemoteLocalFingerPasswordsEntity;)V", "statusData", "Landroidx/lifecycle/MutableLiveData;", "", "getStatusData", "()Landroidx/lifecycle/MutableLiveData;", "getParamasBytes", "", "observerUpData", "", "value", "dataEntity", "Lcom/drabevan/blelibrary/ble/ReceiveDataEntity;", "postRegularData", "byteArray", "type", "", "mainCmd", "save", "entity", "sendtime", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class LockEffectViewModel extends BaseLockViewModel {
    @Nullable
    public RemoteLocalFingerPasswordsEntity mEntity;
    @NotNull
    public final MutableLiveData<Integer> statusData = new MutableLiveData<>();

    // Layout: type (2 bytes), repeat type (1), repeat mask (4), start time (4), end time (4), in seconds
    private final byte[] getParamasBytes() {
        byte[] su = new byte[16];
        RemoteLocalFingerPasswordsEntity entity = this.mEntity;
        if(entity != null) {
            byte[] type = ByteUtil.intToBytes(entity.getTypeValueInt());
            su[0] = type[0];
            su[1] = type[1];
            su[2] = (byte)entity.getRepeatType();
            int s = 0;
            if(entity.getRepeatType() == 2) {
                int[] repeatType = entity.getRepeatValue();
                Intrinsics.checkExpressionValueIsNotNull(repeatType, "entity.repeatValue");
                int length = repeatType.length;

                for(int repeat = 0; repeat < length; ++repeat) {
                    if(entity.getRepeatValue()[repeat] == 1) {
                        s |= 1 << repeat;
                    }
                }
            } else if(entity.getRepeatType() == 1 || entity.getRepeatType() == 4) {
                int[] repeatType = entity.getRepeatValue();
                Intrinsics.checkExpressionValueIsNotNull(repeatType, "entity.repeatValue");
                int length = repeatType.length;

                for(int b = 0; b < length; ++b) {
                    if(b >= 0 && 6 >= b) {
                        s |= 1 << b;
                    }
                }
            }

            Logger.log(new Object[]{"effect repeat l : " + (long)s});
            byte[] repeatBytes = ByteUtil.longToBytesLittle((long)s);
            su[3] = repeatBytes[0];
            su[4] = repeatBytes[1];
            su[5] = repeatBytes[2];
            su[6] = repeatBytes[3];
            byte[] startBytes = ByteUtil.longToBytes(entity.getStartTime() / (long)1000);
            byte[] endBytes = ByteUtil.longToBytes(entity.getEndTime() / (long)1000);
            su[7] = startBytes[0];
            su[8] = startBytes[1];
            su[9] = startBytes[2];
            su[10] = startBytes[3];
            su[11] = endBytes[0];
            su[12] = endBytes[1];
            su[13] = endBytes[2];
            su[14] = endBytes[3];
        }

        return su;
    }

    private final void sendtime() {
        byte[] param = this.getParamasBytes();
        this.postRegularData(param, LongCommandGroup.INSTANCE.getSetPasswordCmd().getSubCmd(), LongCommandGroup.INSTANCE.getSetPasswordCmd().getMainCmd());
    }

    public final void save(@NotNull RemoteLocalFingerPasswordsEntity entity) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        this.mEntity = entity;
        // Header bytes 2 and 16, followed by two bytes packed from the parameters
        byte[] param = new byte[4];
        byte[] pre = new byte[]{(byte)2, (byte)16};
        byte[] post = this.getParamasBytes();
        byte[] data = BleDataPacker.pack(post);
        param[2] = data[0];
        param[3] = data[1];
        param[0] = pre[0];
        param[1] = pre[1];
        UserCmds userCmds = UserCmds.INSTANCE;
        this.postRegularData(param, userCmds.getUserCmd14().getSubCmd(), userCmds.getUserCmd14().getMainCmd());
    }

    public final void setMEntity(@Nullable RemoteLocalFingerPasswordsEntity entity) {
        this.mEntity = entity;
    }

    @Nullable
    public final RemoteLocalFingerPasswordsEntity getMEntity() {
        return this.mEntity;
    }

    @NotNull
    public final MutableLiveData<Integer> getStatusData() {
        return this.statusData;
    }

    private final void postRegularData(byte[] byteArray, byte type, byte mainCmd) {
        Context context = AppContext.get();
        Intrinsics.checkExpressionValueIsNotNull(context, "AppContext.get()");
        BleCorePoll poll = BleCorePoll.Companion.getInstance(context);
        if(poll == null) {
            Intrinsics.throwNpe();
        }

        poll.sendRegularData(byteArray, type, mainCmd, 3000L);
    }

    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(dataEntity, "dataEntity");

        try {
            if(Intrinsics.areEqual(CmdEntity.Companion.fromResponse(dataEntity), UserCmds.INSTANCE.getUserCmd14()) && dataEntity.getStatus() == 0) {
                this.sendtime();
            }

            if(Intrinsics.areEqual(CmdEntity.Companion.parseMain(dataEntity), LongResponseCommandGroup.INSTANCE.getLongResponseCmd())) {
                this.statusData.postValue(dataEntity.getStatus());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
