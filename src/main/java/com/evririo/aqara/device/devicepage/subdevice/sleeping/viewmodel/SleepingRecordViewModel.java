package com.evririo.aqara.device.devicepage.subdevice.sleeping.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.base.viewmodel.BaseLifeHelperViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.device.devicepage.subdevice.sleeping.SleepingRepository;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.FlowableSubscribeProxy;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0Z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\t\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0010\u000e\n\u0002\b\r\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010!\n\u0002\b\n\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010<\u001a\u00020=H\u0016J@\u0010>\u001a \u0012\u001c\u0012\u001a\u0012\u0016\u0012\u0014\u0012\u0004\u0012\u00020\u0014\u0012\n\u0012\b\u0012\u0004\u0012\u00020)0(0@0'0?2\b\b\u0002\u0010A\u001a\u00020\u00142\u000e\b\u0002\u0010B\u001a\b\u0012\u0004\u0012\u00020)0(H\u0002J\b\u0010C\u001a\u00020=H\u0002J@\u0010D\u001a \u0012\u001c\u0012\u001a\u0012\u0016\u0012\u0014\u0012\u0004\u0012\u00020\u0014\u0012\n\u0012\b\u0012\u0004\u0012\u00020)0(0@0'0?2\b\b\u0002\u0010A\u001a\u00020\u00142\u000e\b\u0002\u0010B\u001a\b\u0012\u0004\u0012\u00020)0(H\u0002R!\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\b\u0010\t\u001a\u0004\b\u0006\u0010\u0007R\u001a\u0010\n\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0010\u001a\u00020\u000bX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\r\"\u0004\b\u0012\u0010\u000fR\u001a\u0010\u0013\u001a\u00020\u0014X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018R\u001a\u0010\u0019\u001a\u00020\u0014X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u0016\"\u0004\b\u001b\u0010\u0018R\u001a\u0010\u001c\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001d\u0010\u001e\"\u0004\b\u001f\u0010 R\u001b\u0010!\u001a\u00020\"8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b%\u0010\t\u001a\u0004\b#\u0010$R-\u0010&\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020)0(0'0\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b+\u0010\t\u001a\u0004\b*\u0010\u0007R\u001c\u0010,\u001a\u00020\u00058FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b-\u0010\u001e\"\u0004\b.\u0010 R\u0016\u0010/\u001a\u00020\u00058BX\u0082\u000e\u00a2\u0006\b\n\0\u001a\u0004\b0\u0010\u001eR \u00101\u001a\b\u0012\u0004\u0012\u00020\u001402X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b3\u00104\"\u0004\b5\u00106R\u0016\u00107\u001a\u00020\u00058BX\u0082\u000e\u00a2\u0006\b\n\0\u001a\u0004\b8\u0010\u001eR \u00109\u001a\b\u0012\u0004\u0012\u00020\u001402X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b:\u00104\"\u0004\b;\u00106\u00a8\u0006E", d2 = {"Lcom/evririo/aqara/device/devicepage/subdevice/sleeping/viewmodel/SleepingRecordViewModel;",
        "Lcom/drabevan/external/base/viewmodel/BaseLifeHelperViewModel;", "()V", "curDate",
        "Landroidx/lifecycle/MutableLiveData;", "", "getCurDate", "()Landroidx/lifecycle/MutableLiveData;",
        "curDate$delegate", "Lkotlin/Lazy;", "dateMode", "", "getDateMode", "()I", "setDateMode", "(I)V",
        "defaultPageSize", "getDefaultPageSize", "setDefaultPageSize", "did", "", "getDid", "()Ljava/lang/String;",
        "setDid", "(Ljava/lang/String;)V", "dimension", "getDimension", "setDimension", "endTime", "getEndTime", "()J",
        "setEndTime", "(J)V", "mSleepingRepository",
        "Lcom/evririo/aqara/device/devicepage/subdevice/sleeping/SleepingRepository;", "getMSleepingRepository",
        "()Lcom/evririo/aqara/device/devicepage/subdevice/sleeping/SleepingRepository;",
        "mSleepingRepository$delegate", "sleepHistoryLogLiveData", "Lcom/drabevan/external/http/ApiResponseWithJava;", "",
        "Lcom/evririo/aqara/device/lock/bean/LogEntity;", "getSleepHistoryLogLiveData",
        "sleepHistoryLogLiveData$delegate", "startTime", "getStartTime", "setStartTime", "statisticsEndTime",
        "getStatisticsEndTime", "statisticsResourceIds", "", "getStatisticsResourceIds", "()Ljava/util/List;",
        "setStatisticsResourceIds", "(Ljava/util/List;)V", "statisticsStartTime", "getStatisticsStartTime",
        "valueResourceIds", "getValueResourceIds", "setValueResourceIds", "loadData", "", "queryHistoryLog",
        "Lio/reactivex/Flowable;", "Lkotlin/Pair;", "scanId", "data", "querySleepStatisticsLog", "queryStatisticsLog",
        "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class SleepingRecordViewModel extends BaseLifeHelperViewModel {
    public int dateMode;
    public int defaultPageSize = 300;
    @NotNull
    public String did = "";
    public long endTime;
    @NotNull
    public String dimension;
    @NotNull
    public List<String> statisticsResourceIds;
    @NotNull
    public List<String> valueResourceIds;
    public long startTime;
    public long statisticsEndCache;
    public long statisticsStartCache;
    public final Lazy mSleepingRepository = LazyKt.lazy(RepositoryFactory.INSTANCE);
    @NotNull
    public final Lazy sleepHistoryLogLiveData = LazyKt.lazy(LogLiveDataFactory.INSTANCE);
    @NotNull
    public final Lazy curDate$delegate = LazyKt.lazy(DateLiveDataFactory.INSTANCE);

    public SleepingRecordViewModel() {
        this.statisticsResourceIds = new ArrayList();
        this.valueResourceIds = new ArrayList();
        long currentTimeMillis = System.currentTimeMillis();
        this.endTime = currentTimeMillis;
        this.startTime = currentTimeMillis - 86400000;
        this.dimension = "1h";
    }

    private final SleepingRepository getMSleepingRepository() {
        return (SleepingRepository) this.mSleepingRepository.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<LogEntity>>> getSleepHistoryLogLiveData() {
        return (MutableLiveData) this.sleepHistoryLogLiveData.getValue();
    }

    @NotNull
    public final MutableLiveData<Long> getCurDate() {
        return (MutableLiveData) this.curDate$delegate.getValue();
    }

    @NotNull
    public final String getDid() {
        return this.did;
    }

    public final void setDid(@NotNull String did) {
        this.did = did;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @NotNull
    public final String getDimension() {
        return this.dimension;
    }

    public final void setDimension(@NotNull String dimension) {
        this.dimension = dimension;
    }

    @NotNull
    public final List<String> getValueResourceIds() {
        return this.valueResourceIds;
    }

    public final void setValueResourceIds(@NotNull List<String> valueResourceIds) {
        this.valueResourceIds = valueResourceIds;
    }

    @Override
    public int getDefaultPageSize() {
        return this.defaultPageSize;
    }

    @Override
    public void setDefaultPageSize(int defaultPageSize) {
        this.defaultPageSize = defaultPageSize;
    }

    public final int getDateMode() {
        return this.dateMode;
    }

    public final void setDateMode(int dateMode) {
        this.dateMode = dateMode;
    }

    // A start time in the future is replaced by one hour before now.
    public final long getStartTime() {
        return this.startTime > System.currentTimeMillis() ? System.currentTimeMillis() - 3600000L : this.startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private final long getStatisticsStartTime() {
        return this.dateMode == 0 ? getStartTime() : getStartTime() - 43200000;
    }

    private final long getStatisticsEndTime() {
        return this.dateMode == 0 ? this.endTime : (this.endTime - 43200000) - 1;
    }

    @NotNull
    public final List<String> getStatisticsResourceIds() {
        return this.statisticsResourceIds;
    }

    public final void setStatisticsResourceIds(@NotNull List<String> statisticsResourceIds) {
        this.statisticsResourceIds = statisticsResourceIds;
    }

    @Override
    public void loadData() {
        super.loadData();
        if (!this.valueResourceIds.isEmpty()) {
            querySleepStatisticsLog();
        }
    }

    /** The load under way: a new range's load replaces it, as its history step reads the new range. */
    private io.reactivex.disposables.Disposable sleepLogLoad;

    // Loads the statistics first, then the history log, and posts the resulting entries.
    private final void querySleepStatisticsLog() {
        Flowable flowable = queryStatisticsLog$default(this, null, null, 3, null).flatMap(new Function<ApiResponseWithJava, Flowable>() {
            @Override
            public Flowable apply(@NotNull ApiResponseWithJava it) {
                if (!it.isLoading()) {
                    Pair data = (Pair) it.data;
                    List list;
                    if (data == null || (list = (List) data.getSecond()) == null) {
                        list = new ArrayList<>();
                    }
                    return queryHistoryLog$default(SleepingRecordViewModel.this, null, list, 1, null);
                }
                return Flowable.just(it);
            }
        }).map(ResponseMapper.INSTANCE);
        Object as = flowable.as(AutoDispose.autoDisposable(this));
        if (sleepLogLoad != null) {
            sleepLogLoad.dispose();
        }
        sleepLogLoad = ((FlowableSubscribeProxy) as).subscribe(new Consumer<ApiResponseWithJava<List<LogEntity>>>() {
            @Override
            public void accept(ApiResponseWithJava<List<LogEntity>> response) {
                getSleepHistoryLogLiveData().postValue(response);
            }
        });
    }

    public static Flowable queryStatisticsLog$default(SleepingRecordViewModel viewModel, String scanId, List logs, int mask, Object marker) {
        if ((mask & 1) != 0) {
            scanId = "";
        }
        if ((mask & 2) != 0) {
            logs = new ArrayList();
        }
        return viewModel.queryStatisticsLog(scanId, logs);
    }

    private final Flowable<ApiResponseWithJava<Pair<String, List<LogEntity>>>> queryStatisticsLog(String str, final List<? extends LogEntity> list) {
        List aggrTypes = this.dateMode == 0 ? CollectionsKt.listOf(3, 6) : CollectionsKt.listOf(3);
        Flowable statisticsLog = getMSleepingRepository().queryStatisticsLog(this.did, this.valueResourceIds, this.dimension, getStatisticsStartTime(), getStatisticsEndTime(), getDefaultPageSize(), str, aggrTypes);
        return statisticsLog.flatMap(new Function<ApiResponseWithJava, Flowable>() {
            @Override
            public Flowable apply(@NotNull ApiResponseWithJava it) {
                if (it.isSuccess()) {
                    // Append this page and keep loading while a scan id is returned.
                    String scanId = (String) ((Pair) it.data).getFirst();
                    it.data = TuplesKt.to(scanId, CollectionsKt.plus(list, (Iterable) ((Pair) it.data).getSecond()));
                    if (!StringsKt.isBlank(scanId)) {
                        return queryStatisticsLog(scanId, (List) ((Pair) it.data).getSecond());
                    }
                }
                return Flowable.just(it);
            }
        });
    }

    public static Flowable queryHistoryLog$default(SleepingRecordViewModel viewModel, String scanId, List logs, int mask, Object marker) {
        if ((mask & 1) != 0) {
            scanId = "";
        }
        if ((mask & 2) != 0) {
            logs = new ArrayList();
        }
        return viewModel.queryHistoryLog(scanId, logs);
    }

    private final Flowable<ApiResponseWithJava<Pair<String, List<LogEntity>>>> queryHistoryLog(String str, final List<? extends LogEntity> list) {
        Flowable historyLog = SleepingRepository.queryHistoryLog$default(getMSleepingRepository(), this.did, this.statisticsResourceIds, getStartTime(), this.endTime, str, getDefaultPageSize(), null, 64, null);
        return historyLog.flatMap(new Function<ApiResponseWithJava, Flowable>() {
            @Override
            public Flowable apply(@NotNull ApiResponseWithJava it) {
                if (it.isSuccess()) {
                    // Append this page and keep loading while a scan id is returned.
                    String scanId = (String) ((Pair) it.data).getFirst();
                    it.data = TuplesKt.to(scanId, CollectionsKt.plus(list, (Iterable) ((Pair) it.data).getSecond()));
                    if (!StringsKt.isBlank(scanId)) {
                        return queryHistoryLog(scanId, (List) ((Pair) it.data).getSecond());
                    }
                }
                return Flowable.just(it);
            }
        });
    }
}
