package app.device.lock.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.util.Log;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.drabevan.blelibrary.ble.ReceiveOtaDataEntity;
import com.drabevan.blelibrary.ble.ReceiveRegDataEntity;

import app.arn.bridge.bluetooth.BleScanCallBack;
import app.ble.gateway.BleUtilsKt;
import app.ble2.BleCallback;
import app.ble2.BleLoginStatusHelper;
import app.ble2.ObserverManager;
import com.drabevan.blelibrary.ble.base.BleManager;
import app.lock.cmd.BleConnectState;
import app.device.lock.util.BleOnReadWriteCallBack;
import app.device.lock.util.BleRegularCallBack;
import app.device.lock.util.DeviceMarker;
import app.device.lock.util.GattConnectionListener;
import app.device.lock.util.GattStateListener;
import app.device.lock.util.LockGattCallback;
import app.device.lock.util.OtaCallBack;
import app.device.lock.util.RegDataCallBack;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u00ca\u0001\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0012\n\0\n\u0002\u0010\u0005\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 ]2\u00020\u0001:\u0003\\]^B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010*\u001a\u00020+2\u0006\u0010,\u001a\u00020\u0014J-\u0010-\u001a\u00020+2\u0006\u0010.\u001a\u00020/2\n\b\u0002\u00100\u001a\u0004\u0018\u00010\u00062\n\b\u0002\u00101\u001a\u0004\u0018\u00010\u0006H\u0002\u00a2\u0006\u0002\u00102J\u0006\u00103\u001a\u00020+J\u0006\u00104\u001a\u00020+J\u001f\u00105\u001a\u00020+2\u0012\u00106\u001a\n\u0012\u0006\b\u0001\u0012\u00020807\"\u000208\u00a2\u0006\u0002\u00109J\u000e\u0010:\u001a\u00020+2\u0006\u0010,\u001a\u00020\u0014J\u0010\u0010;\u001a\u00020+2\u0006\u0010<\u001a\u000208H\u0002J\u0016\u0010=\u001a\u00020+2\f\u0010>\u001a\b\u0012\u0004\u0012\u00020+0?H\u0002J,\u0010@\u001a\u00020+2\u0006\u0010A\u001a\u00020B2\b\b\u0002\u0010C\u001a\u00020D2\b\b\u0002\u0010E\u001a\u00020D2\b\b\u0002\u0010F\u001a\u00020GJ \u0010H\u001a\u00020+2\u0006\u0010A\u001a\u00020B2\u0006\u0010I\u001a\u00020B2\b\b\u0002\u0010F\u001a\u00020GJ(\u0010J\u001a\u00020+2\u0006\u0010A\u001a\u00020B2\u0006\u0010K\u001a\u00020D2\u0006\u0010E\u001a\u00020D2\b\b\u0002\u0010F\u001a\u00020GJ\u001e\u0010L\u001a\u00020+2\u0006\u0010A\u001a\u00020B2\u0006\u0010K\u001a\u00020D2\u0006\u0010E\u001a\u00020DJ\u0010\u0010M\u001a\u00020+2\b\u0010N\u001a\u0004\u0018\u00010OJ\u000e\u0010P\u001a\u00020+2\u0006\u0010Q\u001a\u00020RJ*\u0010S\u001a\u00020T2\u0006\u0010U\u001a\u00020V2\b\b\u0002\u0010W\u001a\u00020G2\u0010\b\u0002\u0010X\u001a\n\u0012\u0004\u0012\u00020Z\u0018\u00010YJ\u0006\u0010[\u001a\u00020+R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\b\"\u0004\b\r\u0010\nR\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\"\u0010\u0012\u001a\u0016\u0012\u0006\u0012\u0004\u0018\u00010\u00140\u0013j\n\u0012\u0006\u0012\u0004\u0018\u00010\u0014`\u0015X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0016\u001a\u0004\u0018\u00010\u0014X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0017\u001a\u0004\u0018\u00010\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0019\u001a\u0004\u0018\u00010\u001aX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u001c\"\u0004\b\u001d\u0010\u0004R\u0012\u0010\u001e\u001a\u00060\u001fR\u00020\0X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010 \u001a\u0004\u0018\u00010!X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\"\u001a\u0004\u0018\u00010#X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010$\u001a\u0004\u0018\u00010%X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010&\u001a\u0004\u0018\u00010'X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010(\u001a\u0004\u0018\u00010)X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006_"}, d2 = {"Lcom/evririo/aqara/device/lock/ble/BleCorePoll;", "", "mContext", "Landroid/content/Context;", "(Landroid/content/Context;)V", "TYPE_READ", "", "getTYPE_READ", "()I", "setTYPE_READ", "(I)V", "TYPE_WRITE", "getTYPE_WRITE", "setTYPE_WRITE", "bleExecutorService", "Ljava/util/concurrent/ExecutorService;", "bleRegularCallBacks", "Lcom/evririo/aqara/device/lock/utils/BleRegularDataCallBack;", "connectCallBackList", "Ljava/util/ArrayList;", "Lcom/evririo/aqara/device/lock/ble/ConnectStatusChangeListenr;", "Lkotlin/collections/ArrayList;", "connectStatusCallBacks", "descriptorWriteCallBacks", "Lcom/evririo/aqara/device/lock/utils/DescriptorWriteCallBack;", "mBleManager", "Lcom/drabevan/blelibrary/ble/base/BleManager;", "getMContext", "()Landroid/content/Context;", "setMContext", "mGattCallBack", "Lcom/evririo/aqara/device/lock/ble/BleCorePoll$MyGattCallBack;", "mtuChangedCallBacks", "Lcom/evririo/aqara/device/lock/utils/MtuChangedCallBack;", "onReadWriteCallBacks", "Lcom/evririo/aqara/device/lock/utils/BleOnReadWriteCallBack;", "otaCallBacks", "Lcom/evririo/aqara/device/lock/utils/BleOtaDataCallBack;", "readRemoteRssiCallBacks", "Lcom/evririo/aqara/device/lock/utils/ReadRemoteRssiCallBack;", "regCallBacks", "Lcom/evririo/aqara/device/lock/utils/BleRegDataCallBack;", "addConnectStatusChangeListener", "", "listener", "changeConnectStatus", "resultCode", "Lcom/evririo/aqara/device/lock/bean/ResultCode;", "status", "newState", "(Lcom/evririo/aqara/device/lock/bean/ResultCode;Ljava/lang/Integer;Ljava/lang/Integer;)V", "close", "removeAllCallBacks", "removeCallBack", "callBackType", "", "Lcom/evririo/aqara/device/lock/ble/BleCorePoll$CallBackType;", "([Lcom/evririo/aqara/device/lock/ble/BleCorePoll$CallBackType;)V", "removeConnectStatusChangeListener", "resetCallBack", "callBack", "sendData", "action", "Lkotlin/Function0;", "sendOtaData", "data", "", "cmd", "", "mainCmd", "mResponseTime", "", "sendRegData", "cmd_reg", "sendRegularData", "type", "sendRegularDataNoQueue", "setCallBack", "baseCallBack", "Lcom/evririo/aqara/device/lock/utils/BleBaseCallBack;", "startConnect", "bluetoothDevice", "Landroid/bluetooth/BluetoothDevice;", "startScan", "", "bleScanCallBack", "Lcom/drabevan/arn/ble/BleScanCallBack;", "timeOut", "filters", "", "Landroid/bluetooth/le/ScanFilter;", "stopScan", "CallBackType", "Companion", "MyGattCallBack", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class BleCorePoll {
    public static final Companion Companion = new Companion(null);

    @SuppressLint({"StaticFieldLeak"})
    public static BleCorePoll instance;
    public BleRegularCallBack bleRegularCallBack;
    public ExecutorService bleExecutorService;
    public BleResultListener connectStatusCallBack;
    public final ArrayList<BleResultListener> connectCallBackList;
    public LockGattCallback descriptorWriteCallBack;
    public BleManager mBleManager;
    @NotNull
    public Context mContext;
    public MyGattCallBack mGattCallBack;
    public GattConnectionListener mtuChangedCallBack;
    public BleOnReadWriteCallBack onReadWriteCallBack;
    public OtaCallBack otaCallBack;
    public RegDataCallBack regCallBack;
    public GattStateListener readRemoteRssiCallBack;
    public int TYPE_READ;
    public int TYPE_WRITE;

    public enum CallBackType {
        ConnectStatus,
        BleRegular,
        BleOta,
        BleReg,
        BleOnReadWrite,
        ReadRemoteRssi,
        MtuChanged,
        DescriptorWrite
    }

    public BleCorePoll(Context context) {
        this.mContext = context;
        this.connectCallBackList = new ArrayList<>();
        this.TYPE_WRITE = 1;
        this.mBleManager = BleManager.Companion.getInstance(this.mContext, true);
        this.mGattCallBack = new MyGattCallBack();
        BleManager bleManager = this.mBleManager;
        if (bleManager != null) {
            bleManager.setBleCallback(this.mGattCallBack);
        }
        this.bleExecutorService = Executors.newSingleThreadScheduledExecutor();
    }

    public BleCorePoll(Context context, DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

    public final int getTYPE_READ() {
        return this.TYPE_READ;
    }

    public final void setTYPE_READ(int i) {
        this.TYPE_READ = i;
    }

    public final int getTYPE_WRITE() {
        return this.TYPE_WRITE;
    }

    public final void setTYPE_WRITE(int i) {
        this.TYPE_WRITE = i;
    }

    @NotNull
    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    private final void changeConnectStatus(BleConnectState bleConnectState, Integer status, Integer newState) {
        BleResultListener bleResultListener = this.connectStatusCallBack;
        if (bleResultListener != null) {
            bleResultListener.onCommandResult(bleConnectState, status, newState);
        }
        Iterator<BleResultListener> it = this.connectCallBackList.iterator();
        while (it.hasNext()) {
            BleResultListener next = it.next();
            if (next != null) {
                next.onCommandResult(bleConnectState, status, newState);
            }
        }
    }

    public static void changeConnectStatus$default(BleCorePoll bleCorePoll, BleConnectState bleConnectState, Integer status, Integer newState, int mask, Object marker) {
        if ((mask & 2) != 0) {
            status = null;
        }
        if ((mask & 4) != 0) {
            newState = null;
        }
        bleCorePoll.changeConnectStatus(bleConnectState, status, newState);
    }

    public final void stopScan() {
        BleManager bleManager = this.mBleManager;
        if (bleManager != null) {
            bleManager.stopScan();
        }
    }

    public final void close() {
        BleManager bleManager = this.mBleManager;
        if (bleManager != null) {
            bleManager.stopScan();
        }
        BleManager bleManager2 = this.mBleManager;
        if (bleManager2 != null) {
            bleManager2.close();
        }
        Log.d("BLE  BleCorePoll", "close,clear");
    }

    public static boolean startScan$default(BleCorePoll bleCorePoll, BleScanCallBack bleScanCallBack, long timeOut, List filters, int mask, Object marker) {
        if ((mask & 2) != 0) {
            timeOut = 15000;
        }
        if ((mask & 4) != 0) {
            filters = null;
        }
        return bleCorePoll.startScan(bleScanCallBack, timeOut, filters);
    }

    public final boolean startScan(@NotNull BleScanCallBack bleScanCallBack, long timeOut, @Nullable List<ScanFilter> filters) {
        Intrinsics.checkNotNullParameter(bleScanCallBack, "bleScanCallBack");
        boolean started = false;
        if (BleLoginStatusHelper.Companion.getInstance().isScanning()) {
            BleUtilsKt.printValue$default("正在扫描中", null, 1, null);
        } else {
            BleManager bleManager = this.mBleManager;
            if (bleManager != null) {
                bleManager.setScanCallBack(bleScanCallBack);
            }
            BleManager bleManager2 = this.mBleManager;
            if (bleManager2 != null) {
                bleManager2.startScan(timeOut, filters);
            }
            started = true;
        }
        return started;
    }

    public final void startConnect(@NotNull BluetoothDevice bluetoothDevice) {
        Intrinsics.checkNotNullParameter(bluetoothDevice, "bluetoothDevice");
        BleManager bleManager = this.mBleManager;
        if (bleManager != null) {
            bleManager.connect(bluetoothDevice);
        }
    }

    public static void sendRegularData$default(BleCorePoll bleCorePoll, byte[] data, byte subCmd, byte mainCmd, long timeout, int mask, Object marker) {
        if ((mask & 8) != 0) {
            timeout = 3000;
        }
        bleCorePoll.sendRegularData(data, subCmd, mainCmd, timeout);
    }

    public final void sendRegularData(@NotNull byte[] data, byte subCmd, byte mainCmd, long timeout) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (!BleLoginStatusHelper.Companion.getInstance().isLoginSuccess() && !BleLoginStatusHelper.Companion.getInstance().isLoginSuccessII()) {
            Logger.log(new Object[]{"未登录成功"});
        } else {
            sendData(() -> {
                BleManager bleManager = this.mBleManager;
                if (bleManager != null) {
                    BleManager.sendRegularData$default(bleManager, data, subCmd, mainCmd, false, timeout, 8, null);
                }
                return Unit.INSTANCE;
            });
        }
    }

    public static void sendRegData$default(BleCorePoll bleCorePoll, byte[] data, byte[] cmdReg, long timeout, int mask, Object marker) {
        if ((mask & 4) != 0) {
            timeout = 3000;
        }
        bleCorePoll.sendRegData(data, cmdReg, timeout);
    }

    public final void sendRegData(@NotNull byte[] data, @NotNull byte[] cmdReg, long timeout) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(cmdReg, "cmd_reg");
        sendData(() -> {
            BleManager bleManager = this.mBleManager;
            if (bleManager != null) {
                bleManager.sendRegData(data, cmdReg, timeout);
            }
            return Unit.INSTANCE;
        });
    }

    public final void sendRegularDataNoQueue(@NotNull byte[] data, byte subCmd, byte mainCmd) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (BleLoginStatusHelper.Companion.getInstance().isLoginSuccess()) {
            sendData(() -> {
                BleManager bleManager = this.mBleManager;
                if (bleManager != null) {
                    BleManager.sendRegularDataNoQueue$default(bleManager, data, subCmd, mainCmd, false, 8, null);
                }
                return Unit.INSTANCE;
            });
        } else {
            Logger.log(new Object[]{"未登录成功"});
        }
    }

    public static void sendOtaData$default(BleCorePoll bleCorePoll, byte[] data, byte subCmd, byte mainCmd, long timeout, int mask, Object marker) {
        if ((mask & 2) != 0) {
            subCmd = 0;
        }
        if ((mask & 4) != 0) {
            mainCmd = 1;
        }
        if ((mask & 8) != 0) {
            timeout = 3000;
        }
        bleCorePoll.sendOtaData(data, subCmd, mainCmd, timeout);
    }

    /**
     * sendOtaData with the default response time (3000 ms), as Kotlin callers call it.
     */
    public final void sendOtaData(@NotNull byte[] data, byte subCmd, byte mainCmd) {
        sendOtaData(data, subCmd, mainCmd, 3000L);
    }

    public final void sendOtaData(@NotNull byte[] data, byte subCmd, byte mainCmd, long timeout) {
        Intrinsics.checkNotNullParameter(data, "data");
        sendData(() -> {
            BleManager bleManager = this.mBleManager;
            if (bleManager != null) {
                bleManager.sendOtaData(data, subCmd, mainCmd, timeout);
            }
            return Unit.INSTANCE;
        });
    }

    // Runs the action only while connected or logged in; otherwise reports UNCONNECT.
    private final void sendData(Function0<Unit> action) {
        BleUtilsKt.printValue(Integer.valueOf(BleLoginStatusHelper.Companion.getInstance().getBleStatus()), "BLE  blestatus:");
        if (BleLoginStatusHelper.Companion.getInstance().isConnected() || BleLoginStatusHelper.Companion.getInstance().isLogining() || BleLoginStatusHelper.Companion.getInstance().isLoginSuccess() || BleLoginStatusHelper.Companion.getInstance().isLoginSuccessII()) {
            action.invoke();
        } else {
            changeConnectStatus$default(this, BleConnectState.UNCONNECT, null, null, 6, null);
        }
    }

    public final void addConnectStatusChangeListener(@NotNull BleResultListener bleResultListener) {
        Intrinsics.checkNotNullParameter(bleResultListener, "listener");
        this.connectCallBackList.add(bleResultListener);
    }

    public final void removeConnectStatusChangeListener(@NotNull BleResultListener bleResultListener) {
        Intrinsics.checkNotNullParameter(bleResultListener, "listener");
        this.connectCallBackList.remove(bleResultListener);
    }

    public final void setCallBack(@Nullable DeviceMarker deviceMarker) {
        if (deviceMarker instanceof BleResultListener) {
            this.connectStatusCallBack = (BleResultListener) deviceMarker;
        } else if (deviceMarker instanceof BleRegularCallBack) {
            this.bleRegularCallBack = (BleRegularCallBack) deviceMarker;
        } else if (deviceMarker instanceof OtaCallBack) {
            this.otaCallBack = (OtaCallBack) deviceMarker;
        } else if (deviceMarker instanceof RegDataCallBack) {
            this.regCallBack = (RegDataCallBack) deviceMarker;
        } else if (deviceMarker instanceof BleOnReadWriteCallBack) {
            this.onReadWriteCallBack = (BleOnReadWriteCallBack) deviceMarker;
        } else if (deviceMarker instanceof GattStateListener) {
            this.readRemoteRssiCallBack = (GattStateListener) deviceMarker;
        } else if (deviceMarker instanceof GattConnectionListener) {
            this.mtuChangedCallBack = (GattConnectionListener) deviceMarker;
        } else if (deviceMarker instanceof LockGattCallback) {
            this.descriptorWriteCallBack = (LockGattCallback) deviceMarker;
        } else {
            Log.e("BleCorePoll", "setError!");
        }
    }

    public final void removeAllCallBacks() {
        removeCallBack(CallBackType.BleRegular, CallBackType.BleReg, CallBackType.BleOta, CallBackType.BleOnReadWrite, CallBackType.ReadRemoteRssi, CallBackType.ConnectStatus, CallBackType.DescriptorWrite, CallBackType.MtuChanged);
    }

    public final void removeCallBack(@NotNull CallBackType... callBackTypes) {
        Intrinsics.checkNotNullParameter(callBackTypes, "callBackType");
        for (CallBackType callBackType : callBackTypes) {
            resetCallBack(callBackType);
        }
    }

    private final void resetCallBack(CallBackType callBackType) {
        switch (callBackType) {
            case ConnectStatus:
                this.connectStatusCallBack = null;
                return;
            case BleRegular:
                this.bleRegularCallBack = null;
                return;
            case BleOta:
                this.otaCallBack = null;
                return;
            case BleReg:
                this.regCallBack = null;
                return;
            case BleOnReadWrite:
                this.onReadWriteCallBack = null;
                return;
            case ReadRemoteRssi:
                this.readRemoteRssiCallBack = null;
                return;
            case MtuChanged:
                this.mtuChangedCallBack = null;
                return;
            case DescriptorWrite:
                this.descriptorWriteCallBack = null;
                return;
            default:
                return;
        }
    }

    public final class MyGattCallBack implements BleCallback {

        @Override
        public void onDataReceived(@NotNull BluetoothDevice bluetoothDevice, @Nullable byte[] data, @Nullable ReceiveDataEntity receiveDataEntity) {
            Intrinsics.checkNotNullParameter(bluetoothDevice, "device");
            BleRegularCallBack bleRegularCallBack = BleCorePoll.this.bleRegularCallBack;
            if (bleRegularCallBack != null) {
                bleRegularCallBack.onDataReceived(data, receiveDataEntity);
            }
            // The lock's frames reach the lock pages' view models (BaseLockViewModel) through
            // ObserverManager.
            if (data != null && receiveDataEntity != null) {
                ObserverManager.getInstance().notifyObserver(data, receiveDataEntity);
            }
        }

        @Override
        public void onGattConnected(@NotNull BluetoothGatt bluetoothGatt) {
            Intrinsics.checkNotNullParameter(bluetoothGatt, "gatt");
            BleCorePoll.changeConnectStatus$default(BleCorePoll.this, BleConnectState.SUCCESS, null, null, 6, null);
        }

        @Override
        public void onReset() {
            BleCorePoll.changeConnectStatus$default(BleCorePoll.this, BleConnectState.TIMEOUT, null, null, 6, null);
        }

        @Override
        public void onOtaDataReceived(@NotNull BluetoothDevice bluetoothDevice, @Nullable byte[] data, @Nullable ReceiveOtaDataEntity receiveOtaDataEntity) {
            Intrinsics.checkNotNullParameter(bluetoothDevice, "device");
            OtaCallBack otaCallBack = BleCorePoll.this.otaCallBack;
            if (otaCallBack != null) {
                otaCallBack.onOtaDataReceived(data, receiveOtaDataEntity);
            }
        }

        @Override
        public void onRegDataReceived(@NotNull BluetoothDevice bluetoothDevice, @Nullable byte[] data, @Nullable ReceiveRegDataEntity receiveRegDataEntity) {
            Intrinsics.checkNotNullParameter(bluetoothDevice, "device");
            RegDataCallBack regDataCallBack = BleCorePoll.this.regCallBack;
            if (regDataCallBack != null) {
                regDataCallBack.onRegDataReceived(data, receiveRegDataEntity);
            }
        }

        @Override
        public void onDescriptorRead(@NotNull BluetoothGatt bluetoothGatt, @NotNull BluetoothGattDescriptor bluetoothGattDescriptor, int status) {
            Intrinsics.checkNotNullParameter(bluetoothGatt, "gatt");
            Intrinsics.checkNotNullParameter(bluetoothGattDescriptor, "descriptor");
            LockGattCallback descriptorWriteCallBack = BleCorePoll.this.descriptorWriteCallBack;
            if (descriptorWriteCallBack != null) {
                descriptorWriteCallBack.onDescriptorWrite(bluetoothGatt, bluetoothGattDescriptor, status);
            }
        }

        @Override
        public void onGattStateChanged(@NotNull BluetoothGatt bluetoothGatt, int status, int newState) {
            Intrinsics.checkNotNullParameter(bluetoothGatt, "gatt");
            GattConnectionListener mtuChangedCallBack = BleCorePoll.this.mtuChangedCallBack;
            if (mtuChangedCallBack != null) {
                mtuChangedCallBack.onConnectionStateChanged(bluetoothGatt, status, newState);
            }
        }

        @Override
        public void onGattServicesDiscovered(@NotNull BluetoothGatt bluetoothGatt, int status, int value) {
            Intrinsics.checkNotNullParameter(bluetoothGatt, "gatt");
            GattStateListener readRemoteRssiCallBack = BleCorePoll.this.readRemoteRssiCallBack;
            if (readRemoteRssiCallBack != null) {
                readRemoteRssiCallBack.onGattStateChanged(bluetoothGatt, status, value);
            }
        }

        @Override
        public void onDisconnected(int status, int newState) {
            BleCorePoll.this.changeConnectStatus(BleConnectState.DISCONNECT, Integer.valueOf(status), Integer.valueOf(newState));
        }

        @Override
        public void onCharacteristicRead(@NotNull BluetoothGatt bluetoothGatt, @NotNull BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
            Intrinsics.checkNotNullParameter(bluetoothGatt, "gatt");
            Intrinsics.checkNotNullParameter(bluetoothGattCharacteristic, "characteristic");
            BleOnReadWriteCallBack bleOnReadWriteCallBack = BleCorePoll.this.onReadWriteCallBack;
            if (bleOnReadWriteCallBack != null) {
                bleOnReadWriteCallBack.onReadWrite(bluetoothGatt, bluetoothGattCharacteristic, status, BleCorePoll.this.getTYPE_READ());
            }
        }

        @Override
        public void onCharacteristicWrite(@NotNull BluetoothGatt bluetoothGatt, @NotNull BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
            Intrinsics.checkNotNullParameter(bluetoothGatt, "gatt");
            Intrinsics.checkNotNullParameter(bluetoothGattCharacteristic, "characteristic");
            BleOnReadWriteCallBack bleOnReadWriteCallBack = BleCorePoll.this.onReadWriteCallBack;
            if (bleOnReadWriteCallBack != null) {
                bleOnReadWriteCallBack.onReadWrite(bluetoothGatt, bluetoothGattCharacteristic, status, BleCorePoll.this.getTYPE_WRITE());
            }
        }

        @Override
        public void onProgress(int current, int total) {
            BleCorePoll.this.changeConnectStatus(BleConnectState.FAIL, Integer.valueOf(current), Integer.valueOf(total));
        }

        @Override
        public void onDisconnected() {
            BleCorePoll.changeConnectStatus$default(BleCorePoll.this, BleConnectState.CONNECTING, null, null, 6, null);
        }
    }

    /**
     * The companion's getInstance as a static method, the form Kotlin callers call.
     */
    @Nullable
    public static BleCorePoll getInstance(@NotNull Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Nullable
        public final BleCorePoll getInstance(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (BleCorePoll.instance == null) {
                synchronized (this) {
                    if (BleCorePoll.instance == null) {
                        BleCorePoll.instance = new BleCorePoll(context, null);
                    }
                }
            }
            return BleCorePoll.instance;
        }
    }
}
