/*
 * Value object for one gateway entry: device id, numeric state, name, model and sub-category. It
 * is shaped like a Kotlin data class, so equals, hashCode, copy and the componentN accessors all
 * cover the same five fields. The mask constructor and copy$default are default-argument bridges
 * that fill omitted arguments with null or 0, or with the source instance's values. Fields are
 * public and settable, so mutating an instance used as a hash key changes its hash.
 */
package app.gateway;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * toString prints the name SupportGatewayInfo, without the trailing 2.
 */
public final class SupportGatewayInfo2 {
   @Nullable
   public String did;
   /**
    * A plain int with no range check. It is 0 whenever the argument is omitted.
    */
   public int state;
   @Nullable
   public String deviceName;
   @Nullable
   public String model;
   @Nullable
   public String subCategory;

   public SupportGatewayInfo2(@Nullable String did, int state, @Nullable String deviceName, @Nullable String model, @Nullable String subCategory) {
      this.did = did;
      this.state = state;
      this.deviceName = deviceName;
      this.model = model;
      this.subCategory = subCategory;
   }

   public final void setState(int state) {
      this.state = state;
   }

   public final void setDid(@Nullable String did) {
      this.did = did;
   }

   public final void setModel(@Nullable String model) {
      this.model = model;
   }

   public final void setSubCategory(@Nullable String subCategory) {
      this.subCategory = subCategory;
   }

   @Nullable
   public final String getDid() {
      return this.did;
   }

   public final int getState() {
      return this.state;
   }

   @Nullable
   public final String getDeviceName() {
      return this.deviceName;
   }

   @Nullable
   public final String getModel() {
      return this.model;
   }

   @Nullable
   public final String getSubCategory() {
      return this.subCategory;
   }

   /**
    * Mask bits 1, 2, 4, 8 and 16 map in order to did, state, deviceName, model and subCategory. A
    * set bit replaces that argument with null, or with 0 for state.
    */
   public SupportGatewayInfo2(String did, int state, String deviceName, String model, String subCategory, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? null : did, (mask & 2) != 0 ? 0 : state, (mask & 4) != 0 ? null : deviceName,
            (mask & 8) != 0 ? null : model, (mask & 16) != 0 ? null : subCategory);
   }

   public final void setDeviceName(@Nullable String deviceName) {
      this.deviceName = deviceName;
   }

   public SupportGatewayInfo2() {
      // Mask 31 sets all five bits, so every string field starts null and state starts at 0.
      this((String)null, 0, (String)null, (String)null, (String)null, 31, (DefaultConstructorMarker)null);
   }

   /**
    * Here a set bit keeps the source instance's value instead. Example: mask 29 (every bit except
    * 2) copies all fields from info except state, which comes from the argument.
    */
   public static SupportGatewayInfo2 copy$default(SupportGatewayInfo2 info, String did, int state, String deviceName, String model, String subCategory, int mask, Object marker) {
      if ((mask & 1) != 0) {
         did = info.did;
      }

      if ((mask & 2) != 0) {
         state = info.state;
      }

      if ((mask & 4) != 0) {
         deviceName = info.deviceName;
      }

      if ((mask & 8) != 0) {
         model = info.model;
      }

      if ((mask & 16) != 0) {
         subCategory = info.subCategory;
      }

      return info.copy(did, state, deviceName, model, subCategory);
   }

   /**
    * Returns the fields in constructor order, one per componentN, for Kotlin destructuring.
    */
   @Nullable
   public final String component1() {
      return this.did;
   }

   public final int component2() {
      return this.state;
   }

   @Nullable
   public final String component3() {
      return this.deviceName;
   }

   @Nullable
   public final String component4() {
      return this.model;
   }

   @Nullable
   public final String component5() {
      return this.subCategory;
   }

   @NotNull
   public final SupportGatewayInfo2 copy(@Nullable String did, int state, @Nullable String deviceName, @Nullable String model, @Nullable String subCategory) {
      return new SupportGatewayInfo2(did, state, deviceName, model, subCategory);
   }

   @NotNull
   public String toString() {
      return "SupportGatewayInfo(did=" + this.did + ", state=" + this.state + ", deviceName=" + this.deviceName + ", model=" + this.model + ", subCategory=" + this.subCategory + ")";
   }

   public int hashCode() {
      String value = this.did;
      // A 31-multiplier fold over the fields in declaration order, where null contributes 0. For
      // did null and state 1, the first step gives (0*31+1)*31 = 31.
      int result = ((value != null ? value.hashCode() : 0) * 31 + Integer.hashCode(this.state)) * 31;
      value = this.deviceName;
      result = (result + (value != null ? value.hashCode() : 0)) * 31;
      value = this.model;
      result = (result + (value != null ? value.hashCode() : 0)) * 31;
      value = this.subCategory;
      return result + (value != null ? value.hashCode() : 0);
   }

   public boolean equals(@Nullable Object other) {
      // Identity returns true at once. Otherwise only another SupportGatewayInfo2 with all five
      // fields equal matches, and areEqual treats two nulls as equal.
      if (this != other) {
         if (other instanceof SupportGatewayInfo2) {
            SupportGatewayInfo2 info = (SupportGatewayInfo2)other;
            if (Intrinsics.areEqual(this.did, info.did) && this.state == info.state && Intrinsics.areEqual(this.deviceName, info.deviceName) && Intrinsics.areEqual(this.model, info.model) && Intrinsics.areEqual(this.subCategory, info.subCategory)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
