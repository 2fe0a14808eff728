/*
 * Shows a lock's periodic temporary passwords in a swipe-refresh list split into a valid section
 * and an expired section, and lets the user add, rename, delete or open them. initView builds the
 * adapter around the shared mItems list, and initData starts the first load for the device id.
 * observe routes the view model's load, rename and delete results into dataList, the fragment's
 * working copy. Each change to dataList, including PasswordChangeEvent from the event bus, ends in
 * updateList, which rebuilds mItems from dataList. initView must run before any updateList call,
 * because mItems and adapter are only created there.
 */
package com.evririo.aqara.device.lock.fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.log.Logger;
import kotlin.jvm.internal.Ref;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.dialog.CenterItemListBinder;
import com.evririo.aqara.common.ui.dialog.CenterItemListDialog;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.activity.BleLockTempPasswordActivity;
import device.lock.adapter.TempPasswordAdapter;
import com.evririo.aqara.device.lock.bean.TempPasswordBean;
import com.evririo.aqara.device.lock.event.PasswordChangeEvent;
import com.evririo.aqara.device.lock.viewmodel.PeriodPasswordViewModel;
import app.automation.listener.ActionCell;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own swipe-refresh listener and title-bar listener: the left button pops back and the
 * right button opens the add flow. mBaseDevice, inherited, supplies the device id for every
 * view-model call.
 */
public final class PeriodicPasswordFragment extends BaseLockFragment<PeriodPasswordViewModel> implements SwipeRefreshLayout.OnRefreshListener, TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener {

    /**
     * Singleton holder for the factory method, shared by the static newInstance wrapper.
     */
    public static final Companion Companion = new Companion();

    /**
     * Companion.newInstance as a static method, the form Kotlin callers call.
     */
    @NotNull
    public static PeriodicPasswordFragment newInstance(@NotNull BaseDeviceEntity baseDeviceEntity) {
        return Companion.newInstance(baseDeviceEntity);
    }

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it; each deleteConfirm call
     * replaces it with a new dialog.
     */
    private CustomAlertDialog mCustomSureAlertDialog;

    private BaseMultiTypeAdapter adapter;
    /**
     * Backing list shared with the adapter: section header ActionCell rows followed by
     * TempPasswordBean rows. updateList clears and refills it on every change.
     */
    private Items mItems;
    private CustomAlertDialog mMaxNoticeDialog;
    private CustomAlertDialog mNameRepeatDialog;
    /**
     * Raw map from view id to the View found for it, created lazily by _$_findCachedViewById and
     * emptied in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Unsorted, unsectioned copy of the passwords. updateList, isExistName and the 25-entry limit
     * in onRightClick all read it.
     */
    private ArrayList<TempPasswordBean> dataList = new ArrayList<>();

    /**
     * Row callbacks passed to TempPasswordAdapter; each one closes the open slide menu on
     * rv_items.
     */
    private TempPasswordAdapter.TempPasswordListener onSlideItemClickListener = new TempPasswordAdapter.TempPasswordListener() {
        @Override
        public void onDeleteClick(@NotNull TempPasswordBean tempPasswordBean, int position) {
            ((SlideRecyclerView) _$_findCachedViewById(R.id.rv_items)).closeMenu();
            deleteConfirm(tempPasswordBean);
        }

        @Override
        public void onRenameClick(@NotNull TempPasswordBean tempPasswordBean, int index) {
            showRenameDialog(tempPasswordBean);
            ((SlideRecyclerView) _$_findCachedViewById(R.id.rv_items)).closeMenu();
        }

        @Override
        public void onItemClick(@NotNull TempPasswordBean tempPasswordBean, int position) {
            ((SlideRecyclerView) _$_findCachedViewById(R.id.rv_items)).closeMenu();
            // Opens the detail screen for the tapped password.
            start(PasswordCreatSuccessFragment.Companion.newInstance(tempPasswordBean));
        }
    };


    @Override
    public void initData() {
        // 加载列表
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the event bus, then clears the view cache so stale Views from the
        // destroyed layout are not reused.
        EventBus.getDefault().unregister(this);
        _$_clearFindViewByIdCache();
    }

    /**
     * 临时密码变动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPasswordChangeEvent(@NotNull PasswordChangeEvent event) {
        // Only type 3 events are handled. Any bean with the same id is removed first and the
        // event's entity is appended, so this path never leaves two beans with one id. Example:
        // ids [4, 7] with an event for 7 become [4, 7'], and updateList re-sorts them.
        if (event.getType() == 3) {
            Iterator<TempPasswordBean> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                TempPasswordBean next = iterator.next();
                if (next.getId() == event.getEntity().getId()) {
                    iterator.remove();
                    // Stops at the first match, so at most one existing bean is replaced.
                    break;
                }
            }
            dataList.add(event.getEntity());
            // 更新列表
            updateList();
        }
    }


    @Override
    public void onRefresh() {
        // 手动刷新
        getViewModel().loadPassword(mBaseDevice.getDid());
        SwipeRefreshLayout swipe_refresh_layout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.swipe_refresh_layout);
        // The spinner is turned off at once rather than when the data arrives.
        swipe_refresh_layout.setRefreshing(false);
    }

    private void loadData() {
        // Starts the loading state; each of the three observers ends it with dismissLoading.
        showLoading4(false);
        getViewModel().loadPassword(mBaseDevice.getDid());
    }

    @Override
    public void observe() {
        // 监听列表加载结果
        getViewModel().getListLiveData().observe(getViewLifecycleOwner(), new Observer<List<? extends TempPasswordBean>>() {
            @Override
            public final void onChanged(List<? extends TempPasswordBean> list) {
                PeriodicPasswordFragment.this.dismissLoading();
                // A null list means the load failed and shows the retry dialog. An empty list
                // counts as success and leads to the empty view in updateList.
                if (list == null) {
                    PeriodicPasswordFragment.this.loadListFail();
                } else {
                    // Sets collapse duplicate ids and names before they are published to
                    // BleLockTempPasswordActivity.Companion.
                    HashSet<Integer> idList = new HashSet<>();
                    HashSet<String> nameList = new HashSet<>();
                    for (TempPasswordBean bean : list) {
                        idList.add(bean.getId());
                        nameList.add(bean.getName());
                    }
                    // 列表加载成功之后,再进行内容填充
                    BleLockTempPasswordActivity.Companion.setPasswordIds(idList);
                    BleLockTempPasswordActivity.Companion.setPasswordNames(nameList);
                    // Contents are replaced in place, so every reader keeps the same dataList
                    // reference.
                    dataList.clear();
                    dataList.addAll(list);
                    // 更新列表
                    updateList();
                }
            }
        });
        // 名称变更结果
        getViewModel().getRenameLiveData().observe(getViewLifecycleOwner(), new Observer<TempPasswordBean>() {
            @Override
            public final void onChanged(TempPasswordBean it) {
                PeriodicPasswordFragment.this.dismissLoading();
                // Updates the name of the bean with the matching id in place. If no id matches,
                // nothing is redrawn.
                Iterator<TempPasswordBean> iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    TempPasswordBean next = iterator.next();
                    if (next.getId() == it.getId()) {
                        next.setName(it.getName());
                        // 更新列表
                        updateList();
                        return;
                    }
                }
            }
        });
        // 列表删除结果
        getViewModel().getDeleteLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public final void onChanged(Integer it) {
                PeriodicPasswordFragment.this.dismissLoading();
                // A value of -1 means nothing was removed. Any other id removes the matching bean.
                // A null value passes this check but matches nothing, because the inner test needs
                // a non-null id. Example: a value of 12 removes the bean with id 12 and redraws
                // the list.
                if (it == null || it != -1) {
                    Iterator<TempPasswordBean> iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        TempPasswordBean next = iterator.next();
                        if (it != null && next.getId() == it) {
                            iterator.remove();
                            // 更新列表
                            updateList();
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onLeftClick() {
        pop();
    }


    /**
     * 显示重命名对话框
     */
    private void showRenameDialog(TempPasswordBean bean) {
        ClearableEditDialog editDialog = new ClearableEditDialog.ClearableEditBuilder(getContext())
                .setText(bean.getName())
                .setTitle(getString(R.string.rename))
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build();
        // The cancel button only closes the dialog; the dialog instance is handed to the callback
        // for that.
        editDialog.setLeftClickListener(new DialogDismissCallback(editDialog));
        editDialog.setRightClickListener(new ClearableEditDialog.OnRightClickListener() {
            @Override
            public final void onRightClick(String content) {
                editDialog.dismiss();
                // 名称已存在时提示
                if (PeriodicPasswordFragment.this.isExistName(content)) {
                    PeriodicPasswordFragment.this.nameRepeat();
                    return;
                }
                // The list changes only when getRenameLiveData reports the result.
                getViewModel().rename(mBaseDevice.getDid(), bean, content);
            }
        });
        editDialog.show();
    }
    /**
     * Exact, null-safe comparison against each name in dataList; a linear scan.
     */
    private boolean isExistName(String name) {
        for (TempPasswordBean baseDevice : dataList) {
            if (TextUtils.equals(baseDevice.getName(), name)) {
                return true;
            }
        }
        return false;
    }
    private void deleteConfirm(final TempPasswordBean tempPasswordBean) {
        mCustomSureAlertDialog = new CustomAlertDialog.Builder(getContext())
                .setLeftText(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PeriodicPasswordFragment.this.mCustomSureAlertDialog.dismiss();
                    }
                })
                .setRightText(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PeriodicPasswordFragment.this.mCustomSureAlertDialog.dismiss();
                        // The row stays until getDeleteLiveData reports the removed id.
                        getViewModel().delete(mBaseDevice.getDid(), tempPasswordBean);
                    }
                })
                .setTitle(getString(R.string.delete_dialog_title))
                .build();
        mCustomSureAlertDialog.show();
    }
    /**
     * Notice shown when onRightClick finds the list at its limit.
     */
    private void maxUser() {
        mMaxNoticeDialog = new CustomAlertDialog.Builder(getContext())
                .setOkText(getString(R.string.i_know), new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        PeriodicPasswordFragment.this.mMaxNoticeDialog.dismiss();
                    }
                })
                .setTitle(getString(R.string.doorlock_temporary_passwords_reached_upper_limit))
                .build();
        mMaxNoticeDialog.show();
    }

    private void nameRepeat() {
        mNameRepeatDialog = new CustomAlertDialog.Builder(getContext())
                .setOkText(getString(R.string.i_know), new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        PeriodicPasswordFragment.this.mNameRepeatDialog.dismiss();
                    }
                })
                .setTitle(getString(R.string.doorlock_name_existed))
                .build();
        mNameRepeatDialog.show();
    }

    private void loadListFail() {
        // The holder lets the button listeners reach the dialog, which is built in the same
        // expression that creates them. Both buttons receive listeners built from this holder.
        final Ref.ObjectRef<CustomAlertDialog> dialogRef = new Ref.ObjectRef<>();
        dialogRef.element = new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.doorlock_load_fail_try_again))
                .setLeftText(getString(R.string.cancel), new DismissDialogClickListener(dialogRef))
                .setRightText(getString(R.string.confirm), new DismissDialogOnClickListener(dialogRef))
                .build();
        dialogRef.element.show();
    }


    private final void showAddTypeDialog() {
        // Item order fixes the click positions: 0 opens SelectTimeFragment, 1 opens
        // SelectTimeWeekFragment, and 2 (cancel) starts nothing. Every click then dismisses the
        // dialog.
        ArrayList<String> titleList = new ArrayList<String>();
        titleList.add(getString(R.string.doorlock_pwd_fixedperiod));
        titleList.add(getString(R.string.doorlock_pwd_weeklyrepeating));
        titleList.add(getString(R.string.cancel));
        // The click listener is created before build returns, so it reads the dialog through this
        // reference at click time.
        final AtomicReference<CenterItemListDialog> dialogRef = new AtomicReference<>();

        dialogRef.set(new CenterItemListDialog.Builder(getContext())
                .setTitle(this.getString(R.string.doorlock_periodicpwd_add))
                .addItems(titleList, (new CenterItemListBinder.OnItemClickListener() {
                    @Override
                    public final void onItemClick(int position, String str) {
                        Logger.debug("#########" + str + position);
                        if (position != 0) {
                            if (position == 1) {
                                PeriodicPasswordFragment.this.start(SelectTimeWeekFragment.Companion.newInstance());
                            }
                        } else {
                            PeriodicPasswordFragment.this.start(SelectTimeFragment.Companion.newInstance());
                        }

                        CenterItemListDialog dialog = dialogRef.get();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })).build());
        CenterItemListDialog dialog = dialogRef.get();
        if (dialog != null) {
            // Throws if the fragment has no fragment manager.
            dialog.show(Objects.requireNonNull(this.getFragmentManager()), "PeriodicPassword");
        }
    }

    private void updateList() {
        mItems.clear();
        List<TempPasswordBean> vaildList = new ArrayList<>();
        List<TempPasswordBean> overList = new ArrayList<>();
        // End times are compared to the current epoch milliseconds. An end time equal to now
        // counts as expired.
        long curTime = new Date().getTime();

        for (TempPasswordBean data : dataList) {
            if (data.getEndTime() > curTime) {
                vaildList.add(data);
            } else {
                overList.add(data);
            }
        }
        // 成功展示列表
        if (vaildList.size() > 0) {
            // Each non-empty section gets a header row. Example: end times in the future, past and
            // future give [valid header, 2 beans, expired header, 1 bean].
            mItems.add(new ActionCell(false, false, getString(R.string.doorlock_valid)));
            if (vaildList.size() > 1) {
                // The valid and expired sections are sorted with different comparators. Sorting is
                // skipped for a single entry.
                Collections.sort(vaildList, new AscendingTempPasswordIdComparator());
            }
            mItems.addAll(vaildList);
        }
        if (overList.size() > 0) {
            mItems.add(new ActionCell(false, false, getString(R.string.has_out_date)));
            if (overList.size() > 1) {
                Collections.sort(overList, new DescendingTempPasswordIdComparator());
            }
            mItems.addAll(overList);
        }

        // With no rows, the add icon and shadow line are hidden and the empty view's action opens
        // the add dialog. Otherwise both are restored.
        if (mItems.size() == 0) {
            TitleBar titleBar = (TitleBar) _$_findCachedViewById(R.id.title_bar);
            ImageView ivRight = titleBar.getIvRight();
            ivRight.setVisibility(View.INVISIBLE);
            ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setmShowShadowLine(false);
            adapter.showEmptyView(getString(R.string.common_no_data), getString(R.string.add), new BaseMultiTypeAdapter.OnEmptyClickListener() {
                @Override
                public final void onEmptyClick(int p1) {
                    PeriodicPasswordFragment.this.showAddTypeDialog();
                }
            });
        } else {
            ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setmShowShadowLine(true);
            TitleBar titleBar = (TitleBar) _$_findCachedViewById(R.id.title_bar);
            ImageView ivRight = titleBar.getIvRight();
            ivRight.setVisibility(View.VISIBLE);
        }
        // A full refresh is needed because mItems was rebuilt rather than edited item by item.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void initView(@NotNull View view) {
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setTextCenter(getString(R.string.doorlock_pwd_periodlc));
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setOnLeftClickListener(this);
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setOnRightClickListener(this);
        final SwipeRefreshLayout swipe_refresh_layout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        // Two row types are registered: ActionCell headers use the spacing binder, and passwords
        // use TempPasswordAdapter wired to the row callbacks.
        this.adapter = new BaseMultiTypeAdapter();
        this.mItems = new Items();
        this.adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        this.adapter.register(TempPasswordBean.class, new TempPasswordAdapter(onSlideItemClickListener));
        RecyclerView.LayoutManager clockLayoutManager = new LinearLayoutManager(this.getContext());
        SlideRecyclerView rv_items = (SlideRecyclerView) this._$_findCachedViewById(R.id.rv_items);
        rv_items.setLayoutManager(clockLayoutManager);
        // The adapter holds the same mItems instance that updateList refills, so the edits show
        // after notifyDataSetChanged.
        this.adapter.setItems(this.mItems);
        rv_items.setAdapter(this.adapter);
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.layout_swipe_recyclerview_list;
    }

    @Override
    public void onRightClick() {
        // 已达到密码数量上限
        if (dataList.size() >= 25) {
            maxUser();
            return;
        }
        showAddTypeDialog();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public static final class Companion {

        public Companion() {
        }

        @NotNull
        public final PeriodicPasswordFragment newInstance(@NotNull BaseDeviceEntity device) {
            Bundle bundle = new Bundle();
            // Stores the device under the "device_info" argument key.
            bundle.putParcelable("device_info", device);
            PeriodicPasswordFragment fragment = new PeriodicPasswordFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // The cache is created on first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result = (View) this.viewCache.get(id);
        if (result == null) {
            View view = this.getView();
            // Returns null when the fragment currently has no view, for example before the layout
            // exists or after it is destroyed.
            if (view == null) {
                return null;
            }

            result = view.findViewById(id);
            // A missing id is cached as null, so the next call looks it up again.
            this.viewCache.put(id, result);
        }

        return result;
    }
}
