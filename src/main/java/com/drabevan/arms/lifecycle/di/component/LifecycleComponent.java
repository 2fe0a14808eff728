package com.drabevan.arms.lifecycle.di.component;

/**
 * The lifecycle part of the application's services, built by LifecycleDelegate in onCreate.
 */
public interface LifecycleComponent {
}
