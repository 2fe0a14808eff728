/*
 * Bound Kotlin property reference for the CustomAlertDialog held by one
 * UpgradeFirmwareByBLEActivity2 to ask for Bluetooth to be switched on. Reads and writes go
 * through static accessors on the activity. getName, getOwner and getSignature supply the metadata
 * that Kotlin reflection reads to identify the property.
 */
package firmware.ble.ota;

import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareByBLEActivity2;

import kotlin.reflect.KDeclarationContainer;

import app.ui.dialog.CustomAlertDialog;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;

public final class OpenBluetoothDialogProperty extends MutablePropertyReference0 {
    public OpenBluetoothDialogProperty(UpgradeFirmwareByBLEActivity2 receiver) {
        // The receiver is kept by MutablePropertyReference0 and cast back in each accessor, so it
        // must be an UpgradeFirmwareByBLEActivity2.
        super(receiver);
    }

    @Nullable
    @Override
    public Object get() {
        return UpgradeFirmwareByBLEActivity2.getOpenBluetoothDialog((UpgradeFirmwareByBLEActivity2) this.receiver);
    }

    @Override
    public void set(@Nullable Object value) {
        // A non-null value of any type other than CustomAlertDialog throws ClassCastException
        // here. Null is forwarded to the setter.
        UpgradeFirmwareByBLEActivity2.setOpenBluetoothDialog((UpgradeFirmwareByBLEActivity2) this.receiver, (CustomAlertDialog) value);
    }

    @Override
    public String getName() {
        return "openBluetoothDialog";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(UpgradeFirmwareByBLEActivity2.class);
    }

    @Override
    public String getSignature() {
        return "getOpenBluetoothDialog()Lcom/evririo/aqara/common/ui/dialog/CustomAlertDialog;";
    }

}
