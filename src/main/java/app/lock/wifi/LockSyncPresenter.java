/*
 * Sends a user's validity period to a lock over BLE in two steps and reports the outcome to the
 * view. toAuth sends user command 14 carrying two packed bytes of the 16-byte schedule payload and
 * stores the times and user id. When observerUpData sees that command succeed, it rebuilds the
 * payload from the stored fields and sends it with the set-password command, whose reply shows
 * success or returns the view to scanning. Replies reach this presenter only while startScan has
 * registered it with ObserverManager.
 */
package app.lock.wifi;

import android.text.TextUtils;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.R;

import app.ble.data.codec.BleDataPacker;
import app.device.lock.util.ByteUtil;
import app.ble2.ObserverListener;
import app.ble2.ObserverManager;
import app.core.common.base.context.AppContext;
import app.core.common.base.mvp.BasePresenter;
import app.device.lock.ble.BleCorePoll;
import app.lock.cmd.LongCommandGroup;
import app.lock.cmd.UserCmds;
import device.contract.DeviceSetupContract;
import app.device.lock.util.ParseUtils;
import app.device.util2.DateUtils3;

import org.jetbrains.annotations.NotNull;

public class LockSyncPresenter extends BasePresenter<DeviceSetupContract.DeviceSetupView> implements DeviceSetupContract.DeviceSetupPresenter, ObserverListener {

    public static final String DATE_PATTERN = "yyyy/MM/dd HH:mm";
    public String startTime;
    public String endTime;
    public String userId;

    /**
     * Stores the arguments so observerUpData can resend with the same values after the first
     * reply; each send waits up to 3000 ms.
     */
    private void sendSchedule(byte[] payload, Byte subCmd, Byte mainCmd, String startTime, String endTime, String userId) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.userId = userId;
        BleCorePoll.getInstance(AppContext.get()).sendOtaData(payload, subCmd, mainCmd, 3000L);
    }

    /**
     * Layout: bytes 0-1 user id, byte 2 period flag, 7-10 start seconds, 11-14 end seconds; bytes
     * 3-6 and 15 stay zero. A user id that does not parse returns all zeros.
     */
    private byte[] buildPayload(String startTime, String endTime, String userId) {
        byte[] payload = new byte[16];
        // 前两位 为用户id
        Long user = ParseUtils.INSTANCE.parseLongOrNull(userId, 10);
        if (user == null) {
            return payload;
        }
        // Only the id modulo 0x10000 fits, e.g. 70000 becomes 4464; the first two bytes from
        // intToBytes are used.
        byte[] userIdBytes = ByteUtil.intToBytes((int)(user % 0x10000));
        payload[0] = userIdBytes[0];
        payload[1] = userIdBytes[1];

        // Either time equal to "0" means no period: flag 0, and the time bytes stay zero.
        if (TextUtils.equals(startTime, "0") || TextUtils.equals(endTime, "0")) {
            payload[2] = 0;
        } else {
            payload[2] = 1;
            // Times are parsed with DATE_PATTERN to milliseconds and divided by 1000 into seconds;
            // the first four bytes from longToBytes are copied.
            byte[] startTimeBytes = ByteUtil.longToBytes(DateUtils3.parseTime(startTime, DATE_PATTERN) / 1000L);
            byte[] endTimeBytes = ByteUtil.longToBytes(DateUtils3.parseTime(endTime, DATE_PATTERN) / 1000L);
            payload[7] = startTimeBytes[0];
            payload[8] = startTimeBytes[1];
            payload[9] = startTimeBytes[2];
            payload[10] = startTimeBytes[3];

            payload[11] = endTimeBytes[0];
            payload[12] = endTimeBytes[1];
            payload[13] = endTimeBytes[2];
            payload[14] = endTimeBytes[3];
        }
        return payload;
    }

    private void sendCurrentSchedule(String startTime, String endTime, String userId) {
        byte[] payload = buildPayload(startTime, endTime, userId);
        sendSchedule(payload, LongCommandGroup.INSTANCE.getSetPasswordCmd().getSubCmd(),
                LongCommandGroup.INSTANCE.getSetPasswordCmd().getMainCmd(), startTime, endTime, userId);
    }

    @Override
    public void startScan() {
        ObserverManager.companion.getInstance().add(this);
    }

    @Override
    public void stopScan() {
        ObserverManager.companion.getInstance().remove(this);
    }

    /**
     * Bytes 0 and 1 are fixed at 2 and 16; bytes 2 and 3 are the first two bytes
     * BleDataPacker.pack returns for the 16-byte schedule.
     */
    @Override
    public void toAuth(String startTime, String endTime, String userId) {
        byte[] payload = new byte[4];
        payload[0] = 2;
        payload[1] = 16;
        byte[] userBytes = buildPayload(startTime, endTime, userId);
        byte[] payloadBytes = BleDataPacker.pack(userBytes);
        payload[2] = payloadBytes[0];
        payload[3] = payloadBytes[1];
        sendSchedule(payload, UserCmds.INSTANCE.getUserCmd14().getSubCmd(), UserCmds.INSTANCE.getUserCmd14().getMainCmd(), startTime, endTime, userId);
    }

    @Override
    public void observerUpData(@NotNull byte[] data, @NotNull ReceiveDataEntity entity) {
        byte subCmd = entity.getC_cmd();
        // A status 0 reply to command 14 triggers the second send; other statuses end the flow
        // without a view update.
        if (subCmd == UserCmds.INSTANCE.getUserCmd14().getSubCmd()) {
            if (entity.getStatus() == 0) {
                sendCurrentSchedule(startTime, endTime, userId);
            }
        } else if (subCmd == LongCommandGroup.INSTANCE.getSetPasswordCmd().getSubCmd()) {
            // A reply to the set-password command with status 0 shows success; any other status
            // returns the view to scanning.
            if (entity.getStatus() == 0) {
                viewRef.get().showSuccess();
            } else {
                viewRef.get().showScanning();
            }

        }
    }
}
