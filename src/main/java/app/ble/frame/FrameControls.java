/*
 * Mutable holder for a BLE frame's version and type strings, its boolean control flags and a
 * priority. Every field has a default on construction and a plain getter and setter. No encoding
 * happens here. toString renders every field on one line.
 */
package app.ble.frame;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Frame control flags of a BLE frame.
 */
public final class FrameControls {

    /**
     * Stored as text, starting as "0001". The setter checks only for null, not for format or
     * length.
     */
    @NotNull
    public String bleVersion = "0001";
    /**
     * Also stored as text, starting as "01", and only null-checked when set.
     */
    @NotNull
    public String frameType = "01";
    /**
     * All boolean flags start false and priority starts at 0 until a setter changes them.
     */
    public boolean deviceBind;
    public boolean frameEncrypted;
    public boolean hasMacAddress;
    public boolean requireConnect;
    public boolean needRegister;
    public int priority;

    public FrameControls() {
    }

    @NotNull
    public final String getBleVersion() {
        return bleVersion;
    }

    public final void setBleVersion(@NotNull String bleVersion) {
        // Rejects null with an exception that names "<set-?>", the parameter label Kotlin
        // generates for property setters.
        Intrinsics.checkNotNullParameter(bleVersion, "<set-?>");
        this.bleVersion =  bleVersion;
    }

    @NotNull
    public final String getFrameType() {
        return frameType;
    }

    public final void setFrameType(@NotNull String frameType) {
        Intrinsics.checkNotNullParameter(frameType, "<set-?>");
        this.frameType = frameType;
    }

    public final boolean getDeviceBind() {
        return deviceBind;
    }

    public final void setDeviceBind(boolean deviceBind) {
        this.deviceBind = deviceBind;
    }

    public final boolean getFrameEncrypted() {
        return frameEncrypted;
    }

    public final void setFrameEncrypted(boolean frameEncrypted) {
        this.frameEncrypted = frameEncrypted;
    }

    public final boolean getHasMacAddress() {
        return hasMacAddress;
    }

    public final void setHasMacAddress(boolean hasMacAddress) {
        this.hasMacAddress = hasMacAddress;
    }

    public final boolean getRequireConnect() {
        return requireConnect;
    }

    public final void setRequireConnect(boolean requireConnect) {
        this.requireConnect = requireConnect;
    }

    public final boolean getNeedRegister() {
        return needRegister;
    }

    public final void setNeedRegister(boolean needRegister) {
        this.needRegister = needRegister;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    @NotNull
    @Override
    public String toString() {
        return "FrameControls(bleVersion='" + bleVersion + "', frameType='" + frameType + "', deviceBind=" + deviceBind + ", frameEncrypted=" + frameEncrypted + ", hasMacAddress=" + hasMacAddress + ", requireConnect=" + requireConnect + ", needRegister=" + needRegister + ", priority=" + priority + ")";
    }
}
