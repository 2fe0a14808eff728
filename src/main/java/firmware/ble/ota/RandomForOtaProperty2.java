/*
 * Bound Kotlin property reference for the randomForOTA String of one
 * UpgradeFirmwareByBLEActivity2. get and set call the activity's getter and setter.
 * RandomForOtaProperty covers the same property on UpgradeFirmwareByBLEActivity.
 */
package firmware.ble.ota;

import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareByBLEActivity2;

import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

public final class RandomForOtaProperty2 extends MutablePropertyReference0 {
    public RandomForOtaProperty2(UpgradeFirmwareByBLEActivity2 receiver) {
        super(receiver);
    }

    @Nullable
    @Override
    public Object get() {
        return ((UpgradeFirmwareByBLEActivity2) this.receiver).getRandomForOTA();
    }

    /**
     * The value is cast to String, so any other non-null type throws ClassCastException.
     */
    @Override
    public void set(@Nullable Object value) {
        ((UpgradeFirmwareByBLEActivity2) this.receiver).setRandomForOTA((String) value);
    }

    @Override
    public String getName() {
        return "randomForOTA";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UpgradeFirmwareByBLEActivity2.class);
    }

    @Override
    public String getSignature() {
        // Getter name plus JVM descriptor: no arguments, returning java.lang.String.
        return "getRandomForOTA()Ljava/lang/String;";
    }

}
