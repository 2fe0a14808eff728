/*
 * Wraps remote calls for preset positions and gesture lists in RxJava streams. getPresetPosList
 * and queryGestureList build a Flowable through createFlowable from BaseModel. Each passes a
 * function that receives the emitter and constructs a NetworkResource bound to it. That resource
 * supplies the request through getRemoteData and passes the list through processResponse
 * unchanged. queryHopePlayList sends the same gesture request as queryGestureList but returns the
 * bare Single, with no emitter or NetworkResource. Each request gets its service from
 * ApiServiceProvider, with this repository as the first argument.
 */
package com.evririo.aqara.ifttt.repository;

import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.evririo.aqara.ifttt.bean.GestureItemBean;

import java.util.List;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import app.ifttt.api.IftttApi;
import app.core.main.ifttt.automation.AutomationApi;
import app.core.main.ifttt.bean.PresetPositionBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AutomationRepository extends BaseModel {

    @NotNull
    public final Flowable<ApiResponseWithJava<List<PresetPositionBean>>> getPresetPosList(@NotNull final String did) {

        // The function implements a Kotlin function type returning Unit, so the Java body must
        // return Unit.INSTANCE explicitly. The NetworkResource is never stored, so it acts only
        // through the emitter handed to its constructor.
        return createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<List<PresetPositionBean>>>,
                Unit>() {
            @Override
            public Unit invoke(@NotNull FlowableEmitter<ApiResponseWithJava<List<PresetPositionBean>>> it) {
                new NetworkResource<List<PresetPositionBean>, List<PresetPositionBean>>(it) {
                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<List<PresetPositionBean>>> getRemoteData() {
                        // The request is built only when the NetworkResource calls getRemoteData,
                        // not when getPresetPosList runs. did is final so the anonymous class can
                        // capture it.
                        Single<ApiResponseWithJava<List<PresetPositionBean>>> remoteData = ApiServiceProvider.provide(
                                AutomationRepository.this,
                                AutomationApi.class)
                                .getPresetPosList(did);

                        return remoteData;
                    }

                    @Override
                    @NotNull
                    public List<PresetPositionBean> processResponse(@NotNull List<PresetPositionBean> data) {
                        return data;
                    }
                };
                return Unit.INSTANCE;
            }
        });
    }

    @NotNull
    public final Single<ApiResponseWithJava<List<GestureItemBean>>> queryHopePlayList(
            @NotNull String subjectId,
            @NotNull String uiType,
            @NotNull String model) {

        // Nothing is subscribed here, so the caller must subscribe and handle errors on the
        // returned Single itself.
        Single<ApiResponseWithJava<List<GestureItemBean>>> remoteData = ApiServiceProvider.provide(
                this,
                IftttApi.class)
                .fetchGestureParams(subjectId, uiType, model);

        return remoteData;
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<List<GestureItemBean>>> queryGestureList(
            @NotNull final String subjectId,
            @NotNull final String uiType,
            @NotNull final String model) {

        return createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<List<GestureItemBean>>>,
                Unit>() {
            @Override
            public Unit invoke(@NotNull FlowableEmitter<ApiResponseWithJava<List<GestureItemBean>>> it) {
                new NetworkResource<List<GestureItemBean>, List<GestureItemBean>>(it) {
                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<List<GestureItemBean>>> getRemoteData() {
                        // The three query strings are captured from the enclosing call and sent
                        // unchanged to fetchGestureParams.
                        Single<ApiResponseWithJava<List<GestureItemBean>>> remoteData = ApiServiceProvider.provide(
                                AutomationRepository.this,
                                IftttApi.class)
                                .fetchGestureParams(subjectId, uiType, model);

                        return remoteData;
                    }

                    @Override
                    @NotNull
                    public List<GestureItemBean> processResponse(@NotNull List<GestureItemBean> data) {
                        return data;
                    }

                    // Receives the error message and code, either of which may be null; this
                    // override's body takes no action with them.
                    @Override
                    public void onFetchFailed(@Nullable String errorMsg, @Nullable Integer code) {

                    }
                };
                return Unit.INSTANCE;
            }
        });
    }


}
