/*
 * Creates IFTTTViewModel for a ViewModelProvider, giving each new view model the repository passed
 * to this factory.
 */
package com.evririo.aqara.ifttt.architecture.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.home.core.ifttt.data.dao.IftttRepository;

public class IFTTTViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public IftttRepository repository;

    public IFTTTViewModelFactory(IftttRepository repository){
        this.repository = repository;
    }

    /**
     * Builds an IFTTTViewModel whatever modelClass is requested.
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        return (T) new IFTTTViewModel(repository);
    }
}
