package com.drabevan.module.camera.lg.uplusbox.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.camera.lg.uplusbox.model.entity.Video;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import v.b3.v.a;
import v.b3.w.m0;

/**
 * Singleton factory; each invoke() returns a new, empty MutableLiveData for a video-list response.
 */
public final class VideoListLiveDataFactory extends m0<MutableLiveData<ApiResponseWithJava<List<Video>>>> implements a<MutableLiveData<ApiResponseWithJava<List<Video>>>> {
    public static final VideoListLiveDataFactory INSTANCE = new VideoListLiveDataFactory();

    public VideoListLiveDataFactory() {
        // Arity 0: invoke() takes no arguments.
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<Video>>> invoke() {
        return new MutableLiveData<>();
    }
}
