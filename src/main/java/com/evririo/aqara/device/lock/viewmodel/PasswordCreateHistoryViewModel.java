/*
 * Loads the history of one-time password records for the lock identified by did and posts it,
 * sorted by UserManagerHelper.sortResultList, to passwordHistoryLists. The query window starts 30
 * days before one reference time and ends 30 minutes after another reference time. Any request or
 * parse error posts an empty list.
 */
package com.evririo.aqara.device.lock.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.lock.bean.TempPasswordBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.log.Logger;
import app.device.lock.push.UserManagerHelper;
import app.device.lock.util.HourTimesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PasswordCreateHistoryViewModel extends BaseLockViewModel {
    /**
     * 纪录当前生成的一次性密码列表
     */
    private final MutableLiveData<List<TempPasswordBean>> passwordHistoryLists = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<List<TempPasswordBean>> getPasswordListLiveData() {
        return passwordHistoryLists;
    }

    /**
     * 加载一次性密码创建记录
     */

    public final void loadCreateHistory(@NotNull final String did, boolean isRefresh) {
        Intrinsics.checkParameterIsNotNull(did, "did");
        Date date = HourTimesUtils.getPreTenMillin(new Date());
        Intrinsics.checkExpressionValueIsNotNull(date, "HourTimesUtils.getPreTenMillin(Date())");
        long time = date.getTime();
        // The 1000L literal makes the product a long. 1000*60*60*24*30 = 2,592,000,000 exceeds
        // Integer.MAX_VALUE (2,147,483,647), so int arithmetic would wrap.
        long startTime = time - 1000L * 60 * 60 * 24 * 30;//一个月的和
        date = HourTimesUtils.getNextTenMillin(new Date());
        Intrinsics.checkExpressionValueIsNotNull(date, "HourTimesUtils.getNextTenMillin(Date())");
        // The end uses getNextTenMillin rather than getPreTenMillin. 1000*60*30 = 1,800,000 ms
        // fits in an int.
        long endTime = date.getTime() + 1000 * 60 * 30;// 延后半小时
        // Both branches send the same request and post results the same way, so the value of
        // isRefresh does not change what observers receive.
        if (isRefresh) {
            getCompositeDisposable().add(UserManagerHelper.INSTANCE.getTempPasswordRecord(did, startTime + "", endTime + "")
                    .toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        public final void accept(@NotNull String response) {
                            Logger.log(new Object[]{"获取一次性密码列表成功"});
                            ArrayList<TempPasswordBean> passwordList =
                                    UserManagerHelper.INSTANCE.sortResultList(JSON.parseArray(response, TempPasswordBean.class));
                            passwordHistoryLists.postValue(passwordList);
                        }
                    }, new Consumer<Throwable>() {
                        public final void accept(@NotNull Throwable throwable) {
                            // Errors post an empty list, so observers clear the history rather
                            // than keep an old one.
                            passwordHistoryLists.postValue(new ArrayList());
                            throwable.printStackTrace();
                        }
                    }));
        } else {
            getCompositeDisposable().add(UserManagerHelper.INSTANCE.getTempPasswordRecord(did, startTime + "", endTime + "")
                    .toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        public final void accept(@NotNull String response) {
                            Logger.log(new Object[]{"获取一次性密码列表成功"});
                            ArrayList<TempPasswordBean> passwordList =
                                    UserManagerHelper.INSTANCE.sortResultList(JSON.parseArray(response, TempPasswordBean.class));
                            passwordHistoryLists.postValue(passwordList);
                        }
                    }, new Consumer<Throwable>() {
                        public final void accept(@NotNull Throwable throwable) {
                            passwordHistoryLists.postValue(new ArrayList());
                            throwable.printStackTrace();
                        }
                    }));
        }

    }


}
