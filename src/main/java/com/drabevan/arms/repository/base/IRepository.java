package com.drabevan.arms.repository.base;

import com.drabevan.arms.repository.di.component.RepositoryComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Implemented by the application and its delegate; hands out the repository component.
 */
public interface IRepository {

    @NotNull
    RepositoryComponent getRepositoryComponent();
}
