/*
 * Bound mutable property reference to the mCustomSureAlertDialog field of a
 * BleLockUserManageActivity. The activity passed to the constructor is the receiver, and get and
 * set go through that activity's static accessors, so the reference acts only on that instance's
 * dialog.
 */
package app.lock.ui;

import com.evririo.aqara.device.lock.activity.BleLockUserManageActivity;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import app.ui.dialog.CustomAlertDialog;

import org.jetbrains.annotations.Nullable;

public final class UserManageSureDialogRef extends MutablePropertyReference0 {
    @Override
    @Nullable
    public Object get() {
        return BleLockUserManageActivity.access$getMCustomSureAlertDialog$p((BleLockUserManageActivity) this.receiver);
    }

    @Override
    public void set(@Nullable Object obj) {
        // The value is cast to CustomAlertDialog, so a non-null argument of another type throws
        // ClassCastException.
        BleLockUserManageActivity.access$setMCustomSureAlertDialog$p((BleLockUserManageActivity) this.receiver, (CustomAlertDialog) obj);
    }

    public UserManageSureDialogRef(BleLockUserManageActivity bleLockUserManageActivity) {
        super(bleLockUserManageActivity);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.b(BleLockUserManageActivity.class);
    }

    @Override
    public String getName() {
        // The name and signature strings describe the property for reflection; get and set do not
        // depend on them.
        return "mCustomSureAlertDialog";
    }

    @Override
    public String getSignature() {
        return "getMCustomSureAlertDialog()Lcom/evririo/aqara/common/ui/dialog/CustomAlertDialog;";
    }
}
