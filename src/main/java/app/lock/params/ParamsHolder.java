/*
 * Holds one React Native ReadableMap for the lock parameters, exposed through a getter and setter
 * and also as a public field that callers can read or replace directly.
 */
package app.lock.params;

import com.facebook.react.bridge.ReadableMap;

import org.jetbrains.annotations.NotNull;

public final class ParamsHolder {
    @NotNull
    public ReadableMap params;

    public ParamsHolder(@NotNull ReadableMap params) {
        this.params = params;
    }

    @NotNull
    public final ReadableMap getParams() {
        return this.params;
    }

    public final void setParams(@NotNull ReadableMap params) {
        this.params = params;
    }
}
