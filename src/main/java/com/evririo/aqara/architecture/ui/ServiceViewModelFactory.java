/*
 * Supplies ViewModelProvider with a ServiceViewModel built on the repository passed to this
 * factory.
 */
package com.evririo.aqara.architecture.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import n.v.c.i.repo.service.ServiceRepository;

public class ServiceViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    public ServiceRepository repository;

    public ServiceViewModelFactory(@NonNull Application application, ServiceRepository serviceRepository) {
        super(application);
        repository = serviceRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Returns a ServiceViewModel for any requested class; the unchecked cast fails at the
        // caller if another type is asked for.
        return (T) new ServiceViewModel(repository);
    }
}
