package com.drabevan.module.position.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.drabevan.external.base.viewmodel.BaseRefreshViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.position.model.entity.request.UpdatePositionBody;
import com.drabevan.module.position.model.entity.result.PositionViewBean;
import com.drabevan.module.position.model.repository.PositionRepository;
import com.evririo.aqara.position.architecture.vo.PositionEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.FlowableSubscribeProxy;

import app.location.timezone.PositionHelper;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\n\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 32\u00020\u0001:\u00013B\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u001f2\u0006\u0010 \u001a\u00020\bJ\b\u0010!\u001a\u00020\"H\u0016J\b\u0010#\u001a\u00020\u001fH\u0016J\u001e\u0010\u0014\u001a\u00020\u001f2\u0006\u0010$\u001a\u00020\u00042\u0006\u0010%\u001a\u00020\u00042\u0006\u0010&\u001a\u00020\bJ\b\u0010'\u001a\u00020\u001fH\u0016J\u000e\u0010(\u001a\u00020\u001f2\u0006\u0010)\u001a\u00020\"J\u0016\u0010*\u001a\u00020\u001f2\u0006\u0010 \u001a\u00020\b2\u0006\u0010+\u001a\u00020\bJ\u001e\u0010\u001c\u001a\u00020\u001f2\u0006\u0010,\u001a\u00020-2\u000e\b\u0002\u0010.\u001a\b\u0012\u0004\u0012\u00020\u001f0/J\u001e\u00100\u001a\u00020\u001f*\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u0002020\u000e0\u000701H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R'\u0010\u0005\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u00070\u00068FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000b\u0010\f\u001a\u0004\b\t\u0010\nR3\u0010\r\u001a\u001a\u0012\u0016\u0012\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00100\u000f0\u000e0\u00070\u00068FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0012\u0010\f\u001a\u0004\b\u0011\u0010\nR\u000e\u0010\u0013\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R-\u0010\u0014\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00160\u00150\u00070\u00068FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0018\u0010\f\u001a\u0004\b\u0017\u0010\nR'\u0010\u0019\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u00070\u00068FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001b\u0010\f\u001a\u0004\b\u001a\u0010\nR'\u0010\u001c\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u00070\u00068FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001e\u0010\f\u001a\u0004\b\u001d\u0010\n\u00a8\u00064", d2 = {"Lcom/drabevan/module/position/viewmodel/PositionViewModel;",
        "Lcom/drabevan/external/base/viewmodel/BaseRefreshViewModel;", "()V", "alreadyLoadCount", "", "deletePosition",
        "Landroidx/lifecycle/MutableLiveData;", "Lcom/drabevan/external/http/ApiResponseWithJava;", "", "getDeletePosition",
        "()Landroidx/lifecycle/MutableLiveData;", "deletePosition$delegate", "Lkotlin/Lazy;", "mPositionLiveData", "",
        "Lcom/drabevan/module/position/model/entity/result/PositionViewBean;",
        "Lcom/evririo/aqara/service/bean/HomeEntity;", "getMPositionLiveData", "mPositionLiveData$delegate", "page",
        "queryHomeRoomsBasic", "", "Lcom/evririo/aqara/service/bean/RoomsEntity;", "getQueryHomeRoomsBasic",
        "queryHomeRoomsBasic$delegate", "updatePosition", "getUpdatePosition", "updatePosition$delegate",
        "updatePositionTimezone", "getUpdatePositionTimezone", "updatePositionTimezone$delegate", "", "positionId",
        "isFirstPage", "", "loadMore", "startIndex", "size", "homeId", "refresh", "startLoadPositionInfo",
        "isForceRefresh", "updatePositionInfo", "positionName", "body",
        "Lcom/drabevan/module/position/model/entity/request/UpdatePositionBody;", "onSuccess", "Lkotlin/Function0;",
        "wrapHomeData", "Lio/reactivex/Flowable;", "Lcom/evririo/aqara/position/architecture/vo/PositionEntity;",
        "Companion", "module-position_debug"}, k = 1, mv = {1, 4, 2})
public final class PositionViewModel extends BaseRefreshViewModel {
    public static final int LOAD_COUNT = 100;
    @NotNull
    public static final PositionViewModel.Companion Companion = new PositionViewModel.Companion((DefaultConstructorMarker) null);

    public int alreadyLoadCount;
    @NotNull
    public final Lazy mPositionLiveDataDelegate = LazyKt.lazy(MPositionLiveDataFactory.INSTANCE);
    @NotNull
    public final Lazy updatePositionDelegate = LazyKt.lazy(UpdatePositionFactory.INSTANCE);
    @NotNull
    public final Lazy deletePositionDelegate = LazyKt.lazy(DeletePositionFactory.INSTANCE);
    @NotNull
    public final Lazy updatePositionTimezoneDelegate = LazyKt.lazy(UpdatePositionTimezoneFactory.INSTANCE);
    @NotNull
    public final Lazy queryHomeRoomsBasicDelegate = LazyKt.lazy(QueryHomeRoomsBasicFactory.INSTANCE);

    public int page = 1;

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> getDeletePosition() {
        return (MutableLiveData) this.deletePositionDelegate.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> getUpdatePosition() {
        return (MutableLiveData) this.updatePositionDelegate.getValue();
    }

    // (not an override: the built BaseRefreshViewModel has no isFirstPage)
    public boolean isFirstPage() {
        return this.page == 1;
    }

    @Override
    public void loadMore() {
        Object proxy = PositionRepository.Companion.getInstance().loadMoreHomes(this.alreadyLoadCount, 100).as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy) proxy).subscribe(new Consumer<ApiResponseWithJava<Pair<Integer, List<PositionEntity>>>>() {
            @Override
            public final void accept(ApiResponseWithJava<Pair<Integer, List<PositionEntity>>> response) {
                if (response.isSuccess()) {
                    PositionViewModel model = PositionViewModel.this;
                    PositionViewModel.access$setPage$p(model, PositionViewModel.access$getPage$p(model) + 1);
                    if (response.data != null && response.data.getSecond() != null) {
                        model.alreadyLoadCount += response.data.getSecond().size();
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {
        this.alreadyLoadCount = 0;
        this.page = 1;
        startLoadPositionInfo(true);
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<PositionViewBean<HomeEntity>>>> getMPositionLiveData() {
        return (MutableLiveData) this.mPositionLiveDataDelegate.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<RoomsEntity>>> getQueryHomeRoomsBasic() {
        return (MutableLiveData) this.queryHomeRoomsBasicDelegate.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> getUpdatePositionTimezone() {
        return (MutableLiveData) this.updatePositionTimezoneDelegate.getValue();
    }

    public final void startLoadPositionInfo(boolean isForceRefresh) {
        wrapHomeData(PositionRepository.Companion.getInstance().watchPositionTable(isForceRefresh));
    }

    public static final int access$getPage$p(PositionViewModel model) {
        return model.page;
    }

    public static final void access$setPage$p(PositionViewModel model, int page) {
        model.page = page;
    }

    public final void updatePositionInfo(@NotNull final String positionId, @NotNull final String positionName) {
        Object proxy = PositionRepository.Companion.getInstance().updatePositionInfo(positionId, positionName).as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy) proxy).subscribe(new Consumer<ApiResponseWithJava<String>>() {
            @Override
            public final void accept(ApiResponseWithJava<String> response) {
                if (response.isSuccess()) {
                    PositionHelper helper = PositionHelper.getInstance();
                    LiveData<String> currentPosition = helper.getHomeIdData();
                    if (TextUtils.equals(currentPosition.getValue(), positionId)) {
                        PositionHelper.getInstance().setHomeName(positionName);
                    }
                    response.data = positionName;
                    LiveEventBus.get("/position/_refresh_home_list_data").postDelay(Boolean.valueOf(true), 100L);
                }
                PositionViewModel.this.getUpdatePosition().postValue(response);
            }
        });
    }

    private final void wrapHomeData(Flowable<ApiResponseWithJava<List<PositionEntity>>> source) {
        Flowable flowable = source.subscribeOn(Schedulers.computation()).map(PositionEntityToHomeMapper.INSTANCE).subscribeOn(Schedulers.computation()).map(HomeToPositionBeanMapper.INSTANCE);
        Object proxy = flowable.as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy) proxy).subscribe(new Consumer<ApiResponseWithJava<List<PositionViewBean<HomeEntity>>>>() {
            @Override
            public final void accept(ApiResponseWithJava<List<PositionViewBean<HomeEntity>>> response) {
                if (response.isSuccess() && response.data != null) {
                    PositionViewModel.this.alreadyLoadCount = response.data.size();
                }
                PositionViewModel.this.getMPositionLiveData().postValue(response);
            }
        });
    }

    // Bit 2 of the mask means onSuccess was omitted and the empty default callback is used.
    public static void updatePosition$default(PositionViewModel model, UpdatePositionBody body, Function0 onSuccess, int mask, Object marker) {
        model.updatePosition(body, (mask & 2) != 0 ? DefaultOnSuccessCallback.INSTANCE : onSuccess);
    }

    public final void updatePosition(@NotNull UpdatePositionBody body, @NotNull final Function0<Unit> onSuccess) {
        Flowable flowable = PositionRepository.Companion.getInstance().updatePositionTimezone(body).observeOn(Schedulers.computation()).map(new UpdatePositionResponseHandler(body));
        Object proxy = flowable.as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy) proxy).subscribe(new Consumer<ApiResponseWithJava<String>>() {
            @Override
            public final void accept(ApiResponseWithJava<String> response) {
                PositionViewModel.this.getUpdatePositionTimezone().postValue(response);
                if (response.isSuccess()) {
                    onSuccess.invoke();
                }
            }
        });
    }

    public final void queryHomeRoomsBasic(int startIndex, int size, @NotNull String homeId) {
        Flowable flowable = PositionRepository.Companion.getInstance().loadHomeRoomsInfo(startIndex, size, homeId).map(RoomsResponseMapper.INSTANCE);
        Object proxy = flowable.as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy) proxy).subscribe(new Consumer<ApiResponseWithJava<List<RoomsEntity>>>() {
            @Override
            public final void accept(ApiResponseWithJava<List<RoomsEntity>> response) {
                PositionViewModel.this.getQueryHomeRoomsBasic().postValue(response);
            }
        });
    }

    public final void deletePosition(@NotNull final String positionId) {
        Flowable flowable = PositionRepository.Companion.getInstance().deletePosition(positionId).subscribeOn(Schedulers.io());
        Object proxy = flowable.as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy) proxy).subscribe(new Consumer<ApiResponseWithJava<String>>() {
            @Override
            public final void accept(ApiResponseWithJava<String> response) {
                if (response.isSuccess()) {
                    String deletedId = positionId;
                    PositionHelper helper = PositionHelper.getInstance();
                    LiveData<String> currentPosition = helper.getHomeIdData();
                    // The deleted position was the selected one, so its cached state is dropped.
                    if (TextUtils.equals(deletedId, currentPosition.getValue())) {
                        PositionHelper.getInstance().setCurrentHome(new HomeEntity());
                        PositionHelper.getInstance().setCachedHome(null);
                        PositionHelper.getInstance().setCachedRoom(null);
                        PositionHelper.getInstance().setPanelList(new java.util.ArrayList<>());
                    }
                    response.data = positionId;
                    PositionHelper.getInstance().removeByType(positionId);
                    PositionHelper.getInstance().deletedPosition.postValue(positionId);
                }
                PositionViewModel.this.getDeletePosition().postValue(response);
            }
        });
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
