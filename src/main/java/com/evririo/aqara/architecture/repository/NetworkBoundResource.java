package com.evririo.aqara.architecture.repository;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.evririo.aqara.architecture.vo.Resource;

import app.net.api.ApiResponse;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A resource read from the local source and/or the network, seen as one LiveData of
 * {@link Resource} values (loading, success, error).
 * <p>
 * With useDB() the local source is observed first and shouldFetch decides whether the network is
 * asked; the processed answer is saved and read back from the local source. Without it every load
 * goes to the network and the processed answer is posted directly.
 *
 * @param <ResultType>  what observers get
 * @param <RequestType> what the network call answers
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();
    private boolean started;

    public NetworkBoundResource() {
    }

    /** The resource's values; the load starts on the first call (the subclass is fully built by then). */
    public LiveData<Resource<ResultType>> asLiveData() {
        if (started) {
            return result;
        }
        started = true;
        result.setValue(Resource.loading(null));
        if (useDB()) {
            final LiveData<ResultType> dbSource = loadFromDb();
            result.addSource(dbSource, data -> {
                result.removeSource(dbSource);
                if (shouldFetch(data)) {
                    fetchFromNetwork(dbSource);
                } else {
                    result.addSource(dbSource, newData -> setValue(Resource.success(newData)));
                }
            });
        } else {
            fetchFromNetwork(null);
        }
        return result;
    }

    @SuppressLint("CheckResult")
    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        if (dbSource != null) {
            // shows the cached value while the request runs
            result.addSource(dbSource, newData -> setValue(Resource.loading(newData)));
        }
        createCall()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    if (!(response instanceof ApiResponse.ApiSuccessResponse)) {
                        throw new IllegalStateException("Request was not successful");
                    }
                    ResultType processed = processResponse((ApiResponse.ApiSuccessResponse<RequestType>) response);
                    if (useDB()) {
                        saveResponseResult(processed);
                    }
                    return new Holder<>(processed);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder -> {
                    if (dbSource != null) {
                        result.removeSource(dbSource);
                        LiveData<ResultType> newDbSource = loadFromDb();
                        result.addSource(newDbSource, newData -> setValue(Resource.success(newData)));
                    } else {
                        setValue(Resource.success(holder.value));
                    }
                }, throwable -> {
                    onFetchFailed();
                    if (dbSource != null) {
                        result.removeSource(dbSource);
                        result.addSource(dbSource, newData -> setValue(Resource.error(throwable.getMessage(), newData)));
                    } else {
                        setValue(Resource.error(throwable.getMessage(), null));
                    }
                });
    }

    private void setValue(Resource<ResultType> newValue) {
        if (result.getValue() != newValue) {
            result.setValue(newValue);
        }
    }

    /** Rx carries no nulls: the processed value travels in this holder. */
    private static final class Holder<T> {
        final T value;

        Holder(T value) {
            this.value = value;
        }
    }

    public abstract Single<ApiResponse<RequestType>> createCall();

    public abstract ResultType processResponse(ApiResponse.ApiSuccessResponse<RequestType> apiResponse);

    public abstract LiveData<ResultType> loadFromDb();

    public abstract void saveResponseResult(ResultType data);

    public abstract boolean shouldFetch(ResultType data);

    public abstract void onFetchFailed();

    public abstract boolean useDB();
}
