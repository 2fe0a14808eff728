/*
 * Fetches a home's search-filter conditions as a Flowable. createFlowable hands its emitter to an
 * anonymous NetworkResource. Its getRemoteData calls ConditionApi.getSearchCondition with the
 * search type and home id, and its processResponse passes the FilterEntity through unchanged.
 */
package com.evririo.aqara.device.repository;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.evririo.aqara.device.repository.entity.FilterEntity;

import app.device.api.ConditionApi;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Repository of the search filters: the rooms and device categories of a home.
 */
public final class OtherInterfaceRepository extends BaseModel {

    /**
     * The filter conditions of the home homeId for the list searchType (1 device, 2 automation,
     * 3 scene, 4 ifttt, 5 trigger).
     */
    @NotNull
    public final Flowable<ApiResponseWithJava<FilterEntity>> getFilterCondition(int searchType, @NotNull String homeId) {
        // The raw Function1 stands for a Kotlin lambda taking the emitter; invoke below is the
        // method Kotlin calls on it, and it forwards to emit.
        return createFlowable(new Function1() {
            public void emit(@NotNull FlowableEmitter<ApiResponseWithJava<FilterEntity>> it) {
                // The resource is given this Flowable's emitter and is not stored anywhere here,
                // so building it is the whole work of emit.
                new NetworkResource<FilterEntity, FilterEntity>(it) {
                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<FilterEntity>> getRemoteData() {
                        // A ConditionApi is obtained from the provider each time the remote data
                        // is asked for, with this repository as the first argument.
                        ConditionApi api = ApiServiceProvider.provide(OtherInterfaceRepository.this, ConditionApi.class);
                        return api.getSearchCondition(searchType, homeId);
                    }

                    @Override
                    @NotNull
                    public FilterEntity processResponse(@NotNull FilterEntity result) {
                        // No mapping is done: the entity from the server is the result as it is.
                        return result;
                    }
                };
            }

            @Override
            public Object invoke(Object o) {
                // The cast is unchecked because Function1 is used raw; Unit is returned because a
                // Kotlin lambda with no result must still give Unit.
                emit((FlowableEmitter) o);
                return Unit.INSTANCE;
            }
        });
    }
}
