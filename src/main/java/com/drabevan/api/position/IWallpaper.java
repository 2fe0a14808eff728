package com.drabevan.api.position;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.net.scene.ApiResult;
import io.reactivex.Single;

/**
 * The wallpaper service (ARouter "/wallpaper/IWallpaper"): the wallpapers offered and the one
 * set for each position.
 */
public interface IWallpaper extends IProvider {
    /** The wallpapers offered, as JSON. */
    Single<ApiResult<String>> getWallpapers();

    /** The wallpaper URL of a position. */
    Single<ApiResult<String>> getPositionWallpaper(String positionId);

    Single<ApiResult<String>> saveWallpaperOrder(String orderJson);

    Single<ApiResult<String>> setPositionWallpaper(String url, String positionId);
}
