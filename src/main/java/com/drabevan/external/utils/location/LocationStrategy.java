package com.drabevan.external.utils.location;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A location provider Loc hands its calls to (set once with Loc.init): it is set up with a
 * context, started and stopped, and tells its listener each fix.
 */
public interface LocationStrategy {
    void initLocation(@NotNull Context context);

    void setLocationChangedListener(@Nullable OnLocationChangedListener listener);

    void startLocation();

    void stopLocation();

    interface OnLocationChangedListener {
        void locationChanged(@NotNull Location location);
    }
}
