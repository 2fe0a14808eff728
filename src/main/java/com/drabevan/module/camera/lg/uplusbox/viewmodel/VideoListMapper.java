/*
 * RxJava mapping function that turns a video-list response into a pair of a video-list response
 * and the list's authorization token. It copies the status fields, stamps every video with the
 * token and a formatted date, and marks an empty, finished result as EMPTY.
 */
package com.drabevan.module.camera.lg.uplusbox.viewmodel;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.DateUtil;
import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxVideoListEntity;
import com.drabevan.module.camera.lg.uplusbox.model.entity.Video;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

import kotlin.Pair;

public final class VideoListMapper<T, R> implements Function {
    public static final VideoListMapper INSTANCE = new VideoListMapper();

    @NotNull
    public final Pair<ApiResponseWithJava<List<Video>>, String> apply(@NotNull ApiResponseWithJava<UPlusBoxVideoListEntity> it) {
        ApiResponseWithJava apiResponseWithJava = new ApiResponseWithJava();
        apiResponseWithJava.errorCode = it.errorCode;
        apiResponseWithJava.status = it.status;
        apiResponseWithJava.message = it.message;
        apiResponseWithJava.requestId = it.requestId;
        ArrayList arrayList = new ArrayList();
        UPlusBoxVideoListEntity data = it.data;
        String authorization = "";
        if (data != null) {
            String uboxAuthorization = data.getUboxAuthorization();
            // A missing token falls back to the same default that is returned when there is no
            // data.
            if (uboxAuthorization == null) {
                uboxAuthorization = authorization;
            }
            arrayList.addAll(it.data.getVideoList());
            // every video carries the list's authorization and a formatted date
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                Video video = (Video) iterator.next();
                video.setAuth(uboxAuthorization);
                // Only positive trigger times get a formatted date; a video with 0 keeps whatever
                // time it already had.
                if (video.getTriggerTime() > 0) {
                    video.setTime(DateUtil.INSTANCE.toDataStringWithOutHHmm(video.getTriggerTime()));
                }
            }
            apiResponseWithJava.data = arrayList;
            authorization = uboxAuthorization;
        } else {
            apiResponseWithJava.data = arrayList;
        }
        // An empty list while the source is still loading keeps the copied status, so only a
        // finished empty result becomes EMPTY.
        if (arrayList.isEmpty() && !it.isLoading()) {
            apiResponseWithJava.status = ApiResponseWithJava.Status.EMPTY;
        }
        return new Pair<>(apiResponseWithJava, authorization);
    }

    @Override
    public Object apply(Object o) {
        return apply((ApiResponseWithJava) o);
    }
}
