/*
 * Loads and creates one-time passwords for the lock identified by did and publishes the results
 * through two LiveData fields. loadPasswordList fetches the records in a window around a reference
 * time, gives each one a 20-minute lifetime and no repeat type, and posts a sorted list, or an
 * empty list on failure. requestOncePassword chains three server calls in order: it fetches the
 * records in a 10-minute window, asks for the candidate passwords, picks one by the record count,
 * and then logs it with queryOnePasswordLog. statusLiveData receives the password only after the
 * log call succeeds, and receives "" if any step fails. Every subscription is added to the base
 * class's composite disposable and observed on the main thread.
 */
package com.evririo.aqara.device.lock.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.lock.bean.TempPasswordBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.log.Logger;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import app.device.lock.push.UserManagerHelper;
import app.device.lock.util.HourTimesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OnceTimePasswordViewModel extends BaseLockViewModel {
    /**
     * 纪录当前生成的一次性密码列表
     */
    @NotNull
    private final MutableLiveData<ArrayList<TempPasswordBean>> passwordListLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<ArrayList<TempPasswordBean>> getPasswordListLiveData() {
        return passwordListLiveData;
    }

    /**
     * Shared fetch step for both public flows. The times are sent as decimal strings, and the
     * result is routed to the callback through the two subscriber classes below.
     */
    private final void loadPassword(String did, long startTime, long endTime, ResultCallback<ArrayList<TempPasswordBean>> callback) {
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.getTempPasswordRecord(did, String.valueOf(startTime), String.valueOf(endTime))
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnceTimePasswordViewModel.PasswordListSubscriber(callback), new OnceTimePasswordViewModel.PasswordErrorSubscriber(callback)));
    }

    /**
     * 密码列表请求成功的回调
     */
    private static final class PasswordListSubscriber<T> implements Consumer<String> {
        /**
         * The response is parsed as a JSON array of TempPasswordBean. A null parse result becomes
         * an empty list, so onSuccess is never handed null from here.
         */
        public final void accept(String response) {
            Logger.log(new Object[]{"获取一次性密码列表成功"});
            List result = JSON.parseArray(response, TempPasswordBean.class);
            if (result != null) {
                this.callback.onSuccess(new ArrayList(result));
            } else {
                this.callback.onSuccess(new ArrayList());
            }
        }

        PasswordListSubscriber(ResultCallback<ArrayList<TempPasswordBean>> callback) {
            this.callback = callback;
        }

        final ResultCallback<ArrayList<TempPasswordBean>> callback;
    }

    private static final class PasswordErrorSubscriber<T> implements Consumer<Throwable> {
        /**
         * The server error code is passed on for ApiException2; any other Throwable is reported
         * with code -1.
         */
        public final void accept(Throwable it) {
            if (it instanceof ApiException2) {
                this.callback.onFailed(((ApiException2) it).getCode(), it.getMessage());
            } else {
                this.callback.onFailed(-1, it.getMessage());
            }
        }

        PasswordErrorSubscriber(ResultCallback<ArrayList<TempPasswordBean>> callback) {
            this.callback = callback;
        }

        final ResultCallback<ArrayList<TempPasswordBean>> callback;
    }

    public final void loadPasswordList(@NotNull String did) {
        Intrinsics.checkParameterIsNotNull(did, "did");
        Date date = HourTimesUtils.getPreTenMillin(new Date());
        Intrinsics.checkExpressionValueIsNotNull(date, "HourTimesUtils.getPreTenMillin(Date())");
        long time = date.getTime();
        // The window is 1,200,000 ms (20 minutes) on each side of the reference time. For a
        // reference of 10:00:00.000, startTime is 09:40:00.001 and endTime is 10:20:00.000; the +1
        // leaves out the instant exactly 20 minutes earlier.
        long timeWindow = 1200000;
        long startTime = time - timeWindow + 1;
        long endTime = time + timeWindow;
        //请求前后20分钟内的密码列表
        loadPassword(did, startTime, endTime, new ResultCallback<ArrayList<TempPasswordBean>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<TempPasswordBean> result) {
                ArrayList<TempPasswordBean> beans = UserManagerHelper.INSTANCE.sortResultList(result);
                //一次性密码有效期为20分钟
                for (TempPasswordBean bean : beans) {
                    // 1000*60*20 = 1,200,000 ms, so a bean starting at 36,000,000 gets an end time
                    // of 37,200,000.
                    bean.setEndTime(bean.getStartTime() + 1000 * 60 * 20);
                    //一次性密码无重复类型
                    bean.setRepeatType(-1);
                }
                passwordListLiveData.postValue(UserManagerHelper.INSTANCE.sortResultList(result));
            }

            @Override
            public void onFailed(int code, @Nullable String msg) {
                // On failure an empty list is posted, so observers replace any stale list instead
                // of keeping it.
                passwordListLiveData.postValue(new ArrayList());
            }
        });
    }

    /**
     * 请求一次性密码
     */
    public final void requestOncePassword(@NotNull String did) {
        // The request window runs from the reference time to 600,000 ms (10 minutes) later. The
        // same startTime and endTime are carried through getOncePassword into uploadOncePassword.
        Intrinsics.checkParameterIsNotNull(did, "did");
        Date date = HourTimesUtils.getPreTenMillin(new Date());
        Intrinsics.checkExpressionValueIsNotNull(date, "HourTimesUtils.getPreTenMillin(Date())");
        long time = date.getTime();
        long startTime = time;
        long endTime = time + 1000 * 60 * 10;
        loadPassword(did, startTime, endTime, new ResultCallback<ArrayList<TempPasswordBean>>() {
            public void onSuccess(@NotNull ArrayList<TempPasswordBean> list) {
                Intrinsics.checkParameterIsNotNull(list, "list");
                // The records already in the window are handed on, because their count chooses
                // which server password to use.
                OnceTimePasswordViewModel.this.getOncePassword(startTime, endTime, list, did);
            }

            public void onFailed(int code, @Nullable String msg) {
               // "" on statusLiveData is the failure signal for every step of this flow.
               statusLiveData.postValue("");
            }
        });

    }

    /**
     * 获取最新一次性密码
     */
    private final void getOncePassword(final long startTime, final long endTime, final List<TempPasswordBean> passwordList, final String did) {
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.getTempPassword(did, String.valueOf(startTime))
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    public final void accept(@NotNull String response) {
                        Logger.log(new Object[]{"获取一次性密码成功"});
                        // The response must be a JSON object whose "passwd" field holds a JSON
                        // array of strings.
                        JSONObject jsonObject = JSON.parseObject(response);
                        List<String> passwords =
                                JSON.parseArray(jsonObject.getString("passwd"), String.class);
                        if (passwords == null || passwords.size() == 0) {
                            statusLiveData.postValue("");
                        } else {
                            // The index equals the number of existing records in the window. With
                            // 2 records already created, the third password (index 2) is taken.
                            String password = passwords.get(passwordList.size());
                            Intrinsics.checkExpressionValueIsNotNull(password, "password");
                            uploadOncePassword(startTime,endTime,password,did);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A network or parse error ends the flow with "" on statusLiveData.
                    public final void accept(@NotNull Throwable throwable) {
                        throwable.printStackTrace();
                        statusLiveData.postValue("");
                    }
                }));
    }

    /**
     * Logs the chosen password with the same time window. The response body is not read; only
     * success or failure matters.
     */
    private final void uploadOncePassword(final long startTime, final long endTime, final String password, final String did) {
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.queryOnePasswordLog(did, String.valueOf(startTime), String.valueOf(endTime))
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                   public final void accept(String response) {
                       Logger.log(new Object[]{"创建一次性密码上报成功"});
                       // The password reaches observers only once the log call has succeeded.
                       statusLiveData.postValue(password);
                   }
               }, new Consumer<Throwable>() {
                    public final void accept(@NotNull Throwable throwable) {
                        // A failed log call hides the password and posts "" instead.
                        statusLiveData.postValue("");
                        throwable.printStackTrace();
                        statusLiveData.postValue("");
                    }
                }));
    }

    /**
     * 记录当前生成的密码
     */
    @NotNull
    private final MutableLiveData<String> statusLiveData = new MutableLiveData<>();

    /**
     * Carries the newly created password, or "" when any step of requestOncePassword fails.
     */
    @NotNull
    public final MutableLiveData<String> getStatusLiveData() {
        return statusLiveData;
    }
}
