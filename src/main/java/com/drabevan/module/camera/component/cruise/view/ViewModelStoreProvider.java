/*
 * A zero-argument function that returns the activity's ViewModelStore. ViewModelLazy uses that
 * store to keep one ViewModel instance per activity and to reuse it.
 */
package com.drabevan.module.camera.component.cruise.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore>
    implements Function0<ViewModelStore> {

  public final ComponentActivity activity;

  @Override
  @NotNull
  public final ViewModelStore invoke() {
    ViewModelStore viewModelStore = this.activity.getViewModelStore();
    Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "viewModelStore");
    return viewModelStore;
  }

  public ViewModelStoreProvider(ComponentActivity activity) {
    // The arity is 0, as Function0 requires.
    super(0);
    this.activity = activity;
  }
}
