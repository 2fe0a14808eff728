/*
 * Base for lock screens bound to a lock view model. onCreate sets the layout from setLayoutId,
 * registers with EventBus when dismissLoadingDelayed allows it, and reads the "device_info"
 * device. It then calls the hooks getIntentData, configTitle, initView, observe2 and initData in
 * that order, so initView can rely on the intent data and the title bar being ready.
 * LockViewModelHelper builds the view model lazily from the subclass's type; onDestroy disposes
 * the model's CompositeDisposable and undoes the EventBus registration.
 */
package com.evririo.aqara.device.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel;
import com.evririo.aqarahome.R;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;
import app.lock.ui.LockViewModelHelper;
import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseLockActivity<VM extends BaseLockViewModel> extends BaseActivity<BasePresenter2<BaseView>> {
    /**
     * Assigned in the constructor; LockViewModelHelper.findViewModelClass picks the class from
     * this activity, and the resulting instance may be null.
     */
    public final Lazy viewModelLazy;
    @NotNull
    public TitleBar titleBar;
    public HashMap viewCache;

    /**
     * Never returns null: when the lazy view model is null, a new BaseLockViewModel is created on
     * each such call and is not stored.
     */
    @NotNull
    public final VM showCopyDialog() {
        VM model = this.bindLoadingCancelListener();
        if (model == null) {
            model = (VM) new BaseLockViewModel();
        }

        return model;
    }

    public final void showToast5(@NotNull String message, int durtion) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.showToast(message, durtion);
    }

    /**
     * Entry point for default arguments: bit 2 of mask means duration was left out and becomes 0,
     * and a non-null handler throws UnsupportedOperationException.
     */
    public static void showToast$default(BaseLockActivity activity , String message, int duration, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showToast");
        } else {
            if ((mask & 2) != 0) {
                duration = 0;
            }
            activity.showToast5(message, duration);
        }
    }

    /**
     * Hides the soft keyboard from the page's focused view (after a name dialog closes).
     */
    public void hideSoftInput() {
        View focused = this.getCurrentFocus();
        if (focused != null) {
            ((android.view.inputmethod.InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public final void showShortToast(@NotNull String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.showToast(message, 0);
    }

    /**
     * Subclasses return true so that onCreate registers this activity with the default EventBus
     * and onDestroy unregisters it.
     */
    public boolean dismissLoadingDelayed() {
        return false;
    }

    /**
     * Called once from onCreate with the resolved title bar; the default does nothing.
     */
    public void configTitle(@NotNull TitleBar titleBar) {
        Intrinsics.checkParameterIsNotNull(titleBar, "titleBar");
    }

    public void initView() {
    }

    public void observe2() {
    }

    public void initData() {
    }

    public void getIntentData(@NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
    }

    /**
     * Layout resource passed to setContentView at the start of onCreate, before any hook runs.
     */
    public abstract int setLayoutId();

    /**
     * Builds the view model on the first call; later calls return the same value, null included.
     */
    @Nullable
    public final VM bindLoadingCancelListener() {
        Lazy lazy = this.viewModelLazy;
        KProperty property =  properties[0];
        return (VM) lazy.getValue();
    }

    /**
     * Throws UninitializedPropertyAccessException if read before onCreate has assigned the title
     * bar.
     */
    @NotNull
    public final TitleBar getTitleBar() {
        TitleBar bar = this.titleBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleBar");
        }

        return bar;
    }

    public final void setTitleBar(@NotNull TitleBar bar) {
        Intrinsics.checkParameterIsNotNull(bar, "<set-?>");
        this.titleBar = bar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.setLayoutId());
        // The isRegistered check keeps the activity from registering twice with EventBus.
        if (this.dismissLoadingDelayed() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = this.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        // The lock pages are started with their device under "device_info".
        this.device = intent.getParcelableExtra("device_info");
        // Runs after the device extra has been read, so subclasses can use it while parsing their
        // own extras.
        this.getIntentData(intent);
        View titleView = this.findViewById(R.id.title_bar);
        // findViewById returns null when the layout lacks R.id.title_bar, so a standalone TitleBar
        // is created in that case.
        this.titleBar = titleView == null ? new TitleBar(this) : (TitleBar) titleView;
        TitleBar bar = this.titleBar;
        if (bar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleBar");
        }
        this.configTitle(bar);
        this.initView();
        this.observe2();
        this.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reading the view model here builds it if nothing used it before; a null view model or
        // disposable is skipped.
        VM vm = bindLoadingCancelListener();
        if(null != vm){
            CompositeDisposable bidDisposable = vm.getCompositeDisposable();
            if(null != bidDisposable){
                bidDisposable.dispose();
            }
        }
        // Uses the same dismissLoadingDelayed condition as onCreate, so that method should give
        // the same answer for the activity's whole lifetime.
        if (this.dismissLoadingDelayed() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    public static final KProperty[] properties;

    static {
        properties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseLockActivity.class), "mViewModel", "getMViewModel()Lcom/evririo/aqara/device/lock/viewmodel/BaseLockViewModel;"))};
    }

    public BaseLockActivity() {
        this.viewModelLazy = LazyKt.lazy(new Function0<VM>() {
            @Nullable
            public final VM invoke() {
                // The mask 4 makes createViewModel use its default for the third argument.
                return (VM) LockViewModelHelper.createViewModel$default(LockViewModelHelper.findViewModelClass(BaseLockActivity.this), BaseLockActivity.this, null, 4, null);
            }
        });
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
