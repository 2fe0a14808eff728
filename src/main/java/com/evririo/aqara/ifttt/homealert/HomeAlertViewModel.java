package com.evririo.aqara.ifttt.homealert;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evririo.aqara.ifttt.bean.HomeAlertLogEntity;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity;
import com.evririo.aqara.ifttt.homealert.entity.LinkageInfoEntity;
import com.evririo.aqara.ifttt.homealert.entity.TimeBandEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectRequestEntity;

import java.util.ArrayList;
import java.util.List;

import app.account.HttpManager;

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
        return call(callback -> IftttApi.queryAlertLogs(linkageGroupId, null, null, null,
                LOG_PAGE_SIZE, -1, 0, callback));
    }

    /**
     * Confirms (closes) an alarm: of the service, or of the linkage group, or of the linkage,
     * whichever id is given first (IftttApi.confirmAlert).
     */
    @NotNull
    public final Single<String> closeAlert(@Nullable String serviceId, @Nullable String linkageGroupId, @Nullable String linkageId) {
        return call(callback -> IftttApi.confirmAlert(linkageGroupId, linkageId, serviceId, callback));
    }

    /** Removes the alert log between the two times (all of it when both are null). */
    @NotNull
    public final Single<String> clearAll(@Nullable String startTime, @Nullable String endTime) {
        return call(callback -> IftttApi.deleteAlertLogs(startTime, endTime, callback));
    }

    /** Saves the home's alert info (e.g. its alert delay) and publishes it once saved. */
    @NotNull
    public final Single<String> updateHomeAlertInfo(@NotNull HomeAlertInfoEntity entity) {
        return IftttRepository.getInstance().saveHomeAlert(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(result -> homeAlertInfoLiveData.setValue(ApiResult.success(entity)));
    }

    /** The arm/disarm timers (time bands) of the home alert's linkage group. */
    @NotNull
    private final MutableLiveData<ApiResult<List<TimeBandEntity>>> timeBandLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<ApiResult<List<TimeBandEntity>>> getTimeBandLiveData() {
        return timeBandLiveData;
    }

    /** Removes an alert mode (linkage) and publishes the alert info without it. */
    @NotNull
    public final Single<String> deleteHomeAlert(@Nullable String linkageId) {
        return call(callback -> IftttApi.deleteLinkage(linkageId, callback))
                .doOnSuccess(result -> {
                    HomeAlertInfoEntity info = currentInfo();
                    if (info == null) {
                        return;
                    }
                    List<LinkageInfoEntity> left = new ArrayList<>();
                    for (LinkageInfoEntity linkage : info.getLinkageInfoList()) {
                        if (!linkage.getLinkageId().equals(linkageId)) {
                            left.add(linkage);
                        }
                    }
                    info.setLinkageInfoList(left);
                    homeAlertInfoLiveData.setValue(ApiResult.success(info));
                });
    }

    /** Renames an alert mode (linkage) and publishes the alert info with the new name. */
    @NotNull
    public final Single<String> updateLinkageName(@Nullable String linkageId, @NotNull String name, @Nullable String iconId) {
        return call(callback -> IftttApi.renameLinkage(name, linkageId, callback))
                .doOnSuccess(result -> {
                    HomeAlertInfoEntity info = currentInfo();
                    if (info == null) {
                        return;
                    }
                    for (LinkageInfoEntity linkage : info.getLinkageInfoList()) {
                        if (linkage.getLinkageId().equals(linkageId)) {
                            linkage.setName(name);
                        }
                    }
                    homeAlertInfoLiveData.setValue(ApiResult.success(info));
                });
    }

    /** Loads the timers of the linkage group and publishes them on getTimeBandLiveData. */
    @NotNull
    public final Single<List<TimeBandEntity>> loadTimeBands(@Nullable String linkageGroupId) {
        return IftttRepository.getInstance().fetchTimeBands(linkageGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(bands -> timeBandLiveData.setValue(ApiResult.success(bands)))
                .doOnError(error -> timeBandLiveData.setValue(error instanceof ApiException2
                        ? ApiResult.failure(((ApiException2) error).getCode(), error.getMessage())
                        : ApiResult.failure(-1, error.getMessage())));
    }

    /** Turns a timer on or off and publishes the timers with its new state. */
    @NotNull
    public final Single<String> updateTimeBandEnable(@Nullable String scheduleId, boolean enable) {
        JSONObject body = new JSONObject();
        body.put("scheduleId", scheduleId);
        body.put("enable", enable ? 1 : 0);
        return call(callback -> HttpManager.getInstance().postBody(IftttApi.alertScheduleUpdatePath, body.toJSONString(), callback))
                .doOnSuccess(result -> {
                    List<TimeBandEntity> bands = new ArrayList<>(currentBands());
                    for (int i = 0; i < bands.size(); i++) {
                        if (bands.get(i).getScheduleId().equals(scheduleId)) {
                            TimeBandEntity band = bands.get(i).clone();
                            band.setEnable(enable);
                            bands.set(i, band);
                        }
                    }
                    timeBandLiveData.setValue(ApiResult.success(bands));
                });
    }

    /** Deletes a timer and publishes the timers without it. */
    @NotNull
    public final Single<String> deleteTimeBand(@Nullable String scheduleId) {
        return call(callback -> IftttApi.deleteAlertSchedule(scheduleId, callback))
                .doOnSuccess(result -> {
                    List<TimeBandEntity> bands = new ArrayList<>();
                    for (TimeBandEntity band : currentBands()) {
                        if (!band.getScheduleId().equals(scheduleId)) {
                            bands.add(band);
                        }
                    }
                    timeBandLiveData.setValue(ApiResult.success(bands));
                });
    }

    /** Saves a changed timer and publishes the timers with it. */
    @NotNull
    public final Single<String> updateTimer(@NotNull TimeBandEntity timeBand) {
        return IftttRepository.getInstance().saveTimeBand(timeBand)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(result -> {
                    List<TimeBandEntity> bands = new ArrayList<>(currentBands());
                    for (int i = 0; i < bands.size(); i++) {
                        if (bands.get(i).getScheduleId().equals(timeBand.getScheduleId())) {
                            bands.set(i, timeBand);
                        }
                    }
                    timeBandLiveData.setValue(ApiResult.success(bands));
                });
    }

    @Nullable
    private HomeAlertInfoEntity currentInfo() {
        ApiResult<HomeAlertInfoEntity> result = homeAlertInfoLiveData.getValue();
        return result == null || result.getType() == ApiResult.TYPE_ERROR ? null : result.getData();
    }

    @NotNull
    private List<TimeBandEntity> currentBands() {
        ApiResult<List<TimeBandEntity>> result = timeBandLiveData.getValue();
        return result == null || result.getType() == ApiResult.TYPE_ERROR || result.getData() == null
                ? new ArrayList<>() : result.getData();
    }

    private interface Request {
        void send(ResultCallback<String> callback);
    }

    /** One request as a Single of its answer, answered on the main thread. */
    private Single<String> call(Request request) {
        return Single.<String>create(emitter -> request.send(new ResultCallback<String>() {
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
}
