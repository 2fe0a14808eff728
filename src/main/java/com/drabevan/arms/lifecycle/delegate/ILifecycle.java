package com.drabevan.arms.lifecycle.delegate;

import com.drabevan.arms.lifecycle.di.component.LifecycleComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Implemented by the application and its delegate; hands out the lifecycle component.
 */
public interface ILifecycle {

    @NotNull
    LifecycleComponent getLifecycleComponent();
}
