package com.drabevan.arms.repository.di.component;

/**
 * The data part of the application's services, built by RepositoryDelegate in onCreate.
 */
public interface RepositoryComponent {
}
