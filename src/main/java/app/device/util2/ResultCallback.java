package app.device.util2;

import androidx.annotation.WorkerThread;

/**
 * @Description 回调
 */
@WorkerThread
public interface ResultCallback<T> {
    /**
     * 成功的回调
     */
    public void onSuccess(T data);

    /**
     * 失败的回调
     *
     * @param error   失败原因的code
     * @param message 失败的说明
     */
    public void onFailed(int error, String message);
}
