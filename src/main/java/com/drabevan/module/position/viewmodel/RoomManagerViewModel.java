package com.drabevan.module.position.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.EncryptUtils;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.module.position.model.entity.result.PositionViewBean;
import com.drabevan.module.position.model.repository.PositionRepository;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;

import com.uber.autodispose.FlowableSubscribeProxy;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Flowable;

@Metadata(bv = {1, 0, 3}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u0010\u001a\u00020\u00112\u0012\u0010\u0012\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00150\u00140\u0013H\u0016J\u001e\u0010\u0016\u001a\u00020\u00112\u0006\u0010\u0017\u001a\u00020\u00042\f\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00150\u0019H\u0002J\u001a\u0010\u001a\u001a\u00020\u00112\u0012\u0010\u0018\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00150\u00140\u0013J\"\u0010\f\u001a\u00020\u00112\u0012\u0010\u001b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00150\u00140\u00132\u0006\u0010\u0017\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R!\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u00068FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u0005\u0010\bR\u000e\u0010\u000b\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R'\u0010\f\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\r0\u00068FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\n\u001a\u0004\b\u000e\u0010\b\u00a8\u0006\u001c", d2 = {"Lcom/drabevan/module/position/viewmodel/RoomManagerViewModel;", "Lcom/drabevan/module/position/viewmodel/BaseRoomViewModel;", "()V", "afterSortDataMd5", "", "isModified", "Landroidx/lifecycle/MutableLiveData;", "", "()Landroidx/lifecycle/MutableLiveData;", "isModified$delegate", "Lkotlin/Lazy;", "originalDataMd5", "sortRooms", "Lcom/drabevan/external/http/ApiResponseWithJava;", "getSortRooms", "sortRooms$delegate", "afterWrap", "", "positionViews", "", "Lcom/drabevan/module/position/model/entity/result/PositionViewBean;", "Lcom/evririo/aqara/service/bean/RoomsEntity;", "changeRoomOrder", "homeId", "rooms", "", "isRoomSortModified", "items", "module-position_debug"}, k = 1, mv = {1, 4, 2})
public final class RoomManagerViewModel extends BaseRoomViewModel {

    @NotNull
    public final Lazy sortRoomsDelegate = LazyKt.lazy(SortRoomsLiveDataInitializer.INSTANCE);

    @NotNull
    public final Lazy isModifiedDelegate = LazyKt.lazy(IsModifiedLiveDataInitializer.INSTANCE);


    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> getSortRooms() {
        return (MutableLiveData) sortRoomsDelegate.getValue();
    }

    @NotNull
    public final MutableLiveData<Boolean> isModified() {
        return (MutableLiveData) isModifiedDelegate.getValue();
    }

    public String originalDataMd5 = "";

    public String afterSortDataMd5 = "";



    public final void isRoomSortModified(@NotNull List<PositionViewBean<RoomsEntity>> rooms) {
        Single<String> md5Single = Single.just(EncryptUtils.encryptMD5ToString(JsonsKt.toJson(rooms))).subscribeOn(Schedulers.io());
        Object as = md5Single.as(AutoDispose.autoDisposable(this));
        ((SingleSubscribeProxy) as).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String md5) {
                afterSortDataMd5 = md5;
                // The list counts as modified when its hash differs from the original one
                isModified().postValue(!TextUtils.equals(originalDataMd5,afterSortDataMd5));
            }
        });
    }

    @Override
    public void afterWrap(@NotNull List<PositionViewBean<RoomsEntity>> positionViews) {
        originalDataMd5 = EncryptUtils.encryptMD5ToString(JsonsKt.toJson(positionViews));
    }

    public final void sortRooms(@NotNull List<PositionViewBean<RoomsEntity>> items, @NotNull String homeId) {
        List<RoomsEntity> rooms = new ArrayList<>();
        for (PositionViewBean<RoomsEntity> bean: items) {
            rooms.add(bean.getData());
        }
        Flowable<ApiResponseWithJava<String>> request = PositionRepository.Companion.getInstance().sortRooms(rooms).subscribeOn(Schedulers.io()).map(
                new Function<ApiResponseWithJava<String>, ApiResponseWithJava<String>>() {

                    @Override
                    public final ApiResponseWithJava<String> apply(@NotNull ApiResponseWithJava<String> it) {
                        if (it.isSuccess()) {
                            changeRoomOrder(homeId, rooms);
                            originalDataMd5 = EncryptUtils.encryptMD5ToString(JsonsKt.toJson(items));
                            afterSortDataMd5 = originalDataMd5;
                            isModified().postValue(false);
                        }
                        return it;
                    }
                });
        Object as = request.as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy<ApiResponseWithJava<String>>) as).subscribe(new Consumer<ApiResponseWithJava<String>>() {
            @Override
            public final void accept(ApiResponseWithJava<String> response) {
                getSortRooms().postValue(response);
            }
        });
    }

    private void changeRoomOrder(String homeId, List<? extends RoomsEntity> rooms) {
        List<PositionDbEntity> entityRooms = new ArrayList<>();
        for (RoomsEntity room : rooms) {
            PositionDbEntity entity = new PositionDbEntity();
            entity.setType("room");
            entity.setPositionName(room.getRoomName());
            entity.positionId = room.getRoomId();
            entity.setDefault(room.isDefault());
            entity.parentPositionId = homeId;
            entity.setPositionDescriptions(room.getRoomDesc());
            entity.setSavedTime(room.getCreateTime());
            entity.setBackground(room.getBackground()==null?"":room.getBackground());
            entityRooms.add(entity);
        }
        PositionRepository.Companion.getInstance().saveRoomInfo2DB(entityRooms, homeId, 0);
    }
}
