/*
 * Bound Kotlin property reference for the firmware File held by one UpgradeFirmwareByBLEActivity.
 * get and set call the activity's getOtaFile and setOtaFile. OtaFileProperty2 covers the same
 * property on UpgradeFirmwareByBLEActivity2.
 */
package firmware.ble.ota;

import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareByBLEActivity;

import java.io.File;

import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

public final class OtaFileProperty extends MutablePropertyReference0 {
    public OtaFileProperty(UpgradeFirmwareByBLEActivity receiver) {
        super(receiver);
    }

    @Nullable
    @Override
    public Object get() {
        return ((UpgradeFirmwareByBLEActivity) this.receiver).getOtaFile();
    }

    /**
     * The value is cast to File, so any other non-null type throws ClassCastException.
     */
    @Override
    public void set(@Nullable Object value) {
        ((UpgradeFirmwareByBLEActivity) this.receiver).setOtaFile((File) value);
    }

    @Override
    public String getName() {
        return "otaFile";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UpgradeFirmwareByBLEActivity.class);
    }

    @Override
    public String getSignature() {
        // Getter name plus JVM descriptor: no arguments, returning java.io.File.
        return "getOtaFile()Ljava/io/File;";
    }

}
