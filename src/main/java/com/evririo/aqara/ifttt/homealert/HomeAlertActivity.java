package com.evririo.aqara.ifttt.homealert;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.ifttt.homealert.alertlogpage.HomeAlertLogFragment;
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity;
import com.evririo.aqara.ifttt.homealert.entity.LinkageInfoEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;

import java.util.HashMap;

import app.location.timezone.PositionHelper;
import com.evririo.aqara.application.base.IBasePresenter;
import app.device.util2.PageSkipUtils;
import model.AttrHolder;
import app.net.scene.ApiResult;
import app.core.shared.ifttt.event.HomeAlertLinkageChangeEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0@\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u001d*\f\b\0\u0010\u0001*\u0006\u0012\u0002\b\u00030\u00022\b\u0012\u0004\u0012\u0002H\u00010\u0003:\u0001\u001dB\u0005\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u0011\u001a\u00020\u0012J\u0012\u0010\u0013\u001a\u00020\u00122\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0014J\b\u0010\u0016\u001a\u00020\u0012H\u0014J\u0010\u0010\u0017\u001a\u00020\u00122\u0006\u0010\u0018\u001a\u00020\u0019H\u0007J\u0010\u0010\u001a\u001a\u00020\u00122\u0006\u0010\u0018\u001a\u00020\u001bH\u0007J\u0006\u0010\u001c\u001a\u00020\u0012R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\fX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u0006\u001e"}, d2 = {"Lcom/evririo/aqara/ifttt/homealert/HomeAlertActivity;", "T", "Lcom/evririo/aqara/application/base/IBasePresenter;", "Lcom/evririo/aqara/application/base/BaseActivity;", "()V", "homeAlertInfoEntity", "Lcom/evririo/aqara/ifttt/homealert/entity/HomeAlertInfoEntity;", "getHomeAlertInfoEntity", "()Lcom/evririo/aqara/ifttt/homealert/entity/HomeAlertInfoEntity;", "setHomeAlertInfoEntity", "(Lcom/evririo/aqara/ifttt/homealert/entity/HomeAlertInfoEntity;)V", "homeAlertViewModel", "Lcom/evririo/aqara/ifttt/homealert/HomeAlertViewModel;", "getHomeAlertViewModel", "()Lcom/evririo/aqara/ifttt/homealert/HomeAlertViewModel;", "setHomeAlertViewModel", "(Lcom/evririo/aqara/ifttt/homealert/HomeAlertViewModel;)V", "initData", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onHomeAlarmingActived", "event", "Lcom/evririo/aqara/service/event/ServiceAttrSubscribeEvent;", "onHomeAlertLinkageChangeEvent", "Lcom/evririo/aqara/ifttt/event/HomeAlertLinkageChangeEvent;", "showAlertLogFragment", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class HomeAlertActivity<T extends IBasePresenter<?>> extends BaseActivity<T> {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    public HashMap _$_findViewCache;
    @NotNull
    public HomeAlertInfoEntity homeAlertInfoEntity = new HomeAlertInfoEntity();
    @NotNull
    public HomeAlertViewModel homeAlertViewModel;

    public final void setHomeAlertViewModel(@NotNull HomeAlertViewModel viewModel) {
        Intrinsics.checkParameterIsNotNull(viewModel, "<set-?>");
        this.homeAlertViewModel = viewModel;
    }

    @NotNull
    public final HomeAlertInfoEntity getHomeAlertInfoEntity() {
        return this.homeAlertInfoEntity;
    }

    @NotNull
    public final HomeAlertViewModel getHomeAlertViewModel() {
        HomeAlertViewModel viewModel = this.homeAlertViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeAlertViewModel");
        }
        return viewModel;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @JvmStatic
    public static final void start(@NotNull Context context) {
        companion.start(context);
    }

    public final void initData() {
    }

    @JvmStatic
    public static final void startAlternate(@NotNull Context context) {
        companion.startAlternate(context);
    }

    public final void showAlertLogFragment() {
        loadRootFragment(android.R.id.content, HomeAlertLogFragment.companion.newInstance(), true, false);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ViewModel viewModel = ViewModelProviders.of(this).get(HomeAlertViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026ertViewModel::class.java)");
        this.homeAlertViewModel = (HomeAlertViewModel) viewModel;
        HomeAlertViewModel alertViewModel = this.homeAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeAlertViewModel");
        }
        alertViewModel.getHomeAlertInfoLiveData().observe(this, new Observer<ApiResult<HomeAlertInfoEntity>>() {
            @Override
            public final void onChanged(ApiResult<HomeAlertInfoEntity> result) {
                Intrinsics.checkExpressionValueIsNotNull(result, "it");
                if (result.getType() == 2) {
                    return;
                }
                HomeAlertActivity<T> activity = HomeAlertActivity.this;
                Object data = result.getData();
                Intrinsics.checkExpressionValueIsNotNull(data, "it.data");
                activity.setHomeAlertInfoEntity((HomeAlertInfoEntity) data);
            }
        });
        initData();
        showAlertLogFragment();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onHomeAlarmingActived(@NotNull AttrHolder event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        for (LinkageInfoEntity linkageInfoEntity : this.homeAlertInfoEntity.getLinkageInfoList()) {
            Intrinsics.checkExpressionValueIsNotNull(linkageInfoEntity, "linkageInfoEntity");
            String linkageId = linkageInfoEntity.getLinkageId();
            BlockDetailAttrsEntity eventAttrs = event.attr;
            Intrinsics.checkExpressionValueIsNotNull(eventAttrs, "event.attr");
            if (Intrinsics.areEqual(linkageId, eventAttrs.getSubjectId())) {
                for (BlockDetailAttrsEntity attrEntity : linkageInfoEntity.getAttrs()) {
                    Intrinsics.checkExpressionValueIsNotNull(attrEntity, "attr");
                    String attr = attrEntity.getAttr();
                    BlockDetailAttrsEntity eventAttr = event.attr;
                    Intrinsics.checkExpressionValueIsNotNull(eventAttr, "event.attr");
                    if (Intrinsics.areEqual(attr, eventAttr.getAttr())) {
                        BlockDetailAttrsEntity valueAttr = event.attr;
                        Intrinsics.checkExpressionValueIsNotNull(valueAttr, "event.attr");
                        attrEntity.setValue(valueAttr.getValue());
                    }
                }
                HomeAlertViewModel alertViewModel = this.homeAlertViewModel;
                if (alertViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("homeAlertViewModel");
                }
                alertViewModel.getHomeAlertInfoLiveData().postValue(ApiResult.success(this.homeAlertInfoEntity));
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onHomeAlertLinkageChangeEvent(@NotNull HomeAlertLinkageChangeEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        HomeAlertViewModel alertViewModel = this.homeAlertViewModel;
        if (alertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeAlertViewModel");
        }
        CompositeDisposable compositeDisposable = this.disposables;
        PositionHelper positionHelper = PositionHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(positionHelper, "PositionHelper.getInstance()");
        String currentPositionValue = positionHelper.getCurrentPositionValue();
        Intrinsics.checkExpressionValueIsNotNull(currentPositionValue, "PositionHelper.getInstance().currentPosition");
        compositeDisposable.add(alertViewModel.fetchHomeAlertInfo(currentPositionValue, null).subscribe(EmptyHomeAlertConsumer.INSTANCE, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                HomeAlertActivity.this.handleError(e);
            }
        }));
    }

    public final void setHomeAlertInfoEntity(@NotNull HomeAlertInfoEntity entity) {
        Intrinsics.checkParameterIsNotNull(entity, "<set-?>");
        this.homeAlertInfoEntity = entity;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        @JvmStatic
        public final void start(@NotNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, HomeAlertActivity.class);
            intent.putExtra("view_type_key", 1000);
            PageSkipUtils.startIntent(context, intent);
        }

        @JvmStatic
        public final void startAlternate(@NotNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, HomeAlertActivity.class);
            intent.putExtra("view_type_key", 1001);
            PageSkipUtils.startIntent(context, intent);
        }
    }
}
