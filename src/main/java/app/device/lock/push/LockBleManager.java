/*
 * Wraps BleCorePoll for scanning, connecting, listening and sending, and LockRegLoginHelper for
 * registration and login. Each BLE call first checks bleManager for null and does nothing if it is
 * null. Sends take two paths. sendCommand uses BleCorePoll's regular-data path with its default
 * timeout. sendCommandDefault, sendRaw and sendRawWithTimeout use its OTA-data path, with 3000 ms
 * unless a timeout is given. disconnect removes callbacks, closes the connection and then disposes
 * the helper.
 */
package app.device.lock.push;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.content.Context;

import com.evririo.aqara.device.lock.bean.CmdEntity;

import java.util.List;

import app.arn.bridge.bluetooth.BleScanCallBack;
import app.core.common.base.context.AppContext;
import app.device.lock.ble.BleCorePoll;
import app.device.lock.ble.BleResultListener;
import app.device.lock.util.DeviceMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.Intrinsics;

public final class LockBleManager {
    public final BleCorePoll bleManager;

    public final LockRegLoginHelper commandHelper;

    public LockBleManager() {
        Context context = AppContext.get();
        Intrinsics.checkNotNullExpressionValue(context, "AppContext.get()");
        this.bleManager = BleCorePoll.Companion.getInstance(context);
        this.commandHelper = LockRegLoginHelper.companion.getInstance();
    }

    public final void startScan(long scanPeriod, @Nullable List<ScanFilter> filters, @NotNull BleScanCallBack callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        BleCorePoll manager = this.bleManager;
        if (manager != null) {
            manager.startScan(callBack, scanPeriod, filters);
        }
    }

    public final void stopScan() {
        BleCorePoll manager = this.bleManager;
        if (manager != null) {
            manager.stopScan();
        }
    }

    public final void connectDevice(@NotNull BluetoothDevice bluetoothDevice) {
        Intrinsics.checkNotNullParameter(bluetoothDevice, "bluetoothDevice");
        BleCorePoll manager = this.bleManager;
        if (manager != null) {
            manager.startConnect(bluetoothDevice);
        }
    }

    public final void sendCommand(@NotNull byte[] data, @NotNull CmdEntity entity) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(entity, "entity");
        BleCorePoll manager = this.bleManager;
        if (manager != null) {
            // Mask 8 marks the fourth argument as unset, so the 0L here is replaced by
            // BleCorePoll's default timeout instead of being used.
            BleCorePoll.sendRegularData$default(manager, data, entity.getSubCmd(), entity.getMainCmd(), 0L, 8, null);
        }
    }

    public final void setConnectStatusChangeListener(@NotNull DeviceMarker bleCallBackListener) {
        Intrinsics.checkNotNullParameter(bleCallBackListener, "bleCallBackListener");
        BleCorePoll manager = this.bleManager;
        if (manager != null) {
            // The listener must also implement BleResultListener, or this cast throws
            // ClassCastException.
            manager.addConnectStatusChangeListener((BleResultListener) bleCallBackListener);
        }
    }

    public final void connect(@NotNull String macAddress, boolean deviceNeedReg, boolean deviceNeedLogin, @NotNull String did) {
        Intrinsics.checkNotNullParameter(macAddress, "macAddress");
        Intrinsics.checkNotNullParameter(did, "did");
        // The device id and both need flags go to the helper unchanged, and its last two arguments
        // are passed as null.
        this.commandHelper.autoRegAndLogin(macAddress, deviceNeedReg, deviceNeedLogin, did, null, null);
    }

    public final void disconnect() {
        BleCorePoll manager = this.bleManager;
        if (manager != null) {
            // Callbacks are removed first, then the connection is closed, then the helper is
            // disposed.
            manager.removeAllCallBacks();
        }

        BleCorePoll closingManager = this.bleManager;
        if (closingManager != null) {
            closingManager.close();
        }

        this.commandHelper.dispose();
    }

    public final void sendCommandDefault(@NotNull byte[] data, @NotNull CmdEntity entity) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Unlike sendCommand, this uses the OTA-data path with an explicit 3000 ms timeout.
        sendRawWithTimeout(data, entity.getSubCmd(), entity.getMainCmd(), 3000L);
    }

    // 第 4 位标记未传超时时间时使用默认的 3000 毫秒
    public static void sendRawWithTimeout$default(LockBleManager manager, byte[] data, byte subCmd, byte mainCmd, long timeout, int mask, Object marker) {
        // Bit 8 stands for the fourth argument, the timeout. When it is set, the passed value is
        // replaced by 3000 ms. For example, sendRaw passes 0 with mask 8, so 3000 is used.
        if ((mask & 8) != 0) {
            timeout = 3000L;
        }

        manager.sendRawWithTimeout(data, subCmd, mainCmd, timeout);
    }

    @JvmOverloads
    public final void sendRawWithTimeout(@NotNull byte[] data, byte subCmd, byte mainCmd, long timeout) {
        Intrinsics.checkNotNullParameter(data, "data");
        BleCorePoll manager = this.bleManager;
        if (manager != null) {
            manager.sendOtaData(data, subCmd, mainCmd, timeout);
        }
    }

    @JvmOverloads
    public final void sendRaw(@NotNull byte[] data, byte subCmd, byte mainCmd) {
        sendRawWithTimeout$default(this, data, subCmd, mainCmd, 0L, 8, null);
    }

}
