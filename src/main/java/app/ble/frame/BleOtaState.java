/*
 * Models the states an OTA update reports as a closed set of subclasses of one abstract base:
 * progress, head-info length, success, failure with an error code, and the last OTA info. States
 * that carry a value behave as data classes, with value-based equals and hashCode, component1 for
 * destructuring, and copy methods. The success state carries no data and is a shared instance.
 * Consumers tell the states apart by type and read the single field each one carries.
 */
package app.ble.frame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ble.callback.OtaInfo;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * OTA状态
 */
public abstract class BleOtaState {
    public BleOtaState() {
    }

    /**
     * Subclasses call this with null; the marker only selects this overload and is never read.
     */
    public BleOtaState(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    /**
     * Carries the progress int exactly as passed in; no range is enforced here.
     */
    public static final class OtaInProgress extends BleOtaState {
        public final int progress;

        public OtaInProgress(int progress) {
            super(null);
            this.progress = progress;
        }

        public final int getProgress() {
            return progress;
        }

        /**
         * Default-argument form of copy. If bit 0 of mask is set, the current value is kept, so
         * copy(s, 99, 1, null) returns a new state with s.progress, while mask 0 uses 99. Other
         * bits and marker are ignored.
         */
        public static OtaInProgress copy(OtaInProgress state, int progress, int mask, Object marker) {
            if ((mask & 1) != 0) {
                progress = state.progress;
            }

            return state.copy(progress);
        }

        public final int component1() {
            return progress;
        }

        @NotNull
        public final OtaInProgress copy(int progress) {
            return new OtaInProgress(progress);
        }

        /**
         * A state equals itself or another OtaInProgress with the same progress. hashCode hashes
         * the same int, so equal states hash alike.
         */
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof OtaInProgress) {
                    OtaInProgress that = (OtaInProgress) other;
                    if (progress == that.progress) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            return Integer.hashCode(progress);
        }

        @NotNull
        public String toString() {
            return "OtaInProgress(progress=" + progress + ")";
        }
    }

    /**
     * Holds a length value for OTA head info, with the same copy, equals and hashCode rules as
     * OtaInProgress, keyed on headInfoLen.
     */
    public static final class OtaHeadInfoLen extends BleOtaState {

        public final int headInfoLen;

        public OtaHeadInfoLen(int headInfoLen) {
            super(null);
            this.headInfoLen = headInfoLen;
        }

        public final int getHeadInfoLen() {
            return headInfoLen;
        }

        public static OtaHeadInfoLen copy(OtaHeadInfoLen state, int headInfoLen, int mask, Object marker) {
            if ((mask & 1) != 0) {
                headInfoLen = state.headInfoLen;
            }

            return state.copy(headInfoLen);
        }

        public final int component1() {
            return headInfoLen;
        }

        @NotNull
        public final OtaHeadInfoLen copy(int headInfoLen) {
            return new OtaHeadInfoLen(headInfoLen);
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof OtaHeadInfoLen) {
                    OtaHeadInfoLen that = (OtaHeadInfoLen) other;
                    if (headInfoLen == that.headInfoLen) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            return Integer.hashCode(headInfoLen);
        }

        @NotNull
        public String toString() {
            return "OtaHeadInfoLen(headInfoLen=" + headInfoLen + ")";
        }
    }

    /**
     * ota 成功
     */
    public static final class otaSuccess extends BleOtaState {
        /**
         * The single shared success value. The class adds no equals, so a separately constructed
         * otaSuccess is not equal to INSTANCE; a type check is the dependable test.
         */
        public static final otaSuccess INSTANCE = new otaSuccess();

        public otaSuccess() {
            super(null);
        }
    }

    /**
     * ota 失败
     */
    public static final class otaError extends BleOtaState {
        /**
         * Error code for the failed OTA, stored unchanged; equals and hashCode use only this
         * value.
         */
        public final int dataError;

        public otaError(int dataError) {
            super(null);
            this.dataError = dataError;
        }

        public final int getDataError() {
            return dataError;
        }

        /**
         * Bit 0 of mask keeps dataError from state: mask 1 copies state.dataError, while mask 0
         * takes the argument.
         */
        public static otaError copy(otaError state, int dataError, int mask, Object marker) {
            if ((mask & 1) != 0) {
                dataError = state.dataError;
            }

            return state.copy(dataError);
        }

        public final int component1() {
            return dataError;
        }

        @NotNull
        public final otaError copy(int dataError) {
            return new otaError(dataError);
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof otaError) {
                    otaError that = (otaError) other;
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
            return "otaError(dataError=" + dataError + ")";
        }
    }

    public static final class LastOtaInfo extends BleOtaState {
        @NotNull
        public final OtaInfo lastOtaInfo;

        public LastOtaInfo(@NotNull OtaInfo lastOtaInfo) {
            super(null);
            // A null OtaInfo throws here, so every LastOtaInfo holds a non-null reference; copy
            // runs the same check.
            Intrinsics.checkParameterIsNotNull(lastOtaInfo, "lastOtaInfo");
            this.lastOtaInfo = lastOtaInfo;
        }

        @NotNull
        public final OtaInfo getLastOtaInfo() {
            return lastOtaInfo;
        }

        public static BleOtaState.LastOtaInfo copy(BleOtaState.LastOtaInfo state, OtaInfo lastOtaInfo, int mask, Object marker) {
            if ((mask & 1) != 0) {
                lastOtaInfo = state.lastOtaInfo;
            }

            return state.copy(lastOtaInfo);
        }

        @NotNull
        public final OtaInfo component1() {
            return lastOtaInfo;
        }

        @NotNull
        public final BleOtaState.LastOtaInfo copy(@NotNull OtaInfo lastOtaInfo) {
            Intrinsics.checkParameterIsNotNull(lastOtaInfo, "lastOtaInfo");
            return new BleOtaState.LastOtaInfo(lastOtaInfo);
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof BleOtaState.LastOtaInfo) {
                    BleOtaState.LastOtaInfo that = (BleOtaState.LastOtaInfo) other;
                    // Intrinsics.areEqual delegates to OtaInfo's equals, so equality and hashCode
                    // both depend on how OtaInfo defines them.
                    if (Intrinsics.areEqual(lastOtaInfo, that.lastOtaInfo)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            OtaInfo info = lastOtaInfo;
            return info != null ? info.hashCode() : 0;
        }

        @NotNull
        public String toString() {
            return "LastOtaInfo(lastOtaInfo=" + lastOtaInfo + ")";
        }
    }
}
