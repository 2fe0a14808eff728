/*
 * Gives callers the application's AppComponent, which must be returned as non-null.
 */
package app.arms.base;

import app.di.component.AppComponent;

import org.jetbrains.annotations.NotNull;

public interface AppComponentHolder {

    @NotNull
    AppComponent getAppComponent();
}
