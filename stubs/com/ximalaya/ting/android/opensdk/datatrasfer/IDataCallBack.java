// Stand-in for the Ximalaya open SDK's request callback (com.ximalaya.ting.android.opensdk), which no
// public registry serves. Only the two results the app handles.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
