package com.drabevan.module.chart.viewmodel;

import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.arms.base.util.context.AppContextHolder;
import app.core.module.chart.StackedBarChartConfig;
import app.chart.ChartConstants;
import app.chart.model.BarChartDataBuilder;
import app.core.module.chart.style.BarChartStyle;
import app.core.module.chart.style.BarChartStyleManager;
import app.core.module.chart.util.DateUtils;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.chart.api.DeviceLogRequestBody;
import com.drabevan.module.chart.api.DeviceSummaryLogRespondItem;
import com.drabevan.module.chart.bean.BarChartDataEntity;
import com.drabevan.module.chart.bean.CurveDataEntity;
import com.drabevan.module.chart.database.DeviceLogEntity;
import com.drabevan.module.chart.repository.ChartRepository;
import com.uber.autodispose.AutoDispose;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
        bv = {1, 0, 3},
        d1 = "\0\u0088\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010%\n\u0002\u0010\t\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0010\u000e\n\u0002\b\u000e\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\r\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0012\u0018\0 x2\u00020\u0001:\u0001xB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010X\u001a\u00020Y2\u0006\u0010Z\u001a\u00020\u00042\u0006\u0010[\u001a\u00020\u0011J\u000e\u0010X\u001a\u00020Y2\u0006\u0010[\u001a\u00020\u0011J\u000e\u0010\\\u001a\u00020Y2\u0006\u0010Z\u001a\u00020\u0004J\u000e\u0010]\u001a\u00020Y2\u0006\u0010Z\u001a\u00020\u0004JJ\u0010^\u001a\u0016\u0012\u0004\u0012\u00020\u0011\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00130\u0012\u0018\u00010\u00102\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010_\u001a\u00020\u00042\u0006\u0010`\u001a\u00020\u00112\u0006\u0010a\u001a\u00020\u00112\f\u0010b\u001a\b\u0012\u0004\u0012\u00020c03H\u0002J\u0010\u0010d\u001a\u00020Y2\u0006\u0010e\u001a\u00020\u0006H\u0002J\u001a\u0010f\u001a\u0004\u0018\u00010g2\u0006\u0010S\u001a\u00020\u00112\u0006\u0010<\u001a\u00020\u0011H\u0002J+\u0010h\u001a\u0004\u0018\u00010\u00042\u001a\u0010i\u001a\u0016\u0012\u0004\u0012\u00020\u0011\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00130\u0012\u0018\u00010\u0010H\u0002\u00a2\u0006\u0002\u0010jJD\u0010k\u001a\u00020Y2\u0006\u0010l\u001a\u00020$2\u0006\u0010m\u001a\u00020$2\u0006\u0010n\u001a\u00020$2\u0006\u0010o\u001a\u00020$2\u0006\u0010p\u001a\u00020$2\b\u0010q\u001a\u0004\u0018\u00010$2\b\u0010r\u001a\u0004\u0018\u00010$H\u0016J \u0010s\u001a\u00020Y2\u0006\u0010Z\u001a\u00020\u00042\u0006\u0010S\u001a\u00020\u00112\u0006\u0010<\u001a\u00020\u0011H\u0002J \u0010t\u001a\u00020Y2\u0006\u0010Z\u001a\u00020\u00042\u0006\u0010S\u001a\u00020\u00112\u0006\u0010<\u001a\u00020\u0011H\u0002J \u0010u\u001a\u00020Y2\u0006\u0010Z\u001a\u00020\u00042\u0006\u0010S\u001a\u00020\u00112\u0006\u0010<\u001a\u00020\u0011H\u0002J\u0006\u0010v\u001a\u00020YJ\u0006\u0010w\u001a\u00020YR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u0014\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\fX\u0082\u0004\u00a2\u0006\u0002\n\0R)\u0010\u000e\u001a\u001a\u0012\u0016\u0012\u0014\u0012\u0004\u0012\u00020\u0011\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00130\u00120\u00100\u000f\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015R\u001a\u0010\u0016\u001a\u00020\u0017X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR*\u0010\u001d\u001a\u0004\u0018\u00010\u00112\b\u0010\u001c\u001a\u0004\u0018\u00010\u0011@BX\u0086\u000e\u00a2\u0006\u0010\n\u0002\u0010\"\u001a\u0004\b\u001e\u0010\u001f\"\u0004\b \u0010!R \u0010#\u001a\b\u0012\u0004\u0012\u00020$0\u000fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b%\u0010\u0015\"\u0004\b&\u0010'R \u0010(\u001a\b\u0012\u0004\u0012\u00020$0\u000fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b)\u0010\u0015\"\u0004\b*\u0010'R$\u0010+\u001a\u00020\u00112\u0006\u0010\u001c\u001a\u00020\u0011@BX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b,\u0010-\"\u0004\b.\u0010/R\u0017\u00100\u001a\b\u0012\u0004\u0012\u00020\u00110\u000f\u00a2\u0006\b\n\0\u001a\u0004\b1\u0010\u0015R\u001f\u00102\u001a\u0010\u0012\f\u0012\n\u0012\u0004\u0012\u000204\u0018\u0001030\u000f\u00a2\u0006\b\n\0\u001a\u0004\b5\u0010\u0015R\u0014\u00106\u001a\b\u0012\u0004\u0012\u0002070\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u00108\u001a\u00020\u0011X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b9\u0010-\"\u0004\b:\u0010/R\u001e\u0010<\u001a\u00020\u00112\u0006\u0010;\u001a\u00020\u0011@BX\u0086\u000e\u00a2\u0006\b\n\0\u001a\u0004\b=\u0010-R\u001b\u0010>\u001a\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030?0\u000f\u00a2\u0006\b\n\0\u001a\u0004\b@\u0010\u0015R\u001b\u0010A\u001a\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030?0\u000f\u00a2\u0006\b\n\0\u001a\u0004\bB\u0010\u0015R*\u0010C\u001a\u0004\u0018\u00010\u00112\b\u0010\u001c\u001a\u0004\u0018\u00010\u0011@BX\u0086\u000e\u00a2\u0006\u0010\n\u0002\u0010\"\u001a\u0004\bD\u0010\u001f\"\u0004\bE\u0010!R \u0010F\u001a\b\u0012\u0004\u0012\u00020$0\u000fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bG\u0010\u0015\"\u0004\bH\u0010'R\u001a\u0010I\u001a\u00020\u0011X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bJ\u0010-\"\u0004\bK\u0010/R\u000e\u0010L\u001a\u00020MX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010N\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bO\u0010P\"\u0004\bQ\u0010RR\u001e\u0010S\u001a\u00020\u00112\u0006\u0010;\u001a\u00020\u0011@BX\u0086\u000e\u00a2\u0006\b\n\0\u001a\u0004\bT\u0010-R\u001a\u0010U\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bV\u0010P\"\u0004\bW\u0010R\u00a8\u0006y",
        d2 = {"Lcom/drabevan/module/chart/viewmodel/StackedBarChartViewModel;", "Lcom/drabevan/module/chart/viewmodel/BaseChartViewModel;", "()V", "MILLISECONDS", "", "barChartStyle", "Lcom/drabevan/module/chart/bean/BarChartStyle;", "getBarChartStyle", "()Lcom/drabevan/module/chart/bean/BarChartStyle;", "setBarChartStyle", "(Lcom/drabevan/module/chart/bean/BarChartStyle;)V", "cachedArray", "Ljava/util/ArrayDeque;", "Lcom/drabevan/module/chart/bean/CurveDataEntity;", "chartEntityListLiveData", "Landroidx/lifecycle/MutableLiveData;", "", "", "", "Lcom/drabevan/module/chart/bean/BarChartDataEntity;", "getChartEntityListLiveData", "()Landroidx/lifecycle/MutableLiveData;", "config", "Lcom/drabevan/module/chart/StackedBarChartConfig;", "getConfig", "()Lcom/drabevan/module/chart/StackedBarChartConfig;", "setConfig", "(Lcom/drabevan/module/chart/StackedBarChartConfig;)V", "value", "currentSummaryCount", "getCurrentSummaryCount", "()Ljava/lang/Long;", "setCurrentSummaryCount", "(Ljava/lang/Long;)V", "Ljava/lang/Long;", "currentSummaryCountDesLiveData", "", "getCurrentSummaryCountDesLiveData", "setCurrentSummaryCountDesLiveData", "(Landroidx/lifecycle/MutableLiveData;)V", "currentSummaryCountLiveData", "getCurrentSummaryCountLiveData", "setCurrentSummaryCountLiveData", "currentTimestamp", "getCurrentTimestamp", "()J", "setCurrentTimestamp", "(J)V", "currentTimestampLiveData", "getCurrentTimestampLiveData", "curveSummaryListLiveData", "", "Lcom/drabevan/module/chart/api/DeviceSummaryLogRespondItem;", "getCurveSummaryListLiveData", "disposableList", "Lio/reactivex/disposables/Disposable;", "duration", "getDuration", "setDuration", "<set-?>", "endTime", "getEndTime", "loadDeviceLogLiveData", "Lcom/drabevan/external/http/ApiResponseWithJava;", "getLoadDeviceLogLiveData", "loadPerPeriodSummaryLogLiveData", "getLoadPerPeriodSummaryLogLiveData", "preSummaryCount", "getPreSummaryCount", "setPreSummaryCount", "preSummaryCountLiveData", "getPreSummaryCountLiveData", "setPreSummaryCountLiveData", "rangeTime", "getRangeTime", "setRangeTime", "repository", "Lcom/drabevan/module/chart/repository/ChartRepository;", "sampleIndex", "getSampleIndex", "()I", "setSampleIndex", "(I)V", "startTime", "getStartTime", "typeIndex", "getTypeIndex", "setTypeIndex", "changeDate", "", "unit", "timeInMillis", "changeTimeUnit", "changeTimeUnitNotRepeat", "convertToSparseList", "listUnit", "startTs", "endTs", "allLogEntityList", "Lcom/drabevan/module/chart/database/DeviceLogEntity;", "createStackedBarConfig", "style", "generateRequestBody", "Lcom/drabevan/module/chart/api/DeviceLogRequestBody;", "getCounts", "listSparseArray", "(Ljava/util/Map;)Ljava/lang/Integer;", "initViewModel", "title", "did", "model", "serviceType", "onlineResourceId", "offlineResourceId", "privateProtocol", "loadDeviceLogData", "loadDeviceLogs", "loadPerPeriodSummary", "nextPeriod", "prePeriod", "Companion", "module-chart_release"},
        k = 1,
        mv = {1, 1, 15}
)
public final class StackedBarChartViewModel extends BaseChartViewModel {
   public final int MILLISECONDS;
   public final ArrayDeque<CurveDataEntity> cachedArray;
   @NotNull
   public final MutableLiveData<Map<Long, List<BarChartDataEntity>>> chartEntityListLiveData;
   @NotNull
   public StackedBarChartConfig config;
   @Nullable
   public Long currentSummaryCount;
   @NotNull
   public MutableLiveData<String> currentSummaryCountDesLiveData;
   @NotNull
   public MutableLiveData<String> currentSummaryCountLiveData;
   public long currentTimestamp;
   @NotNull
   public final MutableLiveData<Long> currentTimestampLiveData;
   @NotNull
   public final MutableLiveData<List<DeviceSummaryLogRespondItem>> curveSummaryListLiveData;
   public long duration;
   public long endTime;
   @NotNull
   public final MutableLiveData<ApiResponseWithJava<?>> loadDeviceLogLiveData;
   @NotNull
   public final MutableLiveData<ApiResponseWithJava<?>> loadPerPeriodSummaryLogLiveData;
   @Nullable
   public Long preSummaryCount;
   @NotNull
   public MutableLiveData<String> preSummaryCountLiveData;
   public long rangeTime;
   public final ChartRepository repository;
   public int sampleIndex;
   public long startTime;
   public int typeIndex;
   public List<Disposable> disposableList;
   @NotNull
   public BarChartStyle barChartStyle;
   @Nullable
   public static final String TAG = Reflection.getOrCreateKotlinClass(StackedBarChartViewModel.class).getSimpleName();
   public static final StackedBarChartViewModel.Companion companion = new StackedBarChartViewModel.Companion();

   public final void nextPeriod() {
      if (this.startTime + this.duration <= System.currentTimeMillis()) {
         this.changeDate(this.getTimeUnit(), this.currentTimestamp + this.duration);
      }

   }

   public final void prePeriod() {
      this.changeDate(this.getTimeUnit(), this.currentTimestamp - this.duration);
   }

   private final void updateCurrentTimestamp(long timestamp) {
      this.currentTimestamp = timestamp;
      this.currentTimestampLiveData.setValue(timestamp);
   }

   public final long getEndTime() {
      return this.endTime;
   }

   @NotNull
   public final MutableLiveData<ApiResponseWithJava<?>> getLoadDeviceLogLiveData() {
      return this.loadDeviceLogLiveData;
   }

   @NotNull
   public final MutableLiveData<ApiResponseWithJava<?>> getLoadPerPeriodSummaryLogLiveData() {
      return this.loadPerPeriodSummaryLogLiveData;
   }

   public StackedBarChartViewModel() {
      Long initialCount = 0L;
      this.currentSummaryCount = initialCount;
      this.currentSummaryCountLiveData = new MutableLiveData<>();
      this.preSummaryCount = initialCount;
      this.preSummaryCountLiveData = new MutableLiveData<>();
      this.currentSummaryCountDesLiveData = new MutableLiveData<>();
      Map<Long, List<BarChartDataEntity>> emptyChartData = new LinkedHashMap<>();
      this.chartEntityListLiveData = new MutableLiveData<>(emptyChartData);
      List<DeviceSummaryLogRespondItem> emptySummaryList = new ArrayList<>();
      this.curveSummaryListLiveData = new MutableLiveData<>(emptySummaryList);
      this.currentTimestampLiveData = new MutableLiveData<>();
      this.loadDeviceLogLiveData = new MutableLiveData<>();
      this.loadPerPeriodSummaryLogLiveData = new MutableLiveData<>();
      this.cachedArray = new ArrayDeque<>(3);
      this.repository = new ChartRepository();
      this.MILLISECONDS = 1000;
      this.sampleIndex = 1;
      this.typeIndex = 1;
      this.disposableList = new ArrayList<>();
   }

   @Nullable
   public final Long getCurrentSummaryCount() {
      return this.currentSummaryCount;
   }

   @NotNull
   public final MutableLiveData<String> getCurrentSummaryCountLiveData() {
      return this.currentSummaryCountLiveData;
   }

   public final long getRangeTime() {
      return this.rangeTime;
   }

   public final int getTypeIndex() {
      return this.typeIndex;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   public final int getSampleIndex() {
      return this.sampleIndex;
   }

   public final void setCurrentSummaryCountLiveData(@NotNull MutableLiveData<String> liveData) {
      this.currentSummaryCountLiveData = liveData;
   }

   public final void setSampleIndex(int sampleIndex) {
      this.sampleIndex = sampleIndex;
   }

   @NotNull
   public final BarChartStyle getBarChartStyle() {
      return this.barChartStyle;
   }

   @NotNull
   public final MutableLiveData<Map<Long, List<BarChartDataEntity>>> getChartEntityListLiveData() {
      return this.chartEntityListLiveData;
   }

   @NotNull
   public final StackedBarChartConfig getConfig() {
      return this.config;
   }

   @Nullable
   public final Long getPreSummaryCount() {
      return this.preSummaryCount;
   }

   @NotNull
   public final MutableLiveData<String> getCurrentSummaryCountDesLiveData() {
      return this.currentSummaryCountDesLiveData;
   }

   @NotNull
   public final MutableLiveData<String> getPreSummaryCountLiveData() {
      return this.preSummaryCountLiveData;
   }

   public final long getCurrentTimestamp() {
      return this.currentTimestamp;
   }

   @NotNull
   public final MutableLiveData<Long> getCurrentTimestampLiveData() {
      return this.currentTimestampLiveData;
   }

   @NotNull
   public final MutableLiveData<List<DeviceSummaryLogRespondItem>> getCurveSummaryListLiveData() {
      return this.curveSummaryListLiveData;
   }

   public final long getDuration() {
      return this.duration;
   }

   public final void setRangeTime(long rangeTime) {
      this.rangeTime = rangeTime;
   }

   public final void setTypeIndex(int typeIndex) {
      this.typeIndex = typeIndex;
   }

   public final void setDuration(long duration) {
      this.duration = duration;
   }

   public final void setConfig(@NotNull StackedBarChartConfig config) {
      this.config = config;
   }

   public final void setBarChartStyle(@NotNull BarChartStyle barChartStyle) {
      this.barChartStyle = barChartStyle;
   }

   public final void setCurrentSummaryCountDesLiveData(@NotNull MutableLiveData<String> liveData) {
      this.currentSummaryCountDesLiveData = liveData;
   }

   public final void setPreSummaryCountLiveData(@NotNull MutableLiveData<String> liveData) {
      this.preSummaryCountLiveData = liveData;
   }

   public final void changeTimeUnit(int unit) {
      this.setTimeUnit(unit);
      this.changeDate(unit, System.currentTimeMillis());
   }

   public final void changeTimeUnitNotRepeat(int unit) {
      if (this.getTimeUnit() != unit) {
         this.changeTimeUnit(unit);
      }

   }

   // Moves to the last millisecond of the given day
   public final void changeDate(long timeInMillis) {
      this.changeDate(this.getTimeUnit(), TimeUnit.DAYS.toMillis(1L) + timeInMillis - 1L);
   }

   public final void changeDate(int unit, long timeInMillis) {
      this.updateCurrentTimestamp(timeInMillis);
      switch(unit) {
      case ChartConstants.INTERVAL_DAY:
         this.startTime = DateUtils.addDays(timeInMillis, -1);
         this.endTime = DateUtils.addDays(timeInMillis, 0);
         break;
      case ChartConstants.INTERVAL_WEEK:
         this.startTime = DateUtils.addDays(new Date(timeInMillis), -6);
         this.endTime = DateUtils.addDays(new Date(timeInMillis), 1);
         break;
      case ChartConstants.INTERVAL_MONTH:
         this.startTime = DateUtils.addDays(new Date(timeInMillis), -29);
         this.endTime = DateUtils.addDays(new Date(timeInMillis), 1);
         break;
      case ChartConstants.INTERVAL_YEAR:
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(timeInMillis);
         calendar.set(Calendar.DAY_OF_MONTH, 1);
         calendar.set(Calendar.HOUR_OF_DAY, 0);
         calendar.set(Calendar.MINUTE, 0);
         calendar.set(Calendar.SECOND, 0);
         calendar.set(Calendar.MILLISECOND, 0);
         calendar.add(Calendar.MONTH, -11);
         this.startTime = calendar.getTimeInMillis();
         calendar.setTimeInMillis(timeInMillis);
         calendar.set(Calendar.DAY_OF_MONTH, 1);
         calendar.set(Calendar.HOUR_OF_DAY, 0);
         calendar.set(Calendar.MINUTE, 0);
         calendar.set(Calendar.SECOND, 0);
         calendar.set(Calendar.MILLISECOND, 0);
         calendar.add(Calendar.MONTH, 1);
         this.endTime = calendar.getTimeInMillis();
      }

      Iterator<Disposable> iterator = this.disposableList.iterator();

      while(iterator.hasNext()) {
         Disposable disposable = iterator.next();
         disposable.dispose();
      }

      this.disposableList.clear();
      long endTime = this.endTime;
      long startTime = this.startTime;
      this.duration = endTime - startTime;
      this.loadDeviceLogs(unit, startTime, endTime);
      // The period of the same length right before the current one
      this.loadPerPeriodSummary(unit, this.startTime - this.duration, this.endTime - this.duration);
   }

   private final void createStackedBarConfig(BarChartStyle style) {
      StackedBarChartConfig stackedBarConfig = new StackedBarChartConfig();
      stackedBarConfig.setLabels(style.getLabels());
      stackedBarConfig.setColors(style.getColors());
      this.config = stackedBarConfig;
   }

   private final DeviceLogRequestBody generateRequestBody(long startTs, long endTs) {
      long now = System.currentTimeMillis();
      if (startTs > now) {
         return null;
      } else {
         DeviceLogRequestBody body = new DeviceLogRequestBody();
         List<String> resourceIds = new ArrayList<>();
         resourceIds.add(this.getOnlineResourceId());
         String offlineResourceId = this.getOfflineResourceId();
         if (offlineResourceId != null) {
            resourceIds.add(offlineResourceId);
         }

         body.setResourceIds(resourceIds);
         body.setSubjectId(this.getSubjectId());
         body.setStartTime(startTs);
         long requestEnd = endTs;
         if (endTs > System.currentTimeMillis()) {
            requestEnd = System.currentTimeMillis();
         }

         body.setEndTime(requestEnd);
         return body;
      }
   }

   private final void loadDeviceLogs(int unit, long startTs, long endTs) {
      this.loadDeviceLogData(unit, startTs, endTs);
   }

   private final void loadDeviceLogData(final int unit, final long startTs, final long endTs) {
      DeviceLogRequestBody body = this.generateRequestBody(startTs, endTs);
      if (body != null) {
         Disposable disposable = this.repository.getDeviceLogEntity(body).as(AutoDispose.autoDisposable(this)).subscribe(new Consumer<ApiResponseWithJava<List<DeviceLogEntity>>>() {
            @Override
            public final void accept(ApiResponseWithJava<List<DeviceLogEntity>> it) {
               StackedBarChartViewModel.this.getLoadDeviceLogLiveData().getValue();
               if (it.isSuccess()) {
                  if (unit != StackedBarChartViewModel.this.getTimeUnit()) {
                     return;
                  }

                  StackedBarChartViewModel viewModel = StackedBarChartViewModel.this;
                  BarChartStyle style = viewModel.getBarChartStyle();
                  List<DeviceLogEntity> logs = it.data;
                  Map<Long, List<BarChartDataEntity>> chartData = viewModel.convertToSparseList(style, unit, startTs, endTs, logs);
                  Integer count = viewModel.getCounts(chartData);
                  viewModel.updatePreSummaryCount(count != null ? Long.valueOf((long)count.intValue()) : null);
                  StackedBarChartViewModel.this.getChartEntityListLiveData().setValue(chartData);
               } else if (it.isError()) {
                  StackedBarChartViewModel viewModel = StackedBarChartViewModel.this;
                  BarChartStyle style = viewModel.getBarChartStyle();
                  List<DeviceLogEntity> noLogs = new ArrayList<>();
                  Map<Long, List<BarChartDataEntity>> chartData = viewModel.convertToSparseList(style, unit, startTs, endTs, noLogs);
                  StackedBarChartViewModel.this.updatePreSummaryCount(-1L);
                  StackedBarChartViewModel.this.getChartEntityListLiveData().setValue(chartData);
                  Toast.makeText(AppContextHolder.getContext(), it.message, Toast.LENGTH_SHORT).show();
               }

            }
         }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
               StackedBarChartViewModel.this.getChartEntityListLiveData().setValue(null);
               it.printStackTrace();
            }
         });
         List<Disposable> disposables = this.disposableList;
         disposables.add(disposable);
      }

   }

   private final void loadPerPeriodSummary(final int unit, final long startTs, final long endTs) {
      DeviceLogRequestBody body = this.generateRequestBody(startTs, endTs);
      if (body != null) {
         Disposable disposable = this.repository.getDeviceLogEntity(body).as(AutoDispose.autoDisposable(this)).subscribe(new Consumer<ApiResponseWithJava<List<DeviceLogEntity>>>() {
            @Override
            public final void accept(ApiResponseWithJava<List<DeviceLogEntity>> it) {
               StackedBarChartViewModel.this.getLoadPerPeriodSummaryLogLiveData().getValue();
               if (it.isSuccess()) {
                  if (unit != StackedBarChartViewModel.this.getTimeUnit()) {
                     return;
                  }

                  StackedBarChartViewModel viewModel = StackedBarChartViewModel.this;
                  BarChartStyle style = viewModel.getBarChartStyle();
                  List<DeviceLogEntity> logs = it.data;
                  Map<Long, List<BarChartDataEntity>> chartData = viewModel.convertToSparseList(style, unit, startTs, endTs, logs);
                  Integer count = viewModel.getCounts(chartData);
                  viewModel.updateCurrentSummaryCount(count != null ? Long.valueOf((long)count.intValue()) : null);
               } else if (it.isError()) {
                  StackedBarChartViewModel.this.updateCurrentSummaryCount(-1L);
                  Toast.makeText(AppContextHolder.getContext(), it.message, Toast.LENGTH_SHORT).show();
               }

            }
         }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
               StackedBarChartViewModel.this.updateCurrentSummaryCount(-1L);
               it.printStackTrace();
            }
         });
         List<Disposable> disposables = this.disposableList;
         disposables.add(disposable);
      }

   }

   private final Integer getCounts(Map<Long, List<BarChartDataEntity>> listSparseArray) {
      if (listSparseArray != null && !listSparseArray.isEmpty()) {
         List<BarChartDataEntity> entities = CollectionsKt.flatten(listSparseArray.values());
         int total = 0;
         if (entities != null) {
            Iterator<BarChartDataEntity> iterator = entities.iterator();

            while(iterator.hasNext()) {
               BarChartDataEntity entity = iterator.next();
               float[] values = entity.getValues();
               int length = values.length;

               for(int index = 0; index < length; ++index) {
                  total += (int)values[index];
               }
            }

            return total;
         } else {
            return 0;
         }
      } else {
         return null;
      }
   }

   private final Map<Long, List<BarChartDataEntity>> convertToSparseList(BarChartStyle style, int listUnit, long startTs, long endTs, List<DeviceLogEntity> allLogEntityList) {
      switch(listUnit) {
      case ChartConstants.INTERVAL_DAY:
         return BarChartDataBuilder.buildChartData(BarChartDataBuilder.RANGE_HOUR, allLogEntityList, startTs, endTs, style);
      case ChartConstants.INTERVAL_WEEK:
         return BarChartDataBuilder.buildChartData(BarChartDataBuilder.RANGE_DAY, allLogEntityList, startTs, endTs, style);
      case ChartConstants.INTERVAL_MONTH:
         return BarChartDataBuilder.buildChartData(BarChartDataBuilder.RANGE_WEEK, allLogEntityList, startTs, endTs, style);
      case ChartConstants.INTERVAL_YEAR:
         return BarChartDataBuilder.buildChartData(BarChartDataBuilder.RANGE_MONTH, allLogEntityList, startTs, endTs, style);
      default:
         return new LinkedHashMap<>();
      }
   }

   @Override
   public void initViewModel(@NotNull String title, @NotNull String did, @NotNull String model, @NotNull String serviceType, @NotNull String onlineResourceId, @Nullable String offlineResourceId, @Nullable String privateProtocol) {
      super.initViewModel(title, did, model, serviceType, onlineResourceId, offlineResourceId, privateProtocol);
      this.barChartStyle = BarChartStyleManager.generateStyle(serviceType, model);
      this.createStackedBarConfig(this.barChartStyle);
   }

   private final void updateCurrentSummaryCount(Long value) {
      this.currentSummaryCount = value;
      Long count = this.currentSummaryCount;
      // -1 marks a failed request
      boolean failed;
      if (count != null && count == -1L) {
         failed = true;
      } else {
         failed = false;
      }

      if (failed) {
         this.currentSummaryCountLiveData.setValue("-");
      } else {
         this.currentSummaryCountLiveData.setValue(String.valueOf(value));
      }

   }

   private final void updatePreSummaryCount(Long value) {
      this.preSummaryCount = value;
      Long count = this.preSummaryCount;
      // -1 marks a failed request
      boolean failed;
      if (count != null && count == -1L) {
         failed = true;
      } else {
         failed = false;
      }

      if (failed) {
         this.preSummaryCountLiveData.setValue("-");
      } else {
         this.preSummaryCountLiveData.setValue(String.valueOf(value));
      }

      MutableLiveData<String> rangeLiveData = this.currentSummaryCountDesLiveData;
      String range;
      switch(this.getTimeUnit()) {
      case ChartConstants.INTERVAL_DAY:
         range = DateUtils.formatTime(this.startTime) + " - " + DateUtils.formatTime(this.endTime);
         break;
      case ChartConstants.INTERVAL_WEEK:
      case ChartConstants.INTERVAL_MONTH:
         range = DateUtils.formatDate(this.startTime) + " - " + DateUtils.formatDate(this.endTime - 1L);
         break;
      case ChartConstants.INTERVAL_YEAR:
         range = DateUtils.formatMonth(this.startTime) + " - " + DateUtils.formatMonth(this.endTime - 1L);
         break;
      default:
         range = "";
      }

      rangeLiveData.setValue(range);
   }

   public static final class Companion {
      public Companion() {
      }

      @Nullable
      public final String getTAG() {
         return StackedBarChartViewModel.TAG;
      }
   }
}
