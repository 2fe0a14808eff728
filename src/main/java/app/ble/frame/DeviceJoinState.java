/*
 * Models the steps and outcomes of a device joining the network as subclasses of one abstract
 * base. These are: fetched device info bytes, a fetched device id string, register, login and
 * gateway-bind successes, a sent byte payload, completion of a BLE operation, and a data error
 * code. States with a payload act as data classes with value equals, hashCode, component1 and
 * copy. States without a payload are shared singletons reached through INSTANCE. Consumers branch
 * on the subclass and read its one field.
 */
package app.ble.frame;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 设备入网状态
 */
public abstract class DeviceJoinState {
    public DeviceJoinState() {
    }

    /**
     * Subclasses pass null; the marker only picks this constructor.
     */
    public DeviceJoinState(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class FetchDeviceInfo extends DeviceJoinState {
        @NotNull
        public final byte[] info;

        public FetchDeviceInfo(@NotNull byte[] info) {
            super(null);
            Intrinsics.checkParameterIsNotNull(info, "info");
            // The caller's array is stored as is, not copied, so later writes to it show through
            // getInfo, toString and hashCode.
            this.info = info;
        }

        @NotNull
        public final byte[] getInfo() {
            return info;
        }

        /**
         * If bit 0 of mask is set, state.info is kept; otherwise the given array is used. When
         * kept, the new state shares the array with the old one.
         */
        public static DeviceJoinState.FetchDeviceInfo copy(DeviceJoinState.FetchDeviceInfo state, byte[] info, int mask, Object marker) {
            if ((mask & 1) != 0) {
                info = state.info;
            }

            return state.copy(info);
        }

        @NotNull
        public final byte[] component1() {
            return info;
        }

        @NotNull
        public final DeviceJoinState.FetchDeviceInfo copy(@NotNull byte[] info) {
            Intrinsics.checkParameterIsNotNull(info, "info");
            return new DeviceJoinState.FetchDeviceInfo(info);
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof DeviceJoinState.FetchDeviceInfo) {
                    DeviceJoinState.FetchDeviceInfo that = (DeviceJoinState.FetchDeviceInfo) other;
                    // Intrinsics.areEqual calls equals on the array, which for Java arrays
                    // compares identity. Two states over separate arrays with the same bytes are
                    // therefore not equal, yet hashCode, which hashes content with
                    // Arrays.hashCode, gives them the same hash.
                    if (Intrinsics.areEqual(info, that.info)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            byte[] value = info;
            return value != null ? Arrays.hashCode(value) : 0;
        }

        @NotNull
        public String toString() {
            // Arrays.toString prints the bytes as signed decimals; for example, 0x01 and 0xFF
            // print as [1, -1].
            return "FetchDeviceInfo(info=" + Arrays.toString(info) + ")";
        }
    }

    public static final class FetchDeviceId extends DeviceJoinState {
        @NotNull
        public final String did;


        public FetchDeviceId(@NotNull String did) {
            super(null);
            // A null did throws here, so the field is never null; copy runs the same check.
            Intrinsics.checkParameterIsNotNull(did, "did");
            this.did = did;
        }

        @NotNull
        public final String getDid() {
            return did;
        }

        public static DeviceJoinState.FetchDeviceId copy(DeviceJoinState.FetchDeviceId state, String did, int mask, Object marker) {
            if ((mask & 1) != 0) {
                did = state.did;
            }

            return state.copy(did);
        }

        @NotNull
        public final String component1() {
            return did;
        }

        @NotNull
        public final DeviceJoinState.FetchDeviceId copy(@NotNull String did) {
            Intrinsics.checkParameterIsNotNull(did, "did");
            return new DeviceJoinState.FetchDeviceId(did);
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof DeviceJoinState.FetchDeviceId) {
                    DeviceJoinState.FetchDeviceId that = (DeviceJoinState.FetchDeviceId) other;
                    // String equals compares content, so two FetchDeviceId states with the same
                    // text are equal and hash alike.
                    if (Intrinsics.areEqual(did, that.did)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            String value = did;
            return value != null ? value.hashCode() : 0;
        }

        @NotNull
        public String toString() {
            return "FetchDeviceId(did=" + did + ")";
        }
    }

    /**
     * 设备注册成功
     */
    public static final class RegisterSuccess extends DeviceJoinState {
        /**
         * Shared instance for an outcome with no payload. The class has no equals override, so
         * compare by type or against INSTANCE by identity; a new RegisterSuccess() is not equal to
         * it.
         */
        public static final RegisterSuccess INSTANCE = new RegisterSuccess();

        public RegisterSuccess() {
            super(null);
        }
    }

    /**
     * 设备登陆成功
     */
    public static final class LoginSuccess extends DeviceJoinState {
        public static final LoginSuccess INSTANCE = new LoginSuccess();

        public LoginSuccess() {
            super(null);
        }
    }

    /**
     * 绑定网关成功
     */
    public static final class BindGatewaySuccess extends DeviceJoinState {
        public static final BindGatewaySuccess INSTANCE = new BindGatewaySuccess();

        public BindGatewaySuccess() {
            super(null);
        }
    }

    /**
     * 发送成功
     */
    public static final class SentSuccess extends DeviceJoinState {
        @NotNull
        public final byte[] byteArray;

        public SentSuccess(@NotNull byte[] byteArray) {
            super(null);
            Intrinsics.checkParameterIsNotNull(byteArray, "byteArray");
            // Stores the sent bytes without copying. As with FetchDeviceInfo, equals compares the
            // array reference, while hashCode and toString read its content.
            this.byteArray = byteArray;
        }

        @NotNull
        public final byte[] getByteArray() {
            return byteArray;
        }

        /**
         * Bit 0 of mask keeps state.byteArray, so mask 1 makes a new SentSuccess over the very
         * same array.
         */
        public static DeviceJoinState.SentSuccess copy(DeviceJoinState.SentSuccess state, byte[] byteArray, int mask, Object marker) {
            if ((mask & 1) != 0) {
                byteArray = state.byteArray;
            }

            return state.copy(byteArray);
        }

        @NotNull
        public final byte[] component1() {
            return byteArray;
        }

        @NotNull
        public final DeviceJoinState.SentSuccess copy(@NotNull byte[] byteArray) {
            Intrinsics.checkParameterIsNotNull(byteArray, "byteArray");
            return new DeviceJoinState.SentSuccess(byteArray);
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof DeviceJoinState.SentSuccess) {
                    DeviceJoinState.SentSuccess that = (DeviceJoinState.SentSuccess) other;
                    if (Intrinsics.areEqual(byteArray, that.byteArray)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            byte[] value = byteArray;
            return value != null ? Arrays.hashCode(value) : 0;
        }

        @NotNull
        public String toString() {
            return "SentSuccess(byteArray=" + Arrays.toString(byteArray) + ")";
        }
    }

    public static final class BleOptionComplete extends DeviceJoinState {
        /**
         * Another stateless singleton; like the success objects, it relies on identity equality.
         */
        public static final BleOptionComplete INSTANCE = new BleOptionComplete();

        public BleOptionComplete() {
            super(null);
        }
    }

    public static final class DataError extends DeviceJoinState {
        /**
         * Error code carried unchanged; no range is checked.
         */
        public final int dataError;

        public DataError(int dataError) {
            super(null);
            this.dataError = dataError;
        }

        public final int getDataError() {
            return dataError;
        }

        /**
         * If bit 0 of mask is set, state.dataError is kept; mask 0 uses the argument, so copy(s,
         * 5, 0, null) gives DataError(5).
         */
        public static DeviceJoinState.DataError copy(DeviceJoinState.DataError state, int dataError, int mask, Object marker) {
            if ((mask & 1) != 0) {
                dataError = state.dataError;
            }

            return state.copy(dataError);
        }

        public final int component1() {
            return dataError;
        }

        @NotNull
        public final DeviceJoinState.DataError copy(int dataError) {
            return new DeviceJoinState.DataError(dataError);
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof DeviceJoinState.DataError) {
                    DeviceJoinState.DataError that = (DeviceJoinState.DataError) other;
                    // Equality and hashCode rest on the int alone, so DataError(3) equals any
                    // other DataError(3).
                    if (dataError == that.dataError) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            return Integer.hashCode(dataError);
        }

        @NotNull
        public String toString() {
            return "DataError(dataError=" + dataError + ")";
        }
    }
}
