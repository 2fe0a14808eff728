package app.ble2;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.jetbrains.annotations.NotNull;

import app.rn.util.ReactBundleUtil;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\f\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0002\b\u0007\u0018\0  2\u00020\u0001:\u0001 B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u000e\u001a\u00020\u0004J\u0006\u0010\u000f\u001a\u00020\u0006J\u0006\u0010\u0010\u001a\u00020\u0006J\u0006\u0010\u0011\u001a\u00020\u0006J\u0006\u0010\u0012\u001a\u00020\u0013J\u0006\u0010\u0014\u001a\u00020\u0013J\u0006\u0010\u0015\u001a\u00020\u0013J\u0006\u0010\u0016\u001a\u00020\u0013J\u0006\u0010\u0017\u001a\u00020\u0013J\u0006\u0010\u0018\u001a\u00020\u0013J\u000e\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u0004J\u000e\u0010\u001c\u001a\u00020\u001a2\u0006\u0010\u0005\u001a\u00020\u0006J\u000e\u0010\u001d\u001a\u00020\u001a2\u0006\u0010\f\u001a\u00020\u0006J\u000e\u0010\u001e\u001a\u00020\u001a2\u0006\u0010\u001f\u001a\u00020\u0006R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u0007\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u000e\u0010\f\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006!"},
   d2 = {"Lcom/drabevan/blelibrary/ble/BleLoginStatusHelper;", "", "()V", "bleStatus", "", "macAddress", "", "macAddressReverse", "getMacAddressReverse", "()Ljava/lang/String;", "setMacAddressReverse", "(Ljava/lang/String;)V", "nonce", "sessionKey", "getBleStatus", "getMacAddress", "getNonce", "getSessionKey", "isConnected", "", "isConnecting", "isLoginSuccess", "isLoginSuccessII", "isLogining", "isScanning", "setBleStatus", "", "status", "setMacAddress", "setNonce", "setSessionKey", "key", "Companion", "BleLibrary_release"},
   k = 1,
   mv = {1, 1, 15}
)
public final class BleLoginStatusHelper {
   public String macAddress = "";
   @NotNull
   public String macAddressReverse = "";
   public String sessionKey = "";
   public String nonce = "";
   public static volatile BleLoginStatusHelper instance;
   public int bleStatus = statusIdle;
   public static final BleLoginStatusHelper.Companion Companion = new BleLoginStatusHelper.Companion((DefaultConstructorMarker)null);
   public static final int statusIdle;
   public static int statusScanning;
   public static int statusConnecting;
   public static int statusUnknown;
   public static int statusConnected;
   public static int statusLogining;
   public static int statusLoginSuccess;
   public static int statusLoginSuccessII;

   static {
      statusIdle = 0;
      statusScanning = 1;
      statusConnecting = 2;
      statusUnknown = 7;
      statusConnected = 3;
      statusLogining = 4;
      statusLoginSuccess = 5;
      statusLoginSuccessII = 6;
   }

   @NotNull
   public final String getMacAddressReverse() {
      return this.macAddressReverse;
   }

   public final void setMacAddressReverse(@NotNull String value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      this.macAddressReverse = value;
   }

   @NotNull
   public final String getMacAddress() {
      return this.macAddress;
   }

   public final void setMacAddress(@NotNull String macAddress) {
      Intrinsics.checkParameterIsNotNull(macAddress, "macAddress");
      WritableMap params = Arguments.createMap();
      params.putString("mac", macAddress);
      ReactBundleUtil.Companion.getInstance().sendMessage(ReactConstantsHelper.Companion.getInstance().getReactContext(), "ble_data_event", params);
      this.macAddress = macAddress;
   }

   @NotNull
   public final String getSessionKey() {
      return this.sessionKey;
   }

   public final void setSessionKey(@NotNull String key) {
      Intrinsics.checkParameterIsNotNull(key, "key");
      WritableMap params = Arguments.createMap();
      params.putString("sessionKey", key);
      ReactBundleUtil.Companion.getInstance().sendMessage(ReactConstantsHelper.Companion.getInstance().getReactContext(), "ble_data_event", params);
      this.sessionKey = key;
   }

   @NotNull
   public final String getNonce() {
      return this.nonce;
   }

   public final void setNonce(@NotNull String nonce) {
      Intrinsics.checkParameterIsNotNull(nonce, "nonce");
      WritableMap params = Arguments.createMap();
      params.putString("nonce", nonce);
      ReactBundleUtil.Companion.getInstance().sendMessage(ReactConstantsHelper.Companion.getInstance().getReactContext(), "ble_data_event", params);
      this.nonce = nonce;
   }

   public final boolean isLoginSuccess() {
      return this.bleStatus == statusLoginSuccess;
   }

   public final boolean isLoginSuccessII() {
      return this.bleStatus == statusLoginSuccessII;
   }

   public final boolean isScanning() {
      return this.bleStatus == statusScanning;
   }

   public final boolean isConnecting() {
      return this.bleStatus == statusConnecting;
   }

   public final boolean isConnected() {
      return this.bleStatus == statusConnected;
   }

   public final int getBleStatus() {
      return this.bleStatus;
   }

   public final boolean isLogining() {
      return this.bleStatus == statusLogining;
   }

   public final void setBleStatus(int status) {
      WritableMap params = Arguments.createMap();
      params.putInt("bleStatus", status);
      ReactBundleUtil.Companion.getInstance().sendMessage(ReactConstantsHelper.Companion.getInstance().getReactContext(), "ble_data_event", params);
      this.bleStatus = status;
   }

   /**
    * The companion's getInstance as a static method, the form Kotlin callers call.
    */
   @NotNull
   public static BleLoginStatusHelper getInstance() {
      return Companion.getInstance();
   }

   public static final class Companion {
      @NotNull
      public final BleLoginStatusHelper getInstance() {
         BleLoginStatusHelper helper = BleLoginStatusHelper.instance;
         if (helper == null) {
            synchronized(this) {
               helper = BleLoginStatusHelper.instance;
               if (helper == null) {
                  BleLoginStatusHelper created = new BleLoginStatusHelper();
                  BleLoginStatusHelper.instance = created;
                  helper = created;
               }
            }
         }

         return helper;
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      public final int getStatusIdle() {
         return BleLoginStatusHelper.statusIdle;
      }

      public final int getStatusScanning() {
         return BleLoginStatusHelper.statusScanning;
      }

      public final int getStatusConnecting() {
         return BleLoginStatusHelper.statusConnecting;
      }

      public final int getStatusUnknown() {
         return BleLoginStatusHelper.statusUnknown;
      }

      public final int getStatusConnected() {
         return BleLoginStatusHelper.statusConnected;
      }

      public final int getStatusLogining() {
         return BleLoginStatusHelper.statusLogining;
      }

      public final int getStatusLoginSuccess() {
         return BleLoginStatusHelper.statusLoginSuccess;
      }

      public final int getStatusLoginSuccessII() {
         return BleLoginStatusHelper.statusLoginSuccessII;
      }
   }
}
