package com.evririo.aqara.ifttt.loader;

import android.content.Context;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.evririo.aqara.architecture.db.BaseRoomDb;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.List;
import java.util.Map;

import app.ifttt.api.IftttApi;
import app.ifttt.dao.IftttDao;
import io.reactivex.Flowable;
import io.reactivex.Single;
import kotlin.Unit;

/**
 * The pages of actions (ifttt/action/query) and of trigger subjects (ifttt/trigger/query) that the
 * action and trigger lists show, and their cached copies: the actions are cached with trigger
 * type 1, the trigger subjects ("more actions") with trigger type 0.
 */
public class IFTTTRepository extends BaseModel {

    public final IftttDao dao;

    public IFTTTRepository(Context context) {
        dao = BaseRoomDb.getInstance(context).getUserInfoDao();
    }

    /**
     * The actions of the query: loading, then the page or the failure. When canUseCache is false
     * the request is a refresh, shown without the cached page first.
     */
    public Flowable<ApiResponseWithJava<List<ActionEntity>>> getActions(Map<String, String> queries, boolean canUseCache) {
        return request(ApiServiceProvider.provide(this, IftttApi.class).queryActions(queries), canUseCache);
    }

    /** The trigger subjects of the query, as getActions. */
    public Flowable<ApiResponseWithJava<List<ActionEntity>>> getMoreActions(Map<String, String> queries, boolean canUseCache) {
        return request(ApiServiceProvider.provide(this, IftttApi.class).queryTriggers(queries), canUseCache);
    }

    private Flowable<ApiResponseWithJava<List<ActionEntity>>> request(Single<ApiResponseWithJava<List<ActionEntity>>> remote, boolean canUseCache) {
        return createFlowable(emitter -> {
            new NetworkResource<List<ActionEntity>, List<ActionEntity>>(emitter) {
                @Override
                public Single<ApiResponseWithJava<List<ActionEntity>>> getRemoteData() {
                    return remote;
                }

                @Override
                public List<ActionEntity> processResponse(List<ActionEntity> data) {
                    return data;
                }

                @Override
                public boolean isRefresh() {
                    return !canUseCache;
                }
            };
            return Unit.INSTANCE;
        });
    }

    /** Drops the cached trigger subjects (the cache holds one position's page at a time). */
    public void clearMoreActions(String positionId) {
        dao.deleteTriggerZeroActions();
    }

    /** Drops the cached actions. */
    public void clearActions(String positionId) {
        dao.deleteTriggerOneActions();
    }
}
