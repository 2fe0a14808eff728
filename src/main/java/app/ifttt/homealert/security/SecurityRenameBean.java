/*
 * Mutable holder for a name and an enable flag, with Kotlin data-class style copy, equals,
 * hashCode and toString over both fields. Equality and hash depend on both fields, so a bean
 * changed through its setters while it is a hash set element or map key is no longer found there.
 */
package app.ifttt.homealert.security;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SecurityRenameBean {
    @NotNull
    public String name;
    public boolean ifEnable;

    /**
     * Returns the same field as getIfEnable.
     */
    public final boolean isEnabled() {
        return this.ifEnable;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final SecurityRenameBean copy(@NotNull String name, boolean ifEnable) {
        return new SecurityRenameBean(name, ifEnable);
    }

    // Takes the current value for each argument whose bit is set in mask
    public static SecurityRenameBean copy$default(SecurityRenameBean bean, String name, boolean ifEnable, int mask, Object marker) {
        // For example, mask 3 gives an exact copy of bean, and mask 0 uses both given arguments.
        if ((mask & 1) != 0) {
            name = bean.name;
        }

        if ((mask & 2) != 0) {
            ifEnable = bean.ifEnable;
        }

        return bean.copy(name, ifEnable);
    }

    @Override
    @NotNull
    public String toString() {
        return "SecurityRenameBean(name=" + this.name + ", ifEnable=" + this.ifEnable + ")";
    }

    @Override
    public int hashCode() {
        String name = this.name;
        int nameHash = name != null ? name.hashCode() : 0;
        // For example, name "a" (hash 97) with ifEnable true gives 97 * 31 + 1 = 3008.
        int result = nameHash * 31;
        int enabledHash = this.ifEnable ? 1 : 0;

        return result + enabledHash;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof SecurityRenameBean) {
                SecurityRenameBean bean = (SecurityRenameBean)other;
                // Intrinsics.areEqual handles null, so two null names count as equal.
                if (Intrinsics.areEqual(this.name, bean.name) && this.ifEnable == bean.ifEnable) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final void setName(@NotNull String name) {
        this.name = name;
    }

    public final void setIfEnable(boolean ifEnable) {
        this.ifEnable = ifEnable;
    }

    public SecurityRenameBean(@NotNull String name, boolean ifEnable) {
        super();
        this.name = name;
        this.ifEnable = ifEnable;
    }

    // ifEnable defaults to true when bit 2 is set in mask
    public SecurityRenameBean(String name, boolean ifEnable, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 with ifEnable false still builds an enabled bean; the name is always
        // taken as given.
        this(name, (mask & 2) != 0 ? true : ifEnable);
    }

    /**
     * Returns the stored name unchanged, the same as getName.
     */
    @NotNull
    public final String getDisplayName() {
        return this.name;
    }

    public final boolean getIfEnable() {
        return this.ifEnable;
    }
}
