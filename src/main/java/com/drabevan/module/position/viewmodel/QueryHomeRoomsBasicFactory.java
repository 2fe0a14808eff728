/*
 * Builds the empty LiveData holder for room-list responses; PositionViewModel creates it lazily
 * through INSTANCE, and queryHomeRoomsBasic posts each RoomsResponseMapper result into it.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class QueryHomeRoomsBasicFactory extends Lambda<MutableLiveData<ApiResponseWithJava<List<? extends RoomsEntity>>>>
        implements Function0<MutableLiveData<ApiResponseWithJava<List<? extends RoomsEntity>>>> {
    public static final QueryHomeRoomsBasicFactory INSTANCE = new QueryHomeRoomsBasicFactory();

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<? extends RoomsEntity>>> invoke() {
        // Starts with no value, so getValue returns null until the first query result is posted.
        return new MutableLiveData<>();
    }

    public QueryHomeRoomsBasicFactory() {
        super(0);
    }
}
