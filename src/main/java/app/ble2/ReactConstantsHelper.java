/*
 * Holds two string constants and one lazily created shared object that stores the current
 * ReactApplicationContext for other code to read. Companion.getInstance creates that object on
 * first call, using double-checked locking on the volatile instance field, so concurrent callers
 * get the same object.
 */
package app.ble2;

import com.facebook.react.bridge.ReactApplicationContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReactConstantsHelper {
    @NotNull
    public static final String bleDataEvent = "ble_data_event";
    @NotNull
    public static final String userListPage = "UserListPage";
    public static volatile ReactConstantsHelper instance;
    public static final Companion Companion = new Companion();
    @Nullable
    public ReactApplicationContext reactContext;

    @Nullable
    public final ReactApplicationContext getReactContext() {
        return this.reactContext;
    }

    public final void setReactContext(@Nullable ReactApplicationContext reactApplicationContext) {
        this.reactContext = reactApplicationContext;
    }

    public static final class Companion {
        @NotNull
        public final ReactConstantsHelper getInstance() {
            ReactConstantsHelper reactConstantsHelper = ReactConstantsHelper.instance;
            if (reactConstantsHelper == null) {
                // Locks on the Companion object; the second read inside the lock lets only one
                // thread create the instance.
                synchronized (this) {
                    reactConstantsHelper = ReactConstantsHelper.instance;
                    if (reactConstantsHelper == null) {
                        reactConstantsHelper = new ReactConstantsHelper();
                        ReactConstantsHelper.instance = reactConstantsHelper;
                    }
                }
            }
            return reactConstantsHelper;
        }

        public Companion() {
        }
    }
}
