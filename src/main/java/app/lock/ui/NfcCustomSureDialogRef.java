/*
 * Bound mutable property reference to the mCustomSureAlertDialog field of a
 * BleLockNFCManageActivity. The activity given to the constructor becomes the receiver, and get
 * and set reach the field through that activity's static accessors, so each reference reads and
 * writes one instance's dialog.
 */
package app.lock.ui;

import com.evririo.aqara.device.lock.activity.BleLockNFCManageActivity;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import app.ui.dialog.CustomAlertDialog;

import org.jetbrains.annotations.Nullable;

public final class NfcCustomSureDialogRef extends MutablePropertyReference0 {
    @Override
    @Nullable
    public Object get() {
        return BleLockNFCManageActivity.access$getMCustomSureAlertDialog$p((BleLockNFCManageActivity) this.receiver);
    }

    @Override
    public void set(@Nullable Object obj) {
        // The value is cast to CustomAlertDialog, so a non-null value of any other type throws
        // ClassCastException.
        BleLockNFCManageActivity.access$setMCustomSureAlertDialog$p((BleLockNFCManageActivity) this.receiver, (CustomAlertDialog) obj);
    }

    public NfcCustomSureDialogRef(BleLockNFCManageActivity bleLockNFCManageActivity) {
        super(bleLockNFCManageActivity);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.b(BleLockNFCManageActivity.class);
    }

    @Override
    public String getName() {
        // The name and signature strings describe the property; get and set do not use them.
        return "mCustomSureAlertDialog";
    }

    @Override
    public String getSignature() {
        return "getMCustomSureAlertDialog()Lcom/evririo/aqara/common/ui/dialog/CustomAlertDialog;";
    }
}
