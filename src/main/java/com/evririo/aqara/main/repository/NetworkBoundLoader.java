package com.evririo.aqara.main.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evririo.aqara.architecture.vo.Resource;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * Loads the card configs of a position from the server through the repository, stores them, and
 * reports loading, then success or the error.
 */
public class NetworkBoundLoader {

    private final MutableLiveData<Resource<List<MainPageConfigEntity>>> result = new MutableLiveData<>();

    public NetworkBoundLoader(MainPageRepository repository, String positionId) {
        result.setValue(Resource.loading(null));
        repository.loadDataByNetwork(positionId)
                .subscribeOn(Schedulers.io())
                .subscribe(list -> {
                    repository.insertFirstPageData(list);
                    result.postValue(Resource.success(list));
                }, throwable -> result.postValue(Resource.error(throwable.getMessage(), null)));
    }

    public LiveData<Resource<List<MainPageConfigEntity>>> asLiveData() {
        return result;
    }
}
