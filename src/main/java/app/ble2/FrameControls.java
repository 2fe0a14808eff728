/*
 * Mutable holder for a frame's control settings: two string codes, five boolean flags and two
 * integers, each with a plain getter and setter and no validation. A new instance starts with
 * version "0001", type "01", every flag false and both numbers zero.
 */
package app.ble2;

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
   public boolean identify;
   public int priority;
   public int sequenceNumber;

   @NotNull
   public final String getBleVersion() {
      return this.bleVersion;
   }

   /**
    * Passing null throws from the Kotlin parameter check before the field changes.
    */
   public final void setBleVersion(@NotNull String value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      this.bleVersion = value;
   }

   @NotNull
   public final String getFrameType() {
      return this.frameType;
   }

   public final void setFrameType(@NotNull String value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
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

   public final boolean isHasMacAddress() {
      return this.hasMacAddress;
   }

   public final void setHasMacAddress(boolean value) {
      this.hasMacAddress = value;
   }

   public final boolean isRequireConnect() {
      return this.requireConnect;
   }

   public final void setRequireConnect(boolean value) {
      this.requireConnect = value;
   }

   public final boolean isIdentify() {
      return this.identify;
   }

   public final void setIdentify(boolean value) {
      this.identify = value;
   }

   public final int getPriority() {
      return this.priority;
   }

   /**
    * Any int is stored as given; no range is enforced on priority or sequence number.
    */
   public final void setPriority(int value) {
      this.priority = value;
   }

   public final int getSequenceNumber() {
      return this.sequenceNumber;
   }

   public final void setSequenceNumber(int value) {
      this.sequenceNumber = value;
   }

   @Override
   @NotNull
   public String toString() {
      // Lists every field except sequenceNumber, so two instances differing only in sequence print
      // the same text.
      return "FrameControls(bleVersion='" + this.bleVersion + "', frameType='" + this.frameType + "', deviceBind=" + this.deviceBind + ", frameEncrypted=" + this.frameEncrypted + ", hasMacAddress=" + this.hasMacAddress + ", requireConnect=" + this.requireConnect + ", identify=" + this.identify + ", priority=" + this.priority + ")";
   }

   /**
    * Field initializers supply the defaults; the constructor does nothing else.
    */
   public FrameControls() {
      super();
    }
}
