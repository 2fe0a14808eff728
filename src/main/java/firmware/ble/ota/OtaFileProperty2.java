/*
 * Bound Kotlin property reference for the firmware File held by one UpgradeFirmwareByBLEActivity2.
 * get and set call the activity's getOtaFile and setOtaFile. OtaFileProperty covers the same
 * property on UpgradeFirmwareByBLEActivity.
 */
package firmware.ble.ota;

import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareByBLEActivity2;

import java.io.File;

import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

public final class OtaFileProperty2 extends MutablePropertyReference0 {
    public OtaFileProperty2(UpgradeFirmwareByBLEActivity2 receiver) {
        super(receiver);
    }

    @Nullable
    @Override
    public Object get() {
        return ((UpgradeFirmwareByBLEActivity2) this.receiver).getOtaFile();
    }

    /**
     * The value is cast to File, so any other non-null type throws ClassCastException.
     */
    @Override
    public void set(@Nullable Object value) {
        ((UpgradeFirmwareByBLEActivity2) this.receiver).setOtaFile((File) value);
    }

    @Override
    public String getName() {
        return "otaFile";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UpgradeFirmwareByBLEActivity2.class);
    }

    @Override
    public String getSignature() {
        // Getter name plus JVM descriptor: no arguments, returning java.io.File.
        return "getOtaFile()Ljava/io/File;";
    }

}
