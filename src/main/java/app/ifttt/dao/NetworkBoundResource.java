/*
 * Merges a local database LiveData and an optional network call into one MediatorLiveData of
 * ApiResult. Each database value goes to shouldFetch. If it returns false, the value is published
 * as success. If it returns true, the source is detached, the value is published as loading, and
 * fetchFromNetwork runs. A successful call is converted and saved on an io thread, then published
 * on the main thread; an error result or a thrown error re-attaches the database source and
 * publishes a failure.
 */
package app.ifttt.dao;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.net.result.Result;
import app.net.scene.ApiResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

/**
 * <ResultType> 指用户最终获取的数据类型
 * <RequestType> 指网络访问得到的类型
 * <p>
 * 获取逻辑大概如下:
 * <p>
 * (1)观察数据库变更, 得到一个更新后的LiveData数据,并将其作为用户最终获取到的数据，存放在result: MediatorLiveData当中；
 * (2)在shouldFetch的时候, 远程调取网络并将获取到的数据转换后写入数据库, 同时输出到result
 * (3)在网络返回错误的时候， 重新监听数据库, 从onChange当中获取数据输出到result
 */

public abstract class NetworkBoundResource<ResultType, RequestType> {
    public MediatorLiveData<ApiResult<ResultType>> result = new MediatorLiveData<>();

    public LiveData<ApiResult<ResultType>> getResult() {
        return result;
    }

    /**
     * loadFromDb is called here, before any subclass constructor body runs, so it cannot rely on
     * fields that body assigns.
     */
    public NetworkBoundResource() {
        // 从数据库得到数据去观察
        LiveData<ResultType> dbSource = loadFromDb();
        // Removing the source before fetching stops later database values from starting another
        // fetch. It also lets the error paths add the same dbSource again, which MediatorLiveData
        // rejects while the source is still attached with a different observer.
        this.result.addSource(dbSource, data -> {
            // 对得到的数据要不要继续进行网络访问去更新数据
            if (shouldFetch(data)) {
                // 先删除掉这个监听源
                this.result.removeSource(dbSource);
                // 因为要继续进行网络访问了, 那么显然本地数据还不是最新的, 所以需要通知下游数据还是正在加载中...
                setResultIfChanged(ApiResult.loading(data));
                // 开始获取网络数据
                fetchFromNetwork(dbSource);
            } else {
                // 保存到Result里,
                setResultIfChanged(ApiResult.success(data));
            }
        });
    }

    public abstract LiveData<ResultType> loadFromDb();

    /**
     * 是否要继续进行网络访问
     *
     * @return true if gonna fetch from network
     */
    public abstract boolean shouldFetch(ResultType data);

    public abstract Single<Result<RequestType>> createCall();

    @SuppressLint("CheckResult")
    public void fetchFromNetwork(LiveData<ResultType> dbSource) {
        // observeOn(Schedulers.io()) moves only the following map step, the convert and save, onto
        // an io thread.
        createCall()
                .observeOn(Schedulers.io())//指定网络工作在后台线程
                .map(result -> {
                    // 如果是成功结果， 将数据转换之后保存到数据库
                    if (result instanceof Result.SuccessResult) {
                        ResultType reqs = convertRequest((Result.SuccessResult<RequestType>) result);
                        // A null conversion skips saving, but success is still published below.
                        if (null != reqs) {
                            saveCallResult(reqs);
                        }
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread()) //切回到主线程更新UI
                .subscribe(res -> {
                    //成功得到请求结果
                    if (res instanceof Result.SuccessResult) {
                        Result.SuccessResult<RequestType> r = (Result.SuccessResult<RequestType>) res;
                        // convertRequest runs a second time here, so the published data is a new
                        // conversion and not the object that was saved. On this path dbSource
                        // stays detached, so later database changes no longer reach result.
                        setResultIfChanged(ApiResult.success(convertRequest(r)));
                    } else if (res instanceof Result.ErrorResult) {
                        // 异常结果，
                        // 重新监听数据库, 再将异常结果发给下游
                        this.result.addSource(dbSource, newData -> setResultIfChanged(ApiResult.success(newData)));
                        Result.ErrorResult errorResult = (Result.ErrorResult) res;
                        setResultIfChanged(ApiResult.failure(errorResult.getCode(), errorResult.getMessage()));
                    }
                }, err -> {
                    // Only a thrown error reaches onFetchFailed; an ErrorResult does not. Both
                    // paths re-attach the db source.
                    this.result.addSource(dbSource, newData -> setResultIfChanged(ApiResult.success(newData)));
                    onFetchFailed();
                    // 将异常结果发给下游
                    setResultIfChanged(ApiResult.failure(-1, err.getMessage()));
                });
    }

    public abstract ResultType convertRequest(Result.SuccessResult<RequestType> result);

    /**
     * Compares by identity and ignores status. It returns early when the new ApiResult is the
     * current one, or when both hold the same non-null data object. For example, loading(list)
     * followed by success(list) with the same list is dropped, leaving the loading status in
     * place.
     */
    private void setResultIfChanged(ApiResult<ResultType> newValue) {
        ApiResult<ResultType> oldValue = result.getValue();
        if (newValue == oldValue
                || (newValue != null
                && newValue.getData() != null
                && oldValue != null
                && oldValue.getData() == newValue.getData())) {
            return;
        }
        result.setValue(newValue);
    }

    public abstract void saveCallResult(ResultType item);

    public abstract void onFetchFailed();
}
