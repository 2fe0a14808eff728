package com.drabevan.arms.repository.net;

import android.content.Context;

import com.drabevan.arms.repository.base.IRepository;
import com.drabevan.arms.repository.di.component.RepositoryComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Reaches the application's repository component from any context; the application implements
 * IRepository.
 */
public final class ApiFactory {

    private ApiFactory() {
    }

    @NotNull
    public static RepositoryComponent obtain(@NotNull Context context) {
        return ((IRepository) context.getApplicationContext()).getRepositoryComponent();
    }
}
