package com.evririo.aqara.ifttt.homealert;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evririo.aqara.ifttt.bean.HomeAlertLogEntity;
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectRequestEntity;

import java.util.List;

import app.api.requests.IftttApi;
import app.core.client.ifttt.IftttRepository;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import app.net.scene.ApiResult;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The home alert (security guard) state HomeAlertActivity shares with its pages: the home's
 * alert info (its linkage group and linkages), the security modes of the home, selecting a mode
 * and the alert log, all through the ifttt repository's alert calls.
 */
public final class HomeAlertViewModel extends ViewModel {
    /** How many log entries one page of the alert log holds. */
    public static final int LOG_PAGE_SIZE = 20;

    @NotNull
    private final MutableLiveData<ApiResult<HomeAlertInfoEntity>> homeAlertInfoLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<ApiResult<HomeAlertInfoEntity>> getHomeAlertInfoLiveData() {
        return homeAlertInfoLiveData;
    }

    /** The same alert info as getHomeAlertInfoLiveData. */
    @NotNull
    public final MutableLiveData<ApiResult<HomeAlertInfoEntity>> getHomeAlertInfo() {
        return homeAlertInfoLiveData;
    }

    /**
     * Loads the home's alert info (of the given linkage group, or the home's when it is null) and
     * publishes it, or the failure, on getHomeAlertInfoLiveData.
     */
    @NotNull
    public final Single<HomeAlertInfoEntity> fetchHomeAlertInfo(@Nullable String positionId, @Nullable String linkageGroupId) {
        return IftttRepository.getInstance().fetchAlertInfo(positionId, linkageGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(info -> homeAlertInfoLiveData.setValue(ApiResult.success(info)))
                .doOnError(error -> homeAlertInfoLiveData.setValue(error instanceof ApiException2
                        ? ApiResult.failure(((ApiException2) error).getCode(), error.getMessage())
                        : ApiResult.failure(-1, error.getMessage())));
    }

    /** The security modes (guard linkages) of the home with their state. */
    @NotNull
    public final Single<List<SecurityQueryEntity>> fetchSecurityStatus(@Nullable String positionId) {
        return IftttRepository.getInstance().fetchSecurityQueries(positionId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Turns a security mode on or off as the request says. */
    @NotNull
    public final Single<SecuritySelectEntity> selectSecurity(@NotNull SecuritySelectRequestEntity request) {
        return IftttRepository.getInstance().fetchSecuritySelect(request)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** A page of the alert log of the linkage group, newest first. */
    @NotNull
    public final Single<List<HomeAlertLogEntity>> fetchAlertLogs(@Nullable String linkageGroupId, @Nullable String endTime) {
        return IftttRepository.getInstance().fetchAlertLogs(linkageGroupId, null, null, endTime, LOG_PAGE_SIZE, -1, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The alert log of the linkage group as the server returns it. */
    @NotNull
    public final Single<String> queryAlertLogs(@Nullable String linkageGroupId) {
        return Single.<String>create(emitter -> IftttApi.queryAlertLogs(linkageGroupId, null, null, null,
                LOG_PAGE_SIZE, -1, 0, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        emitter.onSuccess(result != null ? result : "");
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Confirms (closes) an alarm: of the service, or of the linkage group, or of the linkage,
     * whichever id is given first (IftttApi.confirmAlert).
     */
    @NotNull
    public final Single<String> closeAlert(@Nullable String serviceId, @Nullable String linkageGroupId, @Nullable String linkageId) {
        return Single.<String>create(emitter -> IftttApi.confirmAlert(linkageGroupId, linkageId, serviceId,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        emitter.onSuccess(result != null ? result : "");
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Removes the alert log between the two times (all of it when both are null). */
    @NotNull
    public final Single<String> clearAll(@Nullable String startTime, @Nullable String endTime) {
        return Single.<String>create(emitter -> IftttApi.deleteAlertLogs(startTime, endTime, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        emitter.onSuccess(result != null ? result : "");
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Saves the home's alert info (e.g. its alert delay) and publishes it once saved. */
    @NotNull
    public final Single<String> updateHomeAlertInfo(@NotNull HomeAlertInfoEntity entity) {
        return IftttRepository.getInstance().saveHomeAlert(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(result -> homeAlertInfoLiveData.setValue(ApiResult.success(entity)));
    }
}
