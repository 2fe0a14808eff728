/*
 * A zero-argument function that returns the activity's default ViewModelProvider.Factory.
 * CruiseListActivity passes it to ViewModelLazy, which calls it only when the ViewModel is first
 * created.
 */
package com.drabevan.module.camera.component.cruise.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory>
    implements Function0<ViewModelProvider.Factory> {

  public final ComponentActivity activity;

  @Override
  @NotNull
  public final ViewModelProvider.Factory invoke() {
    ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
    Intrinsics.checkExpressionValueIsNotNull(factory, "defaultViewModelProviderFactory");
    return factory;
  }

  public ViewModelFactoryProvider(ComponentActivity activity) {
    // The arity passed to Lambda is 0, which matches Function0.
    super(0);
    this.activity = activity;
  }
}
