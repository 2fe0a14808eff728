package com.evririo.aqara.device.lock.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.bean.TempPasswordBean;
import com.evririo.aqara.device.lock.viewmodel.OnceTimePasswordViewModel;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;

import app.ui.dialog.CustomAlertDialog;
import device.codec.DateFormatter;
import app.device.lock.util.HourTimesUtils;
import app.device.lock.util.ToastUtils;
import device.lock.adapter.TempPasswordAdapter;
import app.automation.listener.ActionCell;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\0U\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0007*\u0001\u000e\u0018\0 \"2\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u00032\u00020\u0004:\u0001\"B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u0013\u001a\u00020\u0014H\u0016J\u0010\u0010\u0015\u001a\u00020\u00142\u0006\u0010\u0016\u001a\u00020\u0017H\u0016J\b\u0010\u0018\u001a\u00020\u0014H\u0016J\b\u0010\u0019\u001a\u00020\u0014H\u0016J\b\u0010\u001a\u001a\u00020\u0014H\u0016J\b\u0010\u001b\u001a\u00020\u001cH\u0016J\b\u0010\u001d\u001a\u00020\u0014H\u0002J\u0010\u0010\u001e\u001a\u00020\u00142\u0006\u0010\u001f\u001a\u00020\u0012H\u0002J\b\u0010 \u001a\u00020\u0014H\u0002J\b\u0010!\u001a\u00020\u0014H\u0002R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\u000fR\u0014\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00120\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006#"}, d2 = {"Lcom/evririo/aqara/device/lock/fragment/OnceTimePasswordFragment;", "Lcom/evririo/aqara/device/lock/fragment/BaseLockFragment;", "Lcom/evririo/aqara/device/lock/viewmodel/OnceTimePasswordViewModel;", "Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout$OnRefreshListener;", "Lcom/evririo/aqara/common/ui/titlebar/TitleBar$OnRightClickListener;", "()V", "adapter", "Lcom/evririo/aqara/common/ui/adapter/BaseMultiTypeAdapter;", "detailDialog", "Lcom/evririo/aqara/common/ui/dialog/CustomAlertDialog;", "mItems", "Lme/drakeet/multitype/Items;", "noticeDialog", "onSlideItemClickListener", "com/evririo/aqara/device/lock/fragment/OnceTimePasswordFragment$onSlideItemClickListener$1", "Lcom/evririo/aqara/device/lock/fragment/OnceTimePasswordFragment$onSlideItemClickListener$1;", "passwordList", "", "Lcom/evririo/aqara/device/lock/bean/TempPasswordBean;", "initData", "", "initView", "view", "Landroid/view/View;", "observe", "onRefresh", "onRightClick", "setLayoutId", "", "showDeleteDialog", "showDetailDialog", "tempPasswordBean", "showEmptyView", "updateList", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class OnceTimePasswordFragment extends BaseLockFragment<OnceTimePasswordViewModel> implements SwipeRefreshLayout.OnRefreshListener, TitleBar.OnRightClickListener {
    // A one-time password stays valid for twenty minutes
    public static final int PASSWORD_VALID_MILLIS = (((1000 * 60) * 60) / 3);
    public static final int TEN_MINUTES_MILLIS = (((1000 * 60) * 60) / 6);
    public static final int ONE_MINUTE_MILLIS = (1000 * 60);
    public static final Companion Companion = new Companion();

    /**
     * Companion.newInstance as a static method, the form Kotlin callers call.
     */
    @NotNull
    public static OnceTimePasswordFragment newInstance(@NotNull BaseDeviceEntity baseDeviceEntity) {
        return Companion.newInstance(baseDeviceEntity);
    }
    public BaseMultiTypeAdapter adapter;
    public Items mItems;
    public CustomAlertDialog detailDialog;
    public CustomAlertDialog noticeDialog;
    public HashMap _$_findViewCache;
    public SlideItemClickListener onSlideItemClickListener = new SlideItemClickListener(this);
    public List<TempPasswordBean> passwordList = new ArrayList<>();

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final OnceTimePasswordFragment newInstance(@NotNull BaseDeviceEntity baseDeviceEntity) {
            Intrinsics.checkParameterIsNotNull(baseDeviceEntity, "device");
            Bundle bundle = new Bundle();
            bundle.putParcelable("device_info", baseDeviceEntity);
            OnceTimePasswordFragment onceTimePasswordFragment = new OnceTimePasswordFragment();
            onceTimePasswordFragment.setArguments(bundle);
            return onceTimePasswordFragment;
        }
    }

    public static final class SlideItemClickListener implements TempPasswordAdapter.TempPasswordListener {
        public final OnceTimePasswordFragment fragment;

        public SlideItemClickListener(OnceTimePasswordFragment onceTimePasswordFragment) {
            this.fragment = onceTimePasswordFragment;
        }

        @Override
        public void onItemClick(@NotNull TempPasswordBean tempPasswordBean, int position) {
            Intrinsics.checkParameterIsNotNull(tempPasswordBean, "tempPasswordBean");
            this.fragment.showDetailDialog(tempPasswordBean);
        }

        @Override
        public void onRenameClick(@NotNull TempPasswordBean tempPasswordBean, int position) {
            Intrinsics.checkParameterIsNotNull(tempPasswordBean, "tempPasswordBean");
        }

        @Override
        public void onDeleteClick(@NotNull TempPasswordBean tempPasswordBean, int position) {
            Intrinsics.checkParameterIsNotNull(tempPasswordBean, "tempPasswordBean");
        }
    }

    public static final class PasswordListObserver implements Observer<ArrayList<TempPasswordBean>> {
        public final OnceTimePasswordFragment fragment;

        public PasswordListObserver(OnceTimePasswordFragment onceTimePasswordFragment) {
            this.fragment = onceTimePasswordFragment;
        }

        @Override
        public final void onChanged(ArrayList<TempPasswordBean> arrayList) {
            this.fragment.dismissLoading();
            this.fragment.passwordList.clear();
            if (arrayList != null) {
                this.fragment.passwordList.addAll(arrayList);
            }
            this.fragment.updateList();
        }
    }

    public static final class PasswordCreatedObserver implements Observer<String> {
        public final OnceTimePasswordFragment fragment;

        public PasswordCreatedObserver(OnceTimePasswordFragment onceTimePasswordFragment) {
            this.fragment = onceTimePasswordFragment;
        }

        @Override
        public final void onChanged(String password) {
            this.fragment.dismissLoading();
            this.fragment.onRefresh();
            if (!TextUtils.isEmpty(password)) {
                Date date = HourTimesUtils.getPreTenMillin(new Date());
                TempPasswordBean tempPasswordBean = new TempPasswordBean();
                tempPasswordBean.setName(this.fragment.getString(R.string.doorlock_pwd_onetime));
                tempPasswordBean.setPassword(password);
                Intrinsics.checkExpressionValueIsNotNull(date, "preTenMillin");
                tempPasswordBean.setStartTime(date.getTime());
                tempPasswordBean.setEndTime(date.getTime() + OnceTimePasswordFragment.PASSWORD_VALID_MILLIS);
                tempPasswordBean.setRepeatType(-1);
                this.fragment.start(PasswordCreatSuccessFragment.Companion.newInstance(tempPasswordBean));
                return;
            }
            ToastUtils.showToast(this.fragment.getString(R.string.doorlock_onetime_password_create_failed));
        }
    }

    public static final class BackClickListener implements TitleBar.OnLeftClickListener {
        public final OnceTimePasswordFragment fragment;

        public BackClickListener(OnceTimePasswordFragment onceTimePasswordFragment) {
            this.fragment = onceTimePasswordFragment;
        }

        @Override
        public final void onLeftClick() {
            this.fragment.onBackPress();
        }
    }

    public static final class EmptyButtonClickListener implements BaseMultiTypeAdapter.OnEmptyClickListener {
        public final OnceTimePasswordFragment fragment;

        public EmptyButtonClickListener(OnceTimePasswordFragment onceTimePasswordFragment) {
            this.fragment = onceTimePasswordFragment;
        }

        @Override
        public final void onEmptyClick(int position) {
            this.fragment.showLoading4(false);
            OnceTimePasswordViewModel viewModel = this.fragment.getViewModel();
            BaseDeviceEntity baseDeviceEntity = this.fragment.deviceEntity;
            Intrinsics.checkExpressionValueIsNotNull(baseDeviceEntity, "mBaseDevice");
            String did = baseDeviceEntity.getDid();
            Intrinsics.checkExpressionValueIsNotNull(did, "mBaseDevice.did");
            viewModel.requestOncePassword(did);
        }
    }

    private final void showDetailDialog(TempPasswordBean tempPasswordBean) {
        long endTime = (tempPasswordBean.getEndTime() - new Date().getTime()) / ((long) 60000);
        this.detailDialog = new CustomAlertDialog.Builder(getContext()).setTitle(getString(R.string.doorlock_automatically_expired, String.valueOf(endTime))).setOkText(getString(R.string.confirm), new DetailDialogConfirmListener(this)).build();
        Dialog dialog = this.detailDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void observe() {
        super.observe();
        ((OnceTimePasswordViewModel) getViewModel()).getPasswordListLiveData().observe(this, new PasswordListObserver(this));
        ((OnceTimePasswordViewModel) getViewModel()).getStatusLiveData().observe(this, new PasswordCreatedObserver(this));
    }

    @Override
    public void initView(@NotNull View view) {
        TitleBar titleBar = (TitleBar) _$_findCachedViewById(R.id.title_bar);
        Intrinsics.checkExpressionValueIsNotNull(titleBar, "title_bar");
        titleBar.setTextCenter(getString(R.string.doorlock_pwd_onetime));
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setIvSecondRightVisibility(View.VISIBLE);
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setImageViewSecondRight(R.drawable.nav_history);
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setOnLeftClickListener(new BackClickListener(this));
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setOnRightClickListener(this);
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setOnSecondRightClickListener(new TitleBar.OnSecondRightClickListener() {
            @Override
            public final void onSecondRightClick() {
                OnceTimePasswordFragment onceTimePasswordFragment = OnceTimePasswordFragment.this;
                BaseDeviceEntity baseDeviceEntity = onceTimePasswordFragment.deviceEntity;
                Intrinsics.checkExpressionValueIsNotNull(baseDeviceEntity, "mBaseDevice");
                onceTimePasswordFragment.start(PasswordCreateHistoryFragment.Companion.newInstance(baseDeviceEntity));
            }
        });
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.swipe_refresh_layout)).setOnRefreshListener(this);
        this.adapter = new BaseMultiTypeAdapter();
        this.mItems = new Items();
        BaseMultiTypeAdapter baseMultiTypeAdapter = this.adapter;
        if (baseMultiTypeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        baseMultiTypeAdapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        BaseMultiTypeAdapter baseMultiTypeAdapter2 = this.adapter;
        if (baseMultiTypeAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        baseMultiTypeAdapter2.register(TempPasswordBean.class, new TempPasswordAdapter(this.onSlideItemClickListener));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        SlideRecyclerView slideRecyclerView = (SlideRecyclerView) _$_findCachedViewById(R.id.rv_items);
        Intrinsics.checkExpressionValueIsNotNull(slideRecyclerView, "rv_items");
        slideRecyclerView.setLayoutManager(linearLayoutManager);
        BaseMultiTypeAdapter baseMultiTypeAdapter3 = this.adapter;
        if (baseMultiTypeAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        Items items = this.mItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mItems");
        }
        baseMultiTypeAdapter3.setItems(items);
        SlideRecyclerView slideRecyclerView2 = (SlideRecyclerView) _$_findCachedViewById(R.id.rv_items);
        Intrinsics.checkExpressionValueIsNotNull(slideRecyclerView2, "rv_items");
        BaseMultiTypeAdapter baseMultiTypeAdapter4 = this.adapter;
        if (baseMultiTypeAdapter4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        slideRecyclerView2.setAdapter(baseMultiTypeAdapter4);
        ((SlideRecyclerView) _$_findCachedViewById(R.id.rv_items)).setSlideEnable(false);
    }

    private final void showEmptyView() {
        BaseMultiTypeAdapter baseMultiTypeAdapter = this.adapter;
        if (baseMultiTypeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        baseMultiTypeAdapter.showEmptyView(getString(R.string.common_no_data), getString(R.string.add), new EmptyButtonClickListener(this));
    }

    private final void showDeleteDialog() {
        Date nextTenMillin = HourTimesUtils.getNextTenMillin(new Date());
        Intrinsics.checkExpressionValueIsNotNull(nextTenMillin, "HourTimesUtils.getNextTenMillin(Date())");
        long time = nextTenMillin.getTime();
        this.noticeDialog = new CustomAlertDialog.Builder(getContext()).setTitle(getString(R.string.doorlock_password_cannot_exceed_eight, DateFormatter.formatMillis("HH:mm", time))).setOkText(getString(R.string.confirm), new NoticeDialogConfirmListener(this)).build();
        Dialog dialog = this.noticeDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    private final void updateList() {
        Items items = this.mItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mItems");
        }
        items.clear();
        for (TempPasswordBean next : this.passwordList) {
            next.setName(getString(R.string.doorlock_pwd_onetime));
            Items items2 = this.mItems;
            if (items2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mItems");
            }
            items2.add(next);
        }
        Items items3 = this.mItems;
        if (items3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mItems");
        }
        if (items3.size() == 0) {
            TitleBar titleBar = (TitleBar) _$_findCachedViewById(R.id.title_bar);
            Intrinsics.checkExpressionValueIsNotNull(titleBar, "title_bar");
            ImageView ivRight = titleBar.getIvRight();
            Intrinsics.checkExpressionValueIsNotNull(ivRight, "title_bar.ivRight");
            ivRight.setVisibility(View.GONE);
            ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setmShowShadowLine(false);
            showEmptyView();
        } else {
            TitleBar titleBar = (TitleBar) _$_findCachedViewById(R.id.title_bar);
            Intrinsics.checkExpressionValueIsNotNull(titleBar, "title_bar");
            ImageView ivRight = titleBar.getIvRight();
            Intrinsics.checkExpressionValueIsNotNull(ivRight, "title_bar.ivRight");
            ivRight.setVisibility(View.VISIBLE);
            ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setmShowShadowLine(true);
        }
        BaseMultiTypeAdapter baseMultiTypeAdapter = this.adapter;
        if (baseMultiTypeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        baseMultiTypeAdapter.notifyDataSetChanged();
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
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void initData() {
        showLoading4(false);
        OnceTimePasswordViewModel viewModel = getViewModel();
        BaseDeviceEntity baseDeviceEntity = this.deviceEntity;
        Intrinsics.checkExpressionValueIsNotNull(baseDeviceEntity, "mBaseDevice");
        String did = baseDeviceEntity.getDid();
        Intrinsics.checkExpressionValueIsNotNull(did, "mBaseDevice.did");
        viewModel.loadPasswordList(did);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onRefresh() {
        OnceTimePasswordViewModel viewModel = getViewModel();
        BaseDeviceEntity baseDeviceEntity = this.deviceEntity;
        Intrinsics.checkExpressionValueIsNotNull(baseDeviceEntity, "mBaseDevice");
        String did = baseDeviceEntity.getDid();
        Intrinsics.checkExpressionValueIsNotNull(did, "mBaseDevice.did");
        viewModel.loadPasswordList(did);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.swipe_refresh_layout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipe_refresh_layout");
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRightClick() {
        // No more than eight one-time passwords may exist at once
        if (this.passwordList.size() >= 8) {
            showDeleteDialog();
            return;
        }
        showLoading4(false);
        OnceTimePasswordViewModel viewModel = getViewModel();
        BaseDeviceEntity baseDeviceEntity = this.deviceEntity;
        Intrinsics.checkExpressionValueIsNotNull(baseDeviceEntity, "mBaseDevice");
        String did = baseDeviceEntity.getDid();
        Intrinsics.checkExpressionValueIsNotNull(did, "mBaseDevice.did");
        viewModel.requestOncePassword(did);
    }

    @Override
    public int setLayoutId() {
        return R.layout.layout_swipe_recyclerview_list;
    }

    public static final class NoticeDialogConfirmListener implements View.OnClickListener {
        public final OnceTimePasswordFragment fragment;

        public NoticeDialogConfirmListener(OnceTimePasswordFragment onceTimePasswordFragment) {
            this.fragment = onceTimePasswordFragment;
        }

        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            Dialog dialog = this.fragment.noticeDialog;
            if (dialog != null) {
                dialog.cancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    public static final class DetailDialogConfirmListener implements View.OnClickListener {
        public final OnceTimePasswordFragment fragment;

        public DetailDialogConfirmListener(OnceTimePasswordFragment onceTimePasswordFragment) {
            this.fragment = onceTimePasswordFragment;
        }

        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            Dialog dialog = this.fragment.detailDialog;
            if (dialog != null) {
                dialog.cancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
