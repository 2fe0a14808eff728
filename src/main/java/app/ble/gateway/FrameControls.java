/*
 * Stores the flags of one frame-control descriptor as mutable public fields, with matching
 * accessors and a readable toString. A new instance starts with version "0001", frame type "01",
 * priority 0 and every boolean false, including valid, so whoever fills it in must set valid
 * explicitly. Nothing in the class checks how the flags relate to each other, and no setter
 * changes more than its own field.
 */
package app.ble.gateway;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class FrameControls {
    @NotNull
    public String bleVersion = "0001";
    @NotNull
    public String frameType = "01";
    public boolean deviceBind;
    public boolean frameEncrypted;
    public boolean hasMacAddress;
    public boolean requireConnect;
    public boolean needRegister;
    /**
     * Plain int with no range check; a new instance holds 0.
     */
    public int priority;
    /** Whether the flags were read from a Lumi advertising frame. */
    public boolean valid;

    public final boolean isValid() {
        return this.valid;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }

    @NotNull
    public final String getBleVersion() {
        return this.bleVersion;
    }

    /**
     * Rejects a null argument with an exception before storing it; setFrameType has the same
     * guard.
     */
    public final void setBleVersion(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.bleVersion = value;
    }

    @NotNull
    public final String getFrameType() {
        return this.frameType;
    }

    public final void setFrameType(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.frameType = value;
    }

    public final boolean isDeviceBind() {
        return this.deviceBind;
    }

    public final void setDeviceBind(boolean value) {
        this.deviceBind = value;
    }

    public final boolean isFrameEncrypted() {
        return this.frameEncrypted;
    }

    public final void setFrameEncrypted(boolean value) {
        this.frameEncrypted = value;
    }

    public final void setHasMacAddress(boolean value) {
        this.hasMacAddress = value;
    }

    public final boolean isHasMacAddress() {
        return this.hasMacAddress;
    }

    public final void setNeedRegister(boolean value) {
        this.needRegister = value;
    }

    public final boolean isNeedRegister() {
        return this.needRegister;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setRequireConnect(boolean value) {
        this.requireConnect = value;
    }

    public final boolean isRequireConnect() {
        return this.requireConnect;
    }

    /**
     * Lists every field except valid and quotes the two string fields, for example
     * FrameControls(bleVersion='0001', frameType='01', deviceBind=false, ..., priority=0) for a
     * new instance.
     */
    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FrameControls(bleVersion='");
        sb.append(this.bleVersion);
        sb.append("', frameType='");
        sb.append(this.frameType);
        sb.append("', deviceBind=");
        sb.append(this.deviceBind);
        sb.append(", frameEncrypted=");
        sb.append(this.frameEncrypted);
        sb.append(", hasMacAddress=");
        sb.append(this.hasMacAddress);
        sb.append(", requireConnect=");
        sb.append(this.requireConnect);
        sb.append(", needRegister=");
        sb.append(this.needRegister);
        sb.append(", priority=");
        sb.append(this.priority);
        sb.append(')');
        return sb.toString();
    }
}
