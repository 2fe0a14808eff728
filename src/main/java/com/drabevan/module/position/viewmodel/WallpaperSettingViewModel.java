package com.drabevan.module.position.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.position.model.entity.request.SetWallpaperBody;
import com.drabevan.module.position.model.entity.result.WallpaperBean;
import com.drabevan.module.position.model.repository.WallpaperRepository;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

import com.uber.autodispose.FlowableSubscribeProxy;
import com.uber.autodispose.AutoDispose;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\"\u001a\u00020#2\n\b\u0002\u0010$\u001a\u0004\u0018\u00010\rJ\u0006\u0010%\u001a\u00020#J\u000e\u0010&\u001a\u00020#2\u0006\u0010'\u001a\u00020\u0012J\u001a\u0010\u0015\u001a\u00020#2\u0006\u0010(\u001a\u00020\r2\n\b\u0002\u0010)\u001a\u0004\u0018\u00010\rJ\u0016\u0010*\u001a\u00020#2\u000e\b\u0002\u0010+\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005J\u0010\u0010,\u001a\u00020#2\b\u0010-\u001a\u0004\u0018\u00010.J\u0016\u0010,\u001a\u00020#2\u0006\u0010(\u001a\u00020\r2\u0006\u0010)\u001a\u00020\rR'\u0010\u0003\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u0007\u0010\bR\u0014\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R!\u0010\f\u001a\b\u0012\u0004\u0012\u00020\r0\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\n\u001a\u0004\b\u000e\u0010\bR-\u0010\u0010\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\r\u0012\u0004\u0012\u00020\u00120\u00110\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0014\u0010\n\u001a\u0004\b\u0013\u0010\bR'\u0010\u0015\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\r0\u00160\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0018\u0010\n\u001a\u0004\b\u0017\u0010\bR-\u0010\u0019\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u001a0\u00050\u00160\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001c\u0010\n\u001a\u0004\b\u001b\u0010\bR\u001b\u0010\u001d\u001a\u00020\u001e8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b!\u0010\n\u001a\u0004\b\u001f\u0010 \u00a8\u0006/"}, d2 = {"Lcom/drabevan/module/position/viewmodel/WallpaperSettingViewModel;", "Lcom/drabevan/external/base/viewmodel/BaseViewModel;", "()V", "_pageData", "Landroidx/lifecycle/MutableLiveData;", "", "Lcom/drabevan/module/position/model/entity/request/SetWallpaperBody;", "get_pageData", "()Landroidx/lifecycle/MutableLiveData;", "_pageData$delegate", "Lkotlin/Lazy;", "pageData", "savedWallpaper", "", "getSavedWallpaper", "savedWallpaper$delegate", "selectedWallpaperIndex", "Lkotlin/Pair;", "", "getSelectedWallpaperIndex", "selectedWallpaperIndex$delegate", "setWallpaper", "Lcom/drabevan/external/http/ApiResponseWithJava;", "getSetWallpaper", "setWallpaper$delegate", "wallpaperList", "Lcom/drabevan/module/position/model/entity/result/WallpaperBean;", "getWallpaperList", "wallpaperList$delegate", "wallpaperSettingRepository", "Lcom/drabevan/module/position/model/repository/WallpaperRepository;", "getWallpaperSettingRepository", "()Lcom/drabevan/module/position/model/repository/WallpaperRepository;", "wallpaperSettingRepository$delegate", "getSelectedIndex", "", "targetUrl", "queryWallpaperList", "resetSelectedStatus", "targetIndex", "backPicUrl", "positionId", "setWallpapers", "data", "wrapPageData", "homeEntity", "Lcom/evririo/aqara/service/bean/HomeEntity;", "module-position_debug"}, k = 1, mv = {1, 4, 2})
public final class WallpaperSettingViewModel extends BaseViewModel {
    public final Lazy wallpaperSettingRepositoryDelegate = LazyKt.lazy(WallpaperRepositoryFactory.INSTANCE);
    @NotNull
    public final Lazy wallpaperListDelegate = LazyKt.lazy(WallpaperListLiveDataFactory.INSTANCE);
    @NotNull
    public final Lazy setWallpaperDelegate = LazyKt.lazy(SetWallpaperResultLiveDataFactory.INSTANCE);
    @NotNull
    public final Lazy selectedWallpaperIndexDelegate = LazyKt.lazy(SelectedIndexLiveDataFactory.INSTANCE);
    @NotNull
    public final Lazy savedWallpaperDelegate = LazyKt.lazy(StringLiveDataFactory.INSTANCE);
    @NotNull
    public final Lazy pageDataDelegate = LazyKt.lazy(SetWallpaperBodyListFactory.INSTANCE);
    public final List<SetWallpaperBody> pageData = new ArrayList<>();

    public static void setWallpapers$default(WallpaperSettingViewModel wallpaperSettingViewModel, List list, int mask, Object handler) {
        if ((mask & 1) != 0) {
            list = wallpaperSettingViewModel.pageData;
        }
        wallpaperSettingViewModel.setWallpapers(list);
    }

    public final void wrapPageData(@NotNull String backPicUrl, @NotNull String positionId) {
        this.pageData.clear();
        this.pageData.add(new SetWallpaperBody(backPicUrl, positionId));
        get_pageData().setValue(this.pageData);
    }

    public final void queryWallpaperList() {
        Object as = getWallpaperSettingRepository().queryWallpaperList().as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy<ApiResponseWithJava<List<WallpaperBean>>>) as).subscribe(new Consumer<ApiResponseWithJava<List<WallpaperBean>>>() {
            @Override
            public final void accept(ApiResponseWithJava<List<WallpaperBean>> response) {
                getWallpaperList().postValue(response);
            }
        });
    }

    public final void setWallpapers(@NotNull List<SetWallpaperBody> list) {
        Object as = getWallpaperSettingRepository().setWallpapers(list).as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy<ApiResponseWithJava<String>>) as).subscribe(new Consumer<ApiResponseWithJava<String>>() {
            @Override
            public final void accept(ApiResponseWithJava<String> response) {
                // On success the response carries the submitted background URL
                if (response.isSuccess()) {
                    SetWallpaperBody body = CollectionsKt.firstOrNull(list);
                    response.data = body != null ? body.getBackPicUrl() : null;
                }
                getSetWallpaper().postValue(response);
            }
        });
    }

    public static void setWallpaper$default(WallpaperSettingViewModel wallpaperSettingViewModel, String backPicUrl, String positionId, int mask, Object handler) {
        if ((mask & 2) != 0) {
            positionId = "";
        }
        wallpaperSettingViewModel.setWallpaper(backPicUrl, positionId);
    }

    public final void setWallpaper(@NotNull String backPicUrl, @Nullable String positionId) {
        WallpaperRepository wallpaperSettingRepository = getWallpaperSettingRepository();
        Object as = wallpaperSettingRepository.setWallpaper(positionId, backPicUrl).as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy<ApiResponseWithJava<String>>) as).subscribe(new Consumer<ApiResponseWithJava<String>>() {
            @Override
            public final void accept(ApiResponseWithJava<String> response) {
                getSetWallpaper().postValue(response);
            }
        });
    }

    public static void getSelectedIndex$default(WallpaperSettingViewModel wallpaperSettingViewModel, String targetUrl, int mask, Object handler) {
        if ((mask & 1) != 0) {
            targetUrl = "";
        }
        wallpaperSettingViewModel.getSelectedIndex(targetUrl);
    }

    public final void getSelectedIndex(@Nullable String targetUrl) {
        List list;
        ApiResponseWithJava apiResponseWithJava = (ApiResponseWithJava) getWallpaperList().getValue();
        if (!(apiResponseWithJava == null || (list = (List) apiResponseWithJava.data) == null || list.isEmpty())) {
            String selectedUrl = "";
            int selectedIndex = -1;
            int index = 0;
            for (Object next : list) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                WallpaperBean wallpaperBean = (WallpaperBean) next;
                if (!TextUtils.isEmpty(targetUrl) && TextUtils.equals(targetUrl, wallpaperBean.getPicUrl())) {
                    wallpaperBean.setMIsSelected(true);
                    selectedUrl = wallpaperBean.getPicUrl();
                    selectedIndex = index;
                }
                index = nextIndex;
            }
            // Nothing matched: select the default wallpaper and report index 0
            if (selectedIndex == -1) {
                selectedIndex = 0;
                WallpaperBean defaultWallpaper = (WallpaperBean) CollectionsKt.first(list);
                defaultWallpaper.setMIsSelected(true);
                selectedUrl = defaultWallpaper.getPicUrl();
            }
            getSelectedWallpaperIndex().postValue(new Pair<>(selectedUrl, Integer.valueOf(selectedIndex)));
        }
    }

    public final void resetSelectedStatus(int targetIndex) {
        List list;
        ApiResponseWithJava apiResponseWithJava = (ApiResponseWithJava) getWallpaperList().getValue();
        if (apiResponseWithJava != null && (list = (List) apiResponseWithJava.data) != null) {
            int index = 0;
            for (Object next : list) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                ((WallpaperBean) next).setMIsSelected(targetIndex == index);
                index = nextIndex;
            }
        }
    }

    public final void wrapPageData(@Nullable HomeEntity homeEntity) {
        List<RoomsEntity> rooms;
        this.pageData.clear();
        if (homeEntity != null) {
            String background = homeEntity.getBackground();
            String homeId = homeEntity.getHomeId();
            this.pageData.add(new SetWallpaperBody(background, homeId));
            if ((rooms = homeEntity.getRooms()) != null) {
                for (RoomsEntity roomsEntity : rooms) {
                    // Rooms without their own background use the home's background
                    String roomBackground;
                    if (TextUtils.isEmpty(roomsEntity.getBackground())) {
                        roomBackground = homeEntity.getBackground();
                    } else {
                        roomBackground = roomsEntity.getBackground();
                    }
                    String roomId = roomsEntity.getRoomId();
                    this.pageData.add(new SetWallpaperBody(roomBackground, roomId));
                }
            }
            get_pageData().setValue(this.pageData);
        }
    }

    private final WallpaperRepository getWallpaperSettingRepository() {
        return (WallpaperRepository) this.wallpaperSettingRepositoryDelegate.getValue();
    }

    @NotNull
    public final MutableLiveData<String> getSavedWallpaper() {
        return (MutableLiveData) this.savedWallpaperDelegate.getValue();
    }

    @NotNull
    public final MutableLiveData<Pair<String, Integer>> getSelectedWallpaperIndex() {
        return (MutableLiveData) this.selectedWallpaperIndexDelegate.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> getSetWallpaper() {
        return (MutableLiveData) this.setWallpaperDelegate.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<WallpaperBean>>> getWallpaperList() {
        return (MutableLiveData) this.wallpaperListDelegate.getValue();
    }

    @NotNull
    public final MutableLiveData<List<SetWallpaperBody>> get_pageData() {
        return (MutableLiveData) this.pageDataDelegate.getValue();
    }
}
