package com.evririo.aqara.user.repository;

import com.drabevan.arms.repository.net.ApiFactory;
import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.user.minepage.ConditionChooseBean;

import java.util.List;

import app.config.api.ConfigApi;
import app.core.common.base.context.AppContext;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's settings kept by the server (the app's additional config).
 */
public class SettingRepository {

    /**
     * The app's additional config entries of the keys (a JSON array of key names) for the locale,
     * fetched on the io scheduler.
     */
    public Single<ApiResponseWithJava<List<ConditionChooseBean>>> queryAdditionalConfig(String keys, String locale) {
        return ApiFactory.obtain(AppContext.get()).repositoryManager()
                .obtainRetrofitService(ConfigApi.class)
                .queryAdditionalConfig(keys, "aqara-APP", locale)
                .subscribeOn(Schedulers.io());
    }
}
