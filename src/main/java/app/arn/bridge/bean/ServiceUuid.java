/*
 * Wraps a single service uuid string in a mutable holder whose constructor and setter throw on
 * null. There is no equals or hashCode override, so two holders with the same uuid compare
 * unequal.
 */
package app.arn.bridge.bean;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceUuid {
    @NotNull
    public   String uuid ;
    
    public ServiceUuid(@NotNull String uuid) {
        // 引用判空处理/
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        this.uuid = uuid ;
    } 

    /**
     * serviceUuid 
     * @return
     */
    @NotNull
    public final String getUuid() {
        return this.uuid;
    }
    
    public final void setUuid(@NotNull String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "<set-?>");
        this.uuid = uuid;
    }

}
