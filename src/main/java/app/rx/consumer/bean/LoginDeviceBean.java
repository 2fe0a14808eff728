/*
 * Holds a single non-null title with Kotlin data-class style copy, equals, hashCode and toString;
 * two beans are equal exactly when their titles are equal.
 */
package app.rx.consumer.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginDeviceBean {
    public @NotNull
    String title;

    public final @NotNull
    String readTitle() {
        return title;
    }

    public final void setTitle( @NotNull String value) {
        // Null is rejected with an exception before the field changes.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        title = value;

    }

    // Default-argument constructor: bit 0 of mask means no title was given
    public LoginDeviceBean( String title, int mask, DefaultConstructorMarker marker) {
        // Example: the no-argument constructor passes null with mask 1, so the null is replaced by
        // an empty title before the checked constructor runs.
        this((mask & 1) != 0 ? "" : title);
    }

    public LoginDeviceBean( @NotNull String title) {

        super ();
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
    }

    public LoginDeviceBean() {
        this(null, 1, null);
    }

    /**
     * Bit 0 of mask keeps the source bean's title. Example: copy(b, "x", 1, null) returns a new
     * bean with b's title, while mask 0 uses "x".
     */
    public static LoginDeviceBean copy(LoginDeviceBean bean, String title, int mask, Object unused) {
        if((mask & 1) != 0) {
            title = bean.title;
        }

        return bean.copy (title);
    }

    public final @NotNull
    String getTitle() {
        return this.title;
    }

    public final @NotNull
    LoginDeviceBean copy( @NotNull String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        return new LoginDeviceBean (title);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof LoginDeviceBean) {
                LoginDeviceBean bean = (LoginDeviceBean)other;
                if(Intrinsics.areEqual( this.title, bean.title)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // Consistent with equals: equal titles give equal hashes, and a null title hashes to 0.
        return title != null ? title.hashCode() : 0;
    }

    @Override
    public @NotNull
    String toString() {
        return "LoginDeviceBean(title=" + this.title + ")";
    }

}
