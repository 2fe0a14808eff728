package com.drabevan.arms.repository.di.component;

import com.drabevan.arms.repository.base.IRepositoryManager;
import com.drabevan.arms.repository.http.handler.RxErrorHandler;

import org.jetbrains.annotations.NotNull;

/**
 * The data part of the application's services, built by RepositoryDelegate in onCreate.
 */
public interface RepositoryComponent {

    @NotNull
    IRepositoryManager repositoryManager();

    @NotNull
    RxErrorHandler rxErrorHandler();
}
