package com.evririo.aqara.main.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.SingleEmitter;

/**
 * Takes the first value the cached configs of a position give, hands it to the Single and stops
 * observing.
 */
public class HandleDataObserver implements Observer<List<MainPageConfigEntity>> {

    private final LiveData<List<MainPageConfigEntity>> liveData;
    private final SingleEmitter<List<MainPageConfigEntity>> emitter;

    public HandleDataObserver(LiveData<List<MainPageConfigEntity>> liveData, SingleEmitter<List<MainPageConfigEntity>> emitter) {
        this.liveData = liveData;
        this.emitter = emitter;
    }

    @Override
    public void onChanged(List<MainPageConfigEntity> list) {
        liveData.removeObserver(this);
        emitter.onSuccess(list != null ? list : new ArrayList<>());
    }
}
