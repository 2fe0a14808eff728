/*
 * Bound mutable property reference to the mMaxUserAlertDialog field of a BleLockNFCManageActivity.
 * The constructor's activity becomes the receiver, and get and set pass through that activity's
 * static accessors, so reads and writes always target that one instance.
 */
package app.lock.ui;

import com.evririo.aqara.device.lock.activity.BleLockNFCManageActivity;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import app.ui.dialog.CustomAlertDialog;

import org.jetbrains.annotations.Nullable;

public final class NfcMaxUserDialogRef extends MutablePropertyReference0 {
    @Override
    @Nullable
    public Object get() {
        return BleLockNFCManageActivity.access$getMMaxUserAlertDialog$p((BleLockNFCManageActivity) this.receiver);
    }

    @Override
    public void set(@Nullable Object obj) {
        // The cast to CustomAlertDialog makes a non-null value of any other type throw
        // ClassCastException.
        BleLockNFCManageActivity.access$setMMaxUserAlertDialog$p((BleLockNFCManageActivity) this.receiver, (CustomAlertDialog) obj);
    }

    public NfcMaxUserDialogRef(BleLockNFCManageActivity bleLockNFCManageActivity) {
        super(bleLockNFCManageActivity);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.b(BleLockNFCManageActivity.class);
    }

    @Override
    public String getName() {
        // Both the name and the signature strings only describe the property; get and set never
        // read them.
        return "mMaxUserAlertDialog";
    }

    @Override
    public String getSignature() {
        return "getMMaxUserAlertDialog()Lcom/evririo/aqara/common/ui/dialog/CustomAlertDialog;";
    }
}
