/*
 * Merges a database LiveData and a one-shot network call into one MediatorLiveData of ApiResult
 * values. The first getResult attaches the database source. When shouldFetch accepts an emission,
 * loading is published and fetchFromNetwork saves the processed response off the main thread. It
 * then publishes either a fresh database read or the processed value.
 */
package n.v.c.i.repo;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.net.scene.ApiResult;
import app.net.result.Result;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class NetworkBoundResource<ResultType, RequestType> {
    public MediatorLiveData<ApiResult<ResultType>> result = new MediatorLiveData<>();

    /**
     * Makes getResult attach the database source only once.
     */
    private boolean started;

    // Runs on the first getResult(), not in the constructor: loadFromDb reads the subclass's
    // fields, which are not yet set while this class is being constructed.
    private void observeDbSource() {
        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            if (shouldFetch(data)) {
                // Detaching first keeps later database emissions, such as the one saveCallResult
                // causes, from starting a second fetch.
                result.removeSource(dbSource);
                setResultIfChanged(ApiResult.loading(data));
                fetchFromNetwork(dbSource);
            } else {
                setResultIfChanged(ApiResult.success(data));
            }
        });
    }

    public LiveData<ApiResult<ResultType>> getResult() {
        if (!started) {
            started = true;
            observeDbSource();
        }
        return result;
    }

    @SuppressLint("CheckResult")
    public void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        // Processing and saving run on the io scheduler, and publishing returns to the main
        // thread, where LiveData setValue must be called.
        createCall().observeOn(Schedulers.io()).map(resultAttachedResultTypePair -> {
            // 存数据库
            if (resultAttachedResultTypePair instanceof Result.SuccessResult) {
                ResultType processed = processResponse((Result.SuccessResult<RequestType>) resultAttachedResultTypePair);
                if (processed != null) {
                    saveCallResult(processed);
                }
            }

            return resultAttachedResultTypePair;
        }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(resultAttachedResultTypePair -> {

                    if (resultAttachedResultTypePair instanceof Result.SuccessResult) {
                        if (shouldReloadFromDb()) {
                            LiveData<ResultType> newDbSource = loadFromDb();
                            result.addSource(newDbSource, newData -> {
                                setResultIfChanged(ApiResult.success(newData));
                            });
                        } else {
                            // processResponse runs a second time here, on the main thread.
                            setResultIfChanged(ApiResult.success(processResponse((Result.SuccessResult<RequestType>) resultAttachedResultTypePair)));
                        }
                    } else if (resultAttachedResultTypePair instanceof Result.ErrorResult) {
                        // On an error result the cached source is reattached so database values
                        // still flow, and the failure is published after it.
                        result.addSource(dbSource, newData -> setResultIfChanged(ApiResult.success(newData)));
                        setResultIfChanged(ApiResult.failure(((Result.ErrorResult) resultAttachedResultTypePair).getCode(), ((Result.ErrorResult) resultAttachedResultTypePair).getMessage()));
                    }
                }, throwable -> {
                    // Only a thrown error reaches here and calls onFetchFailed; it is published
                    // with code -1 and the exception message.
                    result.addSource(dbSource, newData -> setResultIfChanged(ApiResult.success(newData)));
                    onFetchFailed();
                    setResultIfChanged(ApiResult.failure(-1, throwable.getMessage()));
                });
    }

    private void setResultIfChanged(ApiResult<ResultType> newValue) {
        // The same ApiResult object means there is nothing new to publish.
        if (newValue == result.getValue()) {
            return;
        }
        // A new value is dropped when it wraps the same data object as the current one; for
        // example, success(data) after loading(data) with the same data object leaves loading in
        // place.
        if (newValue == null || newValue.data == null ||
                result.getValue() == null || result.getValue().data != newValue.data) {
            result.setValue(newValue);
        }
    }

    public abstract void saveCallResult(ResultType item);

    /**
     * Returning true for an emission triggers one network fetch.
     */
    public abstract boolean shouldFetch(ResultType data);

    public abstract LiveData<ResultType> loadFromDb();

    public abstract Single<Result<RequestType>> createCall();

    public abstract void onFetchFailed();

    /**
     * 在抓取数据后决定从数据库重新加载还是直接返回 result
     * 默认返回 true，即从数据库中加载
     *
     * @return 决定是否从数据库中重新加载数据，false 的话直接从网络获取的返回值返回
     */
    public boolean shouldReloadFromDb() {
        return true;
    }

    public abstract ResultType processResponse(Result.SuccessResult<RequestType> response);
}
