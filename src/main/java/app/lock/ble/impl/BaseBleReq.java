/*
 * Base class for lock BLE request handlers. It holds the shared LockBleManager, matches incoming
 * frames against a command, and offers two callback adapters. ReceiveCallback checks a received
 * frame for null, minimum length and status before passing it to the subclass's handle, and
 * reports each failure to a ResultCallback with one of the negative error codes. BleCallback turns
 * raw report bytes into a typed value through parse and then hands it to handleData.
 */
package app.lock.ble.impl;

import app.ble2.BleReportManager;
import app.device.util2.ResultCallback;
import app.device.lock.push.LockBleManager;
import app.client.main.device.lock.util.ReceiveDataListener;
import app.log.Logger;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseBleReq {
    /**
     * Codes passed to onFailed: -3841 for null or too-short data, -3842 for a nonzero status,
     * -3843 for a parse failure.
     */
    public static final int ERR_DATA_INVALID = -3841;
    public static final int ERR_PARSE = -3843;
    public static final int ERR_STATUS = -3842;
    public static final Companion Companion = new Companion();
    @NotNull
    public final LockBleManager repo;

    public BaseBleReq(@NotNull LockBleManager lockBleManager) {
        Intrinsics.checkNotNullParameter(lockBleManager, "repo");
        this.repo = lockBleManager;
    }

    @NotNull
    public final LockBleManager getRepo() {
        return this.repo;
    }

    public final boolean isRsp(@NotNull CmdEntity cmdEntity, @NotNull ReceiveDataEntity receiveDataEntity) {
        Intrinsics.checkNotNullParameter(cmdEntity, "entity");
        Intrinsics.checkNotNullParameter(receiveDataEntity, "dataEntity");
        // A frame counts as the response only when both the main and the sub command equal the
        // request's values.
        return receiveDataEntity.getM_cmd() == cmdEntity.getMainCmd() && receiveDataEntity.getC_cmd() == cmdEntity.getSubCmd();
    }

    // Matches a response whose main command carries the high bit (0x80) set.
    public final boolean isSpecialRsp(@NotNull CmdEntity cmdEntity, @NotNull ReceiveDataEntity receiveDataEntity) {
        Intrinsics.checkNotNullParameter(cmdEntity, "entity");
        Intrinsics.checkNotNullParameter(receiveDataEntity, "dataEntity");
        // The OR result is narrowed to byte, so main command 0x12 becomes 0x92, which is -110 as a
        // signed byte; the sub command must still match exactly.
        return receiveDataEntity.getM_cmd() == ((byte) (cmdEntity.getMainCmd() | 128)) && receiveDataEntity.getC_cmd() == cmdEntity.getSubCmd();
    }

    public static final class Companion {
        public Companion() {
        }
    }

    public static abstract class ReceiveCallback implements ReceiveDataListener {
        @NotNull
        public final ResultCallback<? extends Object> callback;

        public abstract void handle(@NotNull ReceiveDataEntity receiveDataEntity);

        public ReceiveCallback(@NotNull ResultCallback<? extends Object> resultCallback) {
            Intrinsics.checkNotNullParameter(resultCallback, "callback");
            this.callback = resultCallback;
        }

        @NotNull
        public final ResultCallback<? extends Object> getCallback() {
            return this.callback;
        }

        /**
         * Subclasses override this to require a minimum payload length; the default of 0 lets any
         * payload through, including an empty one.
         */
        public int getMinDataLength() {
            return 0;
        }

        /**
         * Lets handle implementations report a decoding failure through the same callback with
         * ERR_PARSE.
         */
        public final void onParseError() {
            this.callback.onFailed(BaseBleReq.ERR_PARSE, "Json parse error!");
        }

        /**
         * The raw data argument is not read; validation and handling work only on the entity, and
         * a failed check returns before handle runs.
         */
        @Override
        public void onReceive(@Nullable byte[] data, @Nullable ReceiveDataEntity receiveDataEntity) {
            if (receiveDataEntity == null) {
                Logger.log(new Object[0]);
                this.callback.onFailed(BaseBleReq.ERR_DATA_INVALID, "Data null or type error!");
                return;
            }
            // Example: with a minimum of 4, a 3-byte payload reports ERR_DATA_INVALID and handle
            // is never called.
            if (receiveDataEntity.getData().length < getMinDataLength()) {
                this.callback.onFailed(BaseBleReq.ERR_DATA_INVALID, "Data size error!");
                return;
            }
            handle(receiveDataEntity);
        }

        public final boolean checkStatus(@NotNull ReceiveDataEntity receiveDataEntity) {
            Intrinsics.checkNotNullParameter(receiveDataEntity, "dataEntity");
            // Only status 0 passes; status 2, for example, reports "Data status error: 2" with
            // ERR_STATUS and returns false so the caller can stop.
            if (receiveDataEntity.getStatus() != 0) {
                ResultCallback<? extends Object> resultCallback = this.callback;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Data status error: ");
                stringBuilder.append(receiveDataEntity.getStatus());
                resultCallback.onFailed(BaseBleReq.ERR_STATUS, stringBuilder.toString());
                return false;
            }
            return true;
        }
    }

    public static abstract class BleCallback<T> implements BleReportManager.BleReportListener {
        public abstract void handleData(T t);

        public abstract T parse(@NotNull byte[] byteArray);

        @Override
        public void onDataReceived(@NotNull byte[] byteArray) {
            Intrinsics.checkNotNullParameter(byteArray, "byteArray");
            // The parse result goes straight to handleData, so any exception thrown in parse
            // propagates out of onDataReceived.
            handleData(parse(byteArray));
        }
    }
}
