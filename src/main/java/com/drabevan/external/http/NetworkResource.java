package com.drabevan.external.http;

import com.drabevan.external.http.exception.ApiException;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One request of a repository, started as soon as it is built: emits loading, then (when
 * shouldCacheToDB) the cached data as loading, then the remote result processed into ResultType
 * (saved to the cache first when shouldCacheToDB) as success, or the API or network error; then
 * completes.
 *
 * @param <ResultType>  what the caller gets
 * @param <RequestType> the "result" of the server's answer
 */
public abstract class NetworkResource<ResultType, RequestType> {

    public final FlowableEmitter<ApiResponseWithJava<ResultType>> emitter;
    public final CompositeDisposable disposables = new CompositeDisposable();
    private boolean remoteDone;

    public NetworkResource(FlowableEmitter<ApiResponseWithJava<ResultType>> emitter) {
        this.emitter = emitter;
        emitter.setDisposable(disposables);
        emitter.onNext(ApiResponseWithJava.loading(null));
        if (shouldCacheToDB() && !isRefresh()) {
            disposables.add(getLocalData().take(1).subscribe(
                    this::emitCached,
                    error -> { }));
        }
        fetchFromNetwork();
    }

    private void fetchFromNetwork() {
        io.reactivex.disposables.Disposable request = getRemoteData()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.errorCode == 0) {
                        ResultType result = processResponse(response.data);
                        if (shouldCacheToDB() && result != null) {
                            saveRemoteResult(result);
                        }
                        emitRemote(ApiResponseWithJava.success(response.message, response.requestId, result));
                    } else {
                        onFetchFailed(response.message, response.errorCode);
                        emitRemote(ApiResponseWithJava.apiError(response.errorCode, response.message, null));
                    }
                }, error -> {
                    if (error instanceof ApiException) {
                        // the response adapter throws the server's error answer while parsing it
                        ApiException apiError = (ApiException) error;
                        onFetchFailed(apiError.errMsg, apiError.errCode);
                        emitRemote(ApiResponseWithJava.apiError(apiError.errCode, apiError.errMsg, null));
                    } else {
                        onFetchFailed(error.getMessage(), null);
                        emitRemote(ApiResponseWithJava.networkError(error.getMessage(), null));
                    }
                });
        disposables.add(request);
        requestDisposable(request);
    }

    private synchronized void emitCached(ResultType local) {
        if (!remoteDone) {
            emitter.onNext(ApiResponseWithJava.loading(local));
        }
    }

    private synchronized void emitRemote(ApiResponseWithJava<ResultType> response) {
        remoteDone = true;
        emitter.onNext(response);
        emitter.onComplete();
    }

    /**
     * Hands over the remote request's disposable, for a repository that cancels it itself (it is
     * also disposed with the emitter).
     */
    public void requestDisposable(io.reactivex.disposables.Disposable requestDisposable) {
    }

    public abstract ResultType processResponse(RequestType result);

    public abstract io.reactivex.Single<ApiResponseWithJava<RequestType>> getRemoteData();

    /**
     * Called when the remote call fails, before the failure is emitted: with the server's message
     * and error code, or with the exception's message and no code when the request itself failed.
     */
    public void onFetchFailed(String errorMsg, Integer code) {
    }

    /**
     * A forced refresh: the cached data is not shown first, only the remote result.
     */
    public boolean isRefresh() {
        return false;
    }

    public boolean shouldCacheToDB() {
        return false;
    }

    public Flowable<ResultType> getLocalData() {
        return Flowable.empty();
    }

    public void saveRemoteResult(ResultType item) {
    }
}
