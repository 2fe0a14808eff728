/*
 * Bound Kotlin property reference for the countdown Disposable held by one
 * UpgradeFirmwareByBLEActivity2. Reads and writes go through the activity's static accessors
 * rather than instance methods. getName, getOwner and getSignature give the metadata that Kotlin
 * reflection reads to identify the property.
 */
package firmware.ble.ota;

import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareByBLEActivity2;

import io.reactivex.disposables.Disposable;

import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

public final class BleConnectCountDownProperty extends MutablePropertyReference0 {
    /**
     * MutablePropertyReference0 stores the receiver, and every accessor casts this.receiver back,
     * so it must be an UpgradeFirmwareByBLEActivity2.
     */
    public BleConnectCountDownProperty(UpgradeFirmwareByBLEActivity2 receiver) {
        super(receiver);
    }

    @Nullable
    @Override
    public Object get() {
        return UpgradeFirmwareByBLEActivity2.getBleConnectCountDown((UpgradeFirmwareByBLEActivity2) this.receiver);
    }

    @Override
    public void set(@Nullable Object value) {
        // A non-null value that is not a Disposable fails this cast with ClassCastException. Null
        // passes through to the setter.
        UpgradeFirmwareByBLEActivity2.setBleConnectCountDownTimer((UpgradeFirmwareByBLEActivity2) this.receiver, (Disposable) value);
    }

    @Override
    public String getName() {
        return "bleConnectCountDown";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UpgradeFirmwareByBLEActivity2.class);
    }

    @Override
    public String getSignature() {
        return "getBleConnectCountDown()Lio/reactivex/disposables/Disposable;";
    }

}
