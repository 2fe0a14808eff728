package com.drabevan.module.position.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.drabevan.api.position.IWallpaper;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.module.position.model.entity.request.SetWallpaperBody;
import com.drabevan.module.position.model.entity.result.WallpaperEntity;
import com.drabevan.module.position.model.repository.WallpaperRepository;

import app.net.scene.ApiResult;
import app.position.PositionPaths;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * The wallpaper service that PositionManager asks for the wallpapers offered and the one of each
 * position: WallpaperRepository's answers, the first that is no longer loading, as ApiResult.
 */
@Route(path = PositionPaths.wallpaperInterfacePath)
public class WallpaperService implements IWallpaper {

    private final WallpaperRepository repository = new WallpaperRepository();

    @Override
    public void init(Context context) {
    }

    /** The wallpapers offered as a JSON list. */
    @Override
    public Single<ApiResult<String>> getWallpapers() {
        return result(repository.queryWallpaperList(), JsonsKt::toJson);
    }

    /** The wallpaper URL of the position. */
    @Override
    public Single<ApiResult<String>> getPositionWallpaper(String positionId) {
        return result(repository.queryPositionBackground(positionId), WallpaperEntity::getBackPicUrl);
    }

    /** Sets the wallpapers of several positions at once: a JSON list of position id and URL. */
    @Override
    public Single<ApiResult<String>> saveWallpaperOrder(String orderJson) {
        return result(repository.setWallpapers(JsonsKt.toList(orderJson, SetWallpaperBody.class)), data -> data);
    }

    @Override
    public Single<ApiResult<String>> setPositionWallpaper(String url, String positionId) {
        return result(repository.setWallpaper(positionId, url), data -> data);
    }

    private static <T> Single<ApiResult<String>> result(Flowable<ApiResponseWithJava<T>> answers, Function<T, String> data) {
        return answers.filter(answer -> !answer.isLoading()).firstOrError().map(answer -> answer.isSuccess()
                ? ApiResult.success(answer.data == null ? null : data.apply(answer.data))
                : ApiResult.<String>failure(answer.errorCode, answer.message));
    }
}
