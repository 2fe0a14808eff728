/*
 * Bound Kotlin property reference for the randomForOTA String of one UpgradeFirmwareByBLEActivity.
 * get and set call the activity's getter and setter. RandomForOtaProperty2 covers the same
 * property on UpgradeFirmwareByBLEActivity2.
 */
package firmware.ble.ota;

import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareByBLEActivity;

import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

public final class RandomForOtaProperty extends MutablePropertyReference0 {
    public RandomForOtaProperty(UpgradeFirmwareByBLEActivity receiver) {
        super(receiver);
    }

    @Nullable
    @Override
    public Object get() {
        return ((UpgradeFirmwareByBLEActivity) this.receiver).getRandomForOTA();
    }

    /**
     * The value is cast to String, so any other non-null type throws ClassCastException.
     */
    @Override
    public void set(@Nullable Object value) {
        ((UpgradeFirmwareByBLEActivity) this.receiver).setRandomForOTA((String) value);
    }

    @Override
    public String getName() {
        return "randomForOTA";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UpgradeFirmwareByBLEActivity.class);
    }

    @Override
    public String getSignature() {
        // Getter name plus JVM descriptor: no arguments, returning java.lang.String.
        return "getRandomForOTA()Ljava/lang/String;";
    }

}
