/*
 * Immutable pair of an int code and an Android ScanResult that may be null. It has the same
 * equals, hashCode, component and copy shape as BleResult.
 */
package app.lock.cmd;

import android.bluetooth.le.ScanResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class BleResultAndCode {
    public final int code;
    @Nullable
    public final ScanResult scanResult;

    /**
     * Unlike BleResult, nothing is checked here, so scanResult may be null.
     */
    public BleResultAndCode(int code, @Nullable ScanResult scanResult) {
        this.code = code;
        this.scanResult = scanResult;
    }

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final ScanResult getScanResult() {
        return this.scanResult;
    }

    /**
     * Bit 1 of mask keeps the old code and bit 2 keeps the old scanResult, so mask 3 copies both
     * and mask 0 takes both arguments as given.
     */
    public static /* synthetic */ BleResultAndCode copy$default(BleResultAndCode result, int code, ScanResult scanResult, int mask, Object marker) {
        if ((mask & 1) != 0) {
            code = result.code;
        }

        if ((mask & 2) != 0) {
            scanResult = result.scanResult;
        }

        return result.copy(code, scanResult);
    }

    public final int component1() {
        return this.code;
    }

    @NotNull
    public final BleResultAndCode copy(int code, @Nullable ScanResult scanResult) {
        return new BleResultAndCode(code, scanResult);
    }

    @Nullable
    public final ScanResult component2() {
        return this.scanResult;
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof BleResultAndCode) {
                BleResultAndCode that = (BleResultAndCode)other;
                // Two results match when the codes are equal and the scan results are both null or
                // equal by ScanResult.equals.
                if (this.code == that.code && Intrinsics.areEqual(this.scanResult, that.scanResult)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // A null scanResult adds 0, so code 7 with no scan result hashes to 7*31 = 217.
        return Integer.hashCode(this.code) * 31 + (this.scanResult != null ? this.scanResult.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        return "BleResultAndCode(code=" + this.code + ", scanResult=" + this.scanResult + ")";
    }
}
