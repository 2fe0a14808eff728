/*
 * Single-method listener that receives raw bytes together with their parsed entity.
 */
package app.ble2;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;

import org.jetbrains.annotations.NotNull;

public interface BleDataListener {
   void onReceive2(@NotNull byte[] data, @NotNull ReceiveDataEntity receiveDataEntity);
}
