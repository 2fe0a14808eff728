/*
 * Pairs an integer action type with a DefaultCustomActionsBean from ProfilesEntity and never
 * changes them. Both fields are final, and every path runs through the main constructor, which
 * rejects a null bean.
 */
package app.device.light;

import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CustomAction {

    public final int actionType;
    @NotNull
    public final ProfilesEntity.DefaultCustomActionsBean actionBean;

    public CustomAction(int actionType, @NotNull ProfilesEntity.DefaultCustomActionsBean actionBean) {
        Intrinsics.checkParameterIsNotNull(actionBean, "actionBean");
        this.actionType = actionType;
        this.actionBean = actionBean;
    }

    @NotNull
    public final ProfilesEntity.DefaultCustomActionsBean getActionBean() {
        return this.actionBean;
    }

    public final int getActionType() {
        return this.actionType;
    }

    // Uses action type 1 when bit 0 of the mask is set.
    public CustomAction(int actionType, ProfilesEntity.DefaultCustomActionsBean actionBean, int mask, DefaultConstructorMarker marker) {
        // Only bit 0 decides. Mask 3 also yields type 1, while mask 2 keeps the given actionType,
        // and the bean is still null-checked.
        this((mask & 1) != 0 ? 1 : actionType, actionBean);
    }
}
