/*
 * Carries a scan callback type code together with an android.bluetooth.le ScanResult that may be
 * null. The constructor, the component accessors and copy expose and rebuild the pair, while the
 * setters change it in place. equals and hashCode use both fields. A null result equals only
 * another null result and hashes as 0.
 */
package app.bluetooth.gateway.model;

import android.bluetooth.le.ScanResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ScanResultEvent {

    public final void setCallbackType(int callbackType) {
        this.callbackType = callbackType;
    }

    public final int getCallbackType() {
        return this.callbackType;
    }

    @Nullable
    public final ScanResult getResult() {
        return this.result;
    }

    public final void setResult(@Nullable ScanResult result) {
        this.result = result;
    }

    public ScanResultEvent(int callbackType, @Nullable ScanResult result) {
        this.callbackType = callbackType;
        this.result = result;
    }

    public final int component1() {
        return this.callbackType;
    }

    @Nullable
    public final ScanResult component2() {
        return this.result;
    }

    @NotNull
    public final ScanResultEvent copy(int callbackType, @Nullable ScanResult result) {
        return new ScanResultEvent(callbackType, result);
    }

    @NotNull
    public static ScanResultEvent copy$default(ScanResultEvent event, int callbackType, ScanResult result, int mask, Object marker) {
        if ((mask & 1) != 0) {
            callbackType = event.callbackType;
        }

        if ((mask & 2) != 0) {
            result = event.result;
        }

        return event.copy(callbackType, result);
    }

    @NotNull
    public String toString() {
        return "ScanResultEvent(callbackType=" + this.callbackType + ", result=" + this.result + ")";
    }

    public int hashCode() {
        // The hash is the callbackType hash times 31, plus the result's hash or 0 when result is
        // null. callbackType 1 with no result gives 31.
        int hash = Integer.hashCode(this.callbackType) * 31;
        ScanResult scanResult = this.result;
        return hash + (scanResult != null ? scanResult.hashCode() : 0);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ScanResultEvent) {
                ScanResultEvent event = (ScanResultEvent)other;
                // areEqual lets two null results match; otherwise ScanResult's own equals decides.
                if (this.callbackType == event.callbackType && Intrinsics.areEqual(this.result, event.result)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int callbackType;
    @Nullable
    public ScanResult result;
}
