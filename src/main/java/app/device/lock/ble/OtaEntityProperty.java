package app.device.lock.ble;

import com.evririo.aqara.device.lock.bean.OTAEntity;

import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.Nullable;

import v.b3.w.k1;
import v.b3.w.t0;

/**
 * Property reference to BleDeviceManager's otaEntity; get and set forward to the bound receiver,
 * so it must be built with a BleDeviceManager.
 */
public final class OtaEntityProperty extends t0 {
    @Override
    @Nullable
    public Object get() {
        return ((BleDeviceManager) receiver).getOtaEntity();
    }

    @Override
    public void set(@Nullable Object obj) {
        ((BleDeviceManager) receiver).setOtaEntity((OTAEntity) obj);
    }

    public OtaEntityProperty(BleDeviceManager bleDeviceManager) {
        super(bleDeviceManager);
    }

    @Override
    public String getName() {
        return "otaEntity";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return k1.b(BleDeviceManager.class);
    }

    @Override
    public String getSignature() {
        // JVM signature of the getter; must match getOtaEntity's actual return type.
        return "getOtaEntity()Lcom/evririo/aqara/device/lock/bean/OTAEntity;";
    }
}
