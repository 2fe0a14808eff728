/*
 * Zero-argument Kotlin function object that creates a new, empty MutableLiveData for API responses
 * carrying a list of videos on every invoke. It is reached through the shared INSTANCE, with
 * super(0) declaring the arity Lambda expects.
 */
package com.drabevan.module.camera.lg.uplusbox.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.camera.lg.uplusbox.model.entity.Video;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VideoListLiveDataFactory extends Lambda<MutableLiveData<ApiResponseWithJava<List<Video>>>> implements Function0<MutableLiveData<ApiResponseWithJava<List<Video>>>> {
    public static final VideoListLiveDataFactory INSTANCE = new VideoListLiveDataFactory();

    public VideoListLiveDataFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<Video>>> invoke() {
        return new MutableLiveData<>();
    }
}
