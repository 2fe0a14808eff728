/*
 * Gives Kotlin property-reference code read and write access to one manager's OTA entity, so the
 * entity can be handled like any other mutable property.
 */
package app.device.lock.ble;

import com.evririo.aqara.device.lock.bean.OTAEntity;

import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

/**
 * Property reference to AqaraBleManager's otaEntity; get and set forward to the bound receiver,
 * so it must be built with an AqaraBleManager.
 */
public final class OtaEntityProperty extends MutablePropertyReference0 {
    @Override
    @Nullable
    public Object get() {
        // The receiver is cast on every read, so a reference built with any other object type
        // throws ClassCastException here.
        return ((AqaraBleManager) receiver).getOtaEntity();
    }

    /**
     * The value is cast to OTAEntity before it is stored, so passing any other non-null type
     * throws ClassCastException; null passes the cast unchanged.
     */
    @Override
    public void set(@Nullable Object obj) {
        ((AqaraBleManager) receiver).setOtaEntity((OTAEntity) obj);
    }

    public OtaEntityProperty(AqaraBleManager bleDeviceManager) {
        super(bleDeviceManager);
    }

    @Override
    public String getName() {
        // Name, owner and signature are the metadata that Kotlin reflection reports for this
        // reference; the signature is the JVM descriptor of the getter.
        return "otaEntity";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AqaraBleManager.class);
    }

    @Override
    public String getSignature() {
        return "getOtaEntity()Lcom/evririo/aqara/device/lock/bean/OTAEntity;";
    }
}
