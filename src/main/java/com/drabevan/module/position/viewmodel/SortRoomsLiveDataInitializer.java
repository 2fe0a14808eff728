/*
 * Builds the LiveData on which RoomManagerViewModel posts each sort-rooms response, created lazily
 * through its sortRoomsDelegate.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * 初始化 RoomManagerViewModel 中的成员变量需要
 */
public final class SortRoomsLiveDataInitializer extends Lambda<MutableLiveData<ApiResponseWithJava<String>>>
        implements Function0<MutableLiveData<ApiResponseWithJava<String>>> {

    public static final SortRoomsLiveDataInitializer INSTANCE = new SortRoomsLiveDataInitializer();

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> invoke() {
       // The LiveData starts with no value and first gets one when a sortRooms request finishes,
       // whether it succeeded or not.
       return new MutableLiveData<>();
    }

    public SortRoomsLiveDataInitializer() {
        // Arity zero matches Function0.
        super(0);
    }
}
