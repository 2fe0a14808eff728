/*
 * Bound Kotlin property reference for the AqaraBleManager of one UpgradeFirmwareByBLEActivity2.
 * get and set call the activity's instance getter and setter. The name, owner class and JVM
 * signature returned below are the metadata that Kotlin reflection uses to describe the property.
 */
package firmware.ble.ota;

import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareByBLEActivity2;

import kotlin.reflect.KDeclarationContainer;

import app.device.lock.ble.AqaraBleManager;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

public final class BleManagerProperty extends MutablePropertyReference0 {
    public BleManagerProperty(UpgradeFirmwareByBLEActivity2 receiver) {
        super(receiver);
    }

    @Nullable
    @Override
    public Object get() {
        return ((UpgradeFirmwareByBLEActivity2) this.receiver).getBleManager();
    }

    /**
     * The value is cast to AqaraBleManager, so any other non-null type throws ClassCastException.
     * Null is passed on unchanged.
     */
    @Override
    public void set(@Nullable Object value) {
        ((UpgradeFirmwareByBLEActivity2) this.receiver).setBleManager((AqaraBleManager) value);
    }

    @Override
    public String getName() {
        return "bleManager";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UpgradeFirmwareByBLEActivity2.class);
    }

    @Override
    public String getSignature() {
        return "getBleManager()Lcom/evririo/aqara/device/lock/ble/AqaraBleManager;";
    }

}
