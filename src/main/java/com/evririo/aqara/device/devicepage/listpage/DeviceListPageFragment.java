/*
 * Shows the current home's devices, or one gateway's sub-devices, in a RecyclerView and sends a
 * tapped row to the matching control, settings or plugin screen. The presenter loads the data and
 * answers through bindRoomList, setLoading, onServerError and onLoadRooms. This fragment owns the
 * single items list that the adapter renders, and event handlers patch that list in place.
 * onCreate must read the launch mode and the sub-device flag from the arguments before initViews
 * runs, because those two values decide which title-bar controls, listeners and move views exist.
 * EventBus subscribers, registered in onViewCreated and removed in onDestroy, either trigger a
 * full reload or update a single row. Edit-mode selection and swipe-open rows are coordinated
 * through selectedSet, swipeEnabled and resetSwipeItems.
 */
package com.evririo.aqara.device.devicepage.listpage;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.drabevan.api.position.IPosition;
import com.drabevan.api.position.ISupportPosition;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.adapter.StickyHeadersLinearLayoutManager;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorControlMainActivity;
import com.evririo.aqara.device.devicepage.listpage.bean.DeviceListWrapItemViewBinder;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.VirtualDeviceEntity;
import com.evririo.aqara.device.devicepage.subdevice.ctrlac.HvacControlActivity;
import com.evririo.aqara.device.devicepage.subdevice.vrf.RoomAirCtrlListActivity;
import com.evririo.aqara.device.event.DeviceOnlineOfflineEvent;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.meldador.ctrl.MeldaDorCtrlActivity;
import com.evririo.aqara.device.repository.OtherViewModel;
import com.evririo.aqara.device.rnComponent.CommonGuideRNActivity;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.home.view.SwipeItemTouchCallback;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.search.page.SearchActivity;
import com.evririo.aqara.search.ui.CommonSearchRootActivity;
import com.evririo.aqara.search.ui.FilterConditionDialogFragment;
import com.evririo.aqara.search.ui.adapter.SearchViewBinder;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.HashSet;
import java.util.Set;

import app.login.model.StatusFlag;
import app.arms.base.util.context.AppContextHolder;
import app.module.core.base.event.ServicesUpdateEvent;
import app.account.MainHandler;
import app.net.error.ApiException2;
import app.device.util2.DisplayUtils;
import app.device.util2.FastClickHelper;
import app.device.util2.PrefsUtils;
import app.device.util2.ResultCallback;
import app.device.util2.DateUtils3;
import app.api.requests.DeviceApi;
import app.camera.p2p.CastHelper;
import app.camera.p2p.DeviceModelUtils;
import app.chart.DeviceModels;
import app.camera.p2p.DeviceRepository;
import app.bluetooth.gateway.model.ChangeDeviceNameEvent;
import app.bluetooth.gateway.model.DeviceStateHolder;
import app.bluetooth.gateway.model.StringPair;
import app.device.lock.push.LockDeviceHelper;
import app.device.lock.util.ToastUtils;
import app.device.room.DeviceListPresenter;
import app.device.room.RoomContract;
import device.list.wrap.DeviceListWrapItem;
import com.evririo.aqara.position.PositionInfoChangeEvent;
import app.home.ui.PositionManager;
import app.home.ui.ResultEvent;
import app.automation.listener.ActionCell;
import model.AttrHolder;
import app.module.core.service.event.EmptyStateEvent;
import home.popup.ItemSelectionListener;
import app.mainpage.diagnostic.Checkable;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import app.empty.state.EmptyState;
import me.drakeet.multitype.Items;
import rn.config.RnConfigManager;
import app.router.RnLoadManager;

import com.evririo.aqara.device.repository.entity.RoomSearchInfo;
import com.orhanobut.logger.Logger;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import reactnative.bean.DeviceEntity;

/**
 * Plays several roles at once: the presenter's view, title-bar click target, refresh listener, and
 * the swipe callback's item-selection listener and canSelect gate. Each interface callback below
 * is invoked by the component that received this instance in initViews or from the base fragment.
 */
public class DeviceListPageFragment extends BaseFragment<DeviceListPresenter> implements RoomContract.RoomPresenter, Checkable, TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener, TitleBar.OnCenterTextClickListener, View.OnClickListener, ItemSelectionListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "DeviceListPageFragment";
    /**
     * Checked in onActivityResult together with RESULT_OK; the returned intent must then carry a
     * parcelable "roomEntity" extra.
     */
    public static final int REQUEST_CODE_ROOM = 0x110;
    public static final String KEY_LAUNCH_MODE = "launch_mode";
    public static final String KEY_POSITION_ID = "position_id";
    /**
     * onCreate reads this key and KEY_GATEWAY_ID, but newInstance never puts them. With a bundle
     * from newInstance they read false and null, so the main list is shown.
     */
    public static final String KEY_IS_SUB_DEVICE_LIST = "is_sub_device_list";
    public static final String KEY_GATEWAY_ID = "gateway_id";
    public static final String KEY_IS_SHOW_TIMEZONE = "is_show_timezone";
    /**
     * newInstance stores KEY_POSITION_ID and this key, but no code here reads them. The whole
     * bundle is handed to presenter.initData in resetViewCreated.
     */
    public static final String KEY_ROOM_NAME = "room_name";

    public static final int LAUNCH_MODE_HOME = 0x01;
    public static final int LAUNCH_MODE_MOVE = 0x02;
    /**
     * In MANAGE mode initViews attaches no left or right click listener. onLeftClick and
     * onRightClick also have no case for it, so the title-bar buttons do nothing in this mode.
     */
    public static final int LAUNCH_MODE_MANAGE = 0x03;

    public BaseMultiTypeAdapter adapter;
    public StickyHeadersLinearLayoutManager layoutManager;
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View searchView;

    /**
     * The same instance is given to the adapter in initViews, so every update clears and refills
     * this list and then notifies the adapter. The reference is never replaced.
     */
    public Items items = new Items();

    /**
     * When true, every reload path calls presenter.loadSubDevices(gatewayId) instead of the normal
     * list load.
     */
    public boolean isSubDeviceList = false;//是否是子设备列表
    public String gatewayId = null;//网关id
    public boolean showTimezone = true;//是否显示时区

    /**
     * Written by showRenameDialog and showRemoveDialog and read when the dialog's confirm button
     * fires, so the value in the field at click time is the one acted on. The rename dialog's left
     * button clears it.
     */
    public DeviceListWrapItem selectedItem;//重命名或删除的设备item
    public View moveLayout;
    public TextView tvMoveTip;
    public ImageView ivMove;
    public DeviceListWrapItemViewBinder itemViewBinder;
    /**
     * Holds the rows toggled in edit mode. A row's selected flag and its membership here are
     * flipped together, and exitEditMode clears both. The size of this set decides whether the
     * move controls are dimmed.
     */
    public Set<DeviceListWrapItem> selectedSet = new HashSet<>();
    public ClearableEditDialog renameDialog;//重命名

    public CustomAlertDialog quitDialog;
    public CustomAlertDialog tipDialog;
    public CustomAlertDialog removeDialog;

    /**
     * Only onRightClick in MOVE mode enters it. While it is on, pull-to-refresh is disabled,
     * property-change refreshes are skipped, and isChecked shows the quit dialog.
     */
    public boolean editMode;//是否是编辑模式

    /**
     * Scoped to the host activity, so other screens of that activity see the same filter and title
     * state. It stays null when onCreate runs without an activity, and every use is guarded for
     * that case.
     */
    public OtherViewModel viewModel;

    //启动模式
    public int launchMode = LAUNCH_MODE_HOME;

    /**
     * Built with this fragment as its listener, so it calls canSelect before a swipe starts and
     * onSelectionChanged when a row opens or closes.
     */
    public SwipeItemTouchCallback swipeCallback;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Filled by ARouter.inject in onCreate. onSupportVisible observes its current position and
     * guards against a failed lookup with try/catch.
     */
    @Autowired(name = "/position/PositionSupportService")
    public ISupportPosition positionService;

    /**
     * Passed to both the error view and the empty view as their button handler. Tags 1 and 9
     * reload the data the current mode needs. Tag 4 opens add-device when a current position id
     * exists; otherwise it shows the create-home hint as error 66.
     */
    public BaseMultiTypeAdapter.OnActionListener adapterClickListener = new BaseMultiTypeAdapter.OnActionListener() {
        @Override
        public void onAction(int tag) {
            switch (tag) {
                case 1:
                case 9:
                    if (isSubDeviceList) {
                        presenter.loadSubDevices(gatewayId);
                    } else {
                        onRefresh();
                    }
                    break;
                case 4:
                    if (TextUtils.isEmpty(PositionManager.getDefault().getCurrentPositionLiveData().getValue())) {
                        onError2(66, getString(R.string.create_default_home_hint));
                    } else {
                        AddDeviceMainActivity.startHome(getActivity());
                    }
                    break;
            }
        }
    };

    /**
     * Closes every swiped-open device row except the one at keepIndex. For example, with device
     * rows at 2, 3 and 5 and keepIndex 3, rows 2 and 5 lose their open flag and row 3 stays as it
     * is. Passing -1 closes all rows.
     */
    private void resetSwipeItems(int keepIndex) {
        //找出展开的item并关闭
        for (int i = 0; i < items.size(); i++) {
            Object raw = items.get(i);
            if (raw instanceof DeviceListWrapItem) {
                if (keepIndex != i) {
                    DeviceListWrapItem item = (DeviceListWrapItem) raw;
                    item.setSwipeOpen(false);
                    // Rows that are not laid out have no holder and only get the flag cleared,
                    // which the binder sees when the row is bound again. Visible rows that are
                    // still scrolled sideways are snapped back right away.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null && viewHolder.itemView.getScrollX() != 0) {
                        FastClickHelper.resetSwipe(viewHolder);
                    }
                }
            }
        }
    }

    /**
     * Read by canSelect to allow or block swipes. deleteDevice turns it off; setLoading and a
     * failed delete turn it back on; onResume sets it to whether the position is ready.
     */
    public boolean swipeEnabled = true;

    /**
     * The clicked view's tag must hold its DeviceListWrapItem. Repeated fast clicks are dropped,
     * and open rows are closed before the click is handled.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (FastClickHelper.isFastClick(DeviceListPageFragment.this)) {
                return;
            }
            resetSwipeItems(-1);
            DeviceListWrapItem item = (DeviceListWrapItem) v.getTag();
            int position = items.indexOf(item);
            if (item == null) {
                return;
            }
            // In edit mode a tap only toggles the selection: it flips the flag, redraws the row
            // and adds the item to or removes it from selectedSet. The move controls become fully
            // opaque once at least one row is selected and drop back to 0.5 alpha when none is.
            if (editMode) {
                item.setSelected(!item.isSelected());
                adapter.notifyItemChanged(position);
                if (selectedSet.contains(item)) {
                    selectedSet.remove(item);
                } else {
                    selectedSet.add(item);
                }
                if (selectedSet.size() > 0) {
                    setIconAlpha(1.0f);
                } else {
                    setIconAlpha(0.5f);
                }
            } else {
                handleItemClick(item);
            }

        }
    };

    /**
     * Handles the rename and delete actions exposed by a swiped row. Each is refused with the
     * administrator tip dialog while the position manager reports the position as not ready.
     */
    public DeviceListWrapItemViewBinder.ItemActionListener itemEventListener = new DeviceListWrapItemViewBinder.ItemActionListener() {
        @Override
        public void onRename(DeviceListWrapItem item) {
            if (!PositionManager.getDefault().isPositionReady()) {
                showTipDialog(getString(R.string.homesetting_administrator_operation));
                return;
            }
            showRenameDialog(item);
        }

        @Override
        public void onDelete(DeviceListWrapItem item) {

            if (!PositionManager.getDefault().isPositionReady()) {
                showTipDialog(getString(R.string.homesetting_administrator_operation));
                return;
            }
            showRemoveDialog(item);
        }
    };

    /**
     * Swiping is turned off until setLoading runs again or the delete fails, so a second delete cannot start. On
     * success the list is reloaded and ResultEvent 108 is posted; code 108 does not reset the
     * view-model cache in onPositionChangeEvent.
     */
    private void deleteDevice(DeviceListWrapItem item) {
        // Turning this off first means canSelect refuses new swipes while the request is in
        // flight.
        swipeEnabled = false;
        showLoading4(false);
        // The request is observed on the main thread and disposed at ON_DESTROY, so neither
        // callback runs against a destroyed fragment.
        DeviceRepository.getInstance(getContext()).fetchSecret(item.getBaseDeviceEntity().getDid())
                .toObservable()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                    // The row is marked closed before the reload so that it is bound collapsed.
                    item.setSwipeOpen(false);
                    // This is the same presenter call onRefresh makes, so the list is reloaded
                    // from the presenter.
                    presenter.showProgress();

                    EventBus.getDefault().post(new ResultEvent(108));
                }, throwable -> {
                    // On failure the loading dialog is dismissed and swiping is restored. An
                    // ApiException2 supplies its own error code; any other throwable is reported
                    // with code -1. Open rows are then collapsed if the view still exists.
                    dismissLoading();
                    swipeEnabled = true;
                    if (throwable instanceof ApiException2) {
                        onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                    } else {
                        onError2(-1, throwable.getMessage());
                    }
                    if (recyclerView != null) {
                        resetSwipeItems(-1);
                    }
                });
    }

    /**
     * Ignores a null item or an item without an entity. Any remove dialog already showing is
     * dismissed, so at most one stays open. The message depends on the device type: type 1 gets
     * the hub wording, and every other type gets the general wording.
     */
    public void showRemoveDialog(DeviceListWrapItem item) {
        if (item == null || item.getBaseDeviceEntity() == null) {
            return;
        }
        this.selectedItem = item;
        if (removeDialog != null && removeDialog.isShowing()) {
            removeDialog.dismiss();
        }
        removeDialog = new CustomAlertDialog.Builder(getHostContext()).setTitle(getString(R.string.remove_accessory_tips))
                .setContent(getString(item.getBaseDeviceEntity().getDevicetype() == 1 ? R.string.device_delete_hub_confirm_tips : R.string.device_delete_confirm_tips))
                .setContentGravity(Gravity.CENTER)
                .setLeftText(getString(R.string.cancel), view -> {
                    removeDialog.dismiss();
                }).setRightText(getString(R.string.remove_accessory), view -> {
                    removeDialog.dismiss();
                    // The delete uses the selectedItem field as it is at click time, not the item
                    // parameter.
                    deleteDevice(selectedItem);
                }).build();
        this.selectedItem = item;
        removeDialog.show();
    }


    /**
     * The checks run in this order: fast click, empty text, invalid characters, missing selected
     * item. A failed check shows an error and leaves the dialog open, so the user can correct the
     * name.
     */
    public ClearableEditDialog.OnRightClickListener renameCallback = new ClearableEditDialog.OnRightClickListener() {
        @Override
        public void onRightClick(String text) {
            if (FastClickHelper.isFastClick(DeviceListPageFragment.this)) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                onError2(-1, getString(R.string.name_can_not_null));
                return;
            }
            if (!DateUtils3.isValidName(text)) {
                onError2(-1, getString(R.string.accessory_dialog_limit_character));
                return;
            }
            if (selectedItem == null) {
                return;
            }
            renameDevice(text);
        }
    };

    /**
     * Unlike the left button, cancelling does not clear selectedItem; the next call to
     * showRenameDialog or showRemoveDialog overwrites it.
     */
    public DialogInterface.OnCancelListener renameCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            renameDialog.dismiss();
        }
    };

    public ClearableEditDialog.OnLeftClickListener renameDismissListener = new ClearableEditDialog.OnLeftClickListener() {
        @Override
        public void onLeftClick(String text) {
            renameDialog.dismiss();
            selectedItem = null;
        }
    };

    /**
     * Renames the device remotely and, on success, also renames it in the local device repository.
     * The UI work is posted to the main handler, so it runs on the main thread whatever thread the
     * callback uses.
     */
    private void renameDevice(final String name) {
        app.device.DeviceRepository.getInstance().renameDevice(selectedItem.getBaseDeviceEntity().getDid(), name, new ResultCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                // Reads selectedItem again when the response arrives. If the left button cleared
                // it in the meantime, the response is ignored and the dialog is left to that
                // button.
                final DeviceListWrapItem renamedItem = selectedItem;
                if (renamedItem == null) {
                    return;
                }

                // 本地重命名
                TextUtils.isEmpty(name);
                DeviceRepository.getInstance(getActivity()).updateDevice(renamedItem.getBaseDeviceEntity().getDid(), name);

                MainHandler.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The index is looked up inside the runnable because the list may have
                        // been rebound between the request and this post.
                        int position = items.indexOf(renamedItem);
                        renamedItem.setMainInfo(name);
                        adapter.notifyItemChanged(position);

                        if (renameDialog != null) {
                            renameDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String error) {
                // On failure the error is shown and the dialog is closed, so the user must reopen
                // it to retry.
                MainHandler.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onError2(code, error);
                        if (renameDialog != null) {
                            renameDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces any tip dialog that is still showing, so repeated refusals never stack dialogs.
     */
    private void showTipDialog(String message) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new CustomAlertDialog.Builder(getContext()).setTitle(message)
                .setOkText(getString(R.string.confirm), view -> {
                    tipDialog.dismiss();
                }).build();
        tipDialog.show();
    }

    /**
     * Always stops the refresh spinner. Only when edit mode is on and the fragment is attached
     * does it open the quit dialog and return true; in every other case it returns false.
     */
    @Override
    public boolean isChecked() {
        refreshLayout.setRefreshing(false);
        if (editMode && isAdded()) {
            showQuitDialog();
            return true;
        }
        return false;
    }


    /**
     * Called by the presenter when a load starts or ends. It always re-enables swiping, which ends
     * the block deleteDevice set. The title bar is reset only when loading has finished and the
     * network-unavailable flag is set.
     */
    @Override
    public void setLoading(boolean loading, boolean showNetworkNotAvailable) {
        refreshLayout.setRefreshing(loading);
        if (!loading && showNetworkNotAvailable) {
            titleBar.resetState();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            dismissLoading();
        }
        swipeEnabled = true;
    }

    /**
     * A sub-device list closes its host activity. Otherwise HOME mode opens search and MOVE mode
     * finishes; MANAGE never gets here because initViews attaches no listener for it.
     */
    @Override
    public void onLeftClick() {
        if (isSubDeviceList) {
            //子设备列表左侧返回出去
            getActivity().finish();
        } else {
            switch (launchMode) {
                case LAUNCH_MODE_HOME:
                    SearchActivity.start(getContext());
                    break;
                case LAUNCH_MODE_MOVE:
                    finishActivity();
                    break;
            }

        }
    }

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * In HOME mode the right icon adds a device, using the same empty-position check as adapter
     * tag 4. In MOVE mode it toggles edit mode, and the title bar's text button shown during
     * editing acts as cancel.
     */
    @Override
    public void onRightClick() {
        switch (launchMode) {
            case LAUNCH_MODE_HOME:
                if (TextUtils.isEmpty(PositionManager.getDefault().getCurrentPositionLiveData().getValue())) {
                    onError2(66, getString(R.string.create_default_home_hint));
                } else {
                    AddDeviceMainActivity.startHome(getActivity());
                }
                break;
            case LAUNCH_MODE_MOVE:
                if (editMode) {
                    exitEditMode();
                } else {
                    enterEditMode();
                }
                break;
        }
    }

    /**
     * Opens the filter dialog through ARouter with filter type 1, jump position 1 and the current
     * position id. The view model's add-icon flag is then set to false only when the adapter is in
     * state 4.
     */
    @Override
    public void onCenterTextClick(View v) {
        //弹出筛选
        FilterConditionDialogFragment dialogFragment = (FilterConditionDialogFragment)
                ARouter.getInstance().build("/filter/filter_dialog")
                        .withInt("filter_type", 1)
                        .withInt("jump_position", 1)
                        .withString("position_id", PositionManager.getDefault().getCurrentPositionLiveData().getValue())
                        .navigation();
        dialogFragment.show(getChildFragmentManager(), "DeviceListFilter");

        // 弹窗的时候，增加按钮显示隐藏
        viewModel.getShowAddIconLiveData().setValue(adapter.getStateCode() != 4);
    }

    /**
     * Called by the swipe callback. -1 is ignored. A row that opened is flagged open, and every
     * other row is collapsed so only one stays open.
     */
    @Override
    public void onSelectionChanged(int position, boolean isSelected) {
        // 重设其他items的展开状态
        if (position == -1) {
            return;
        }
        if (isSelected) {
            Object raw = items.get(position);
            if (raw instanceof DeviceListWrapItem) {
                ((DeviceListWrapItem) raw).setSwipeOpen(true);
            }
        }
        resetSwipeItems(position);
    }


    /**
     * Reverses enterEditMode. It clears every row's selected flag and the set, then redraws the
     * whole list so the selection marks disappear.
     */
    private void exitEditMode() {
        refreshLayout.setEnabled(true);
        editMode = false;
        titleBar.getIvRight().setVisibility(View.VISIBLE);
        titleBar.getTvRight().setVisibility(View.GONE);
        moveLayout.setVisibility(View.GONE);
        itemViewBinder.setSelectMode(editMode);
        for (Object o : items) {
            if (o instanceof DeviceListWrapItem) {
                ((DeviceListWrapItem) o).setSelected(false);
            }
        }
        selectedSet.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * When the timezone is shown, a missing home or an empty zone gives null text. Otherwise the
     * zone label is formatted into the current-timezone string.
     */
    private void updateTimezone() {
        if (!showTimezone) {
            titleBar.getmTvCenterBottom().setVisibility(View.GONE);
        } else {
            titleBar.getmTvCenterBottom().setVisibility(View.VISIBLE);
            String timezone = PositionManager.getDefault().getCurrentHome() == null ? null : PositionManager.getDefault().getCurrentHome().getTimeZone();
            titleBar.setTextCenterBottom(TextUtils.isEmpty(timezone) ? null
                    : String.format(getString(R.string.timezone_current), DateUtils3.getTimeZoneLabel(timezone)));
        }
    }

    /**
     * Choosing exit finishes the host activity and drops any pending selection.
     */
    private void showQuitDialog() {
        quitDialog = new CustomAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.common_modify_quit_tips))
                .setLeftText(getResources().getString(android.R.string.cancel), view -> {
                    quitDialog.dismiss();
                }).setRightText(getResources().getString(R.string.common_exit), view -> {
                    quitDialog.dismiss();
                    getActivity().finish();
                }).build();

        quitDialog.show();
    }

    /**
     * ivMove and tvMoveTip are found only in MOVE mode, so this must only be called from edit-mode
     * code.
     */
    private void setIconAlpha(float alpha) {
        ivMove.setAlpha(alpha);
        tvMoveTip.setAlpha(alpha);
    }

    /**
     * Pull-to-refresh is disabled so that a reload cannot replace items while rows are being
     * selected. The controls start dimmed because selectedSet is empty at this point.
     */
    private void enterEditMode() {
        refreshLayout.setEnabled(false);
        editMode = true;
        titleBar.getIvRight().setVisibility(View.GONE);
        titleBar.getTvRight().setVisibility(View.VISIBLE);
        moveLayout.setVisibility(View.VISIBLE);

        setIconAlpha(0.5f);
        itemViewBinder.setSelectMode(editMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the temporary title held in the view model, such as one set by a filter, and falls back
     * to the default device-list title. Nothing changes when there is no view model.
     */
    private void updateTitle() {
        if (viewModel != null) {
            if (TextUtils.isEmpty(viewModel.getDeviceTempTitle())) {
                titleBar.getTvCenter().setText(getString(R.string.device_list));
            } else {
                titleBar.getTvCenter().setText(viewModel.getDeviceTempTitle());
            }

        }
    }

    /**
     * Fast repeated clicks are dropped. The move button does nothing until at least one row is
     * selected.
     */
    @Override
    public void onClick(View v) {
        if (FastClickHelper.isFastClick(DeviceListPageFragment.this)) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.layout_move_device) {
            //移动选中的设备到房间
            if (selectedSet.size() > 0) {
                ((IPosition) ARouter.getInstance().build("/position/IPosition").navigation())
                        .changePosition("", PositionManager.getDefault().getCurrentHome().getHomeId(), roomEntity -> {
                            showLoading4(false);
                            presenter.showRooms(roomEntity);
                            exitEditMode();
                            return null;
                        });
            }
        } else if (vId == R.id.ll_search || vId == R.id.search_view) {
            // Search opens with the home wallpaper, the presenter's current filter key, type 1 and
            // the filtered room id, or "" when no room filter is set.
            String wallpaperUrl = PositionManager.getDefault().getWallpaperUrl();
            String roomPlaceHolder = "";
            if (viewModel != null && viewModel.getDeviceTempRoom() != null) {
                RoomSearchInfo room = viewModel.getDeviceTempRoom();
                roomPlaceHolder = room.getRoomId();
            }
            CommonSearchRootActivity.Companion.start(getHostContext(), wallpaperUrl, presenter.getFilterKey(),
                    1, roomPlaceHolder);
        }
    }

    /**
     * Scrolls the chosen row to a quarter of the screen height below the top. For example, on a
     * screen 2000 px tall the row lands 500 px down. The row is then redrawn.
     */
    @Override
    public void onItemSelected(int dataSetSelected, String title) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(dataSetSelected, DisplayUtils.getScreenHeight(getActivity()) / 4);
        adapter.notifyItemChanged(dataSetSelected);
    }

    /**
     * Many paths end here: pull-to-refresh, retry buttons, filter changes, online or offline
     * changes and service updates all reload through presenter.showProgress.
     */
    @Override
    public void onRefresh() {
        presenter.showProgress();
    }

    /**
     * Clears cached filters and the presenter's category and room filters, so the next session
     * starts unfiltered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutEvent(StatusFlag statusFlag) {
        if (viewModel != null) {
            viewModel.resetCache();
        }
        presenter.setFilterKey("");
        presenter.setTargetPositionId("");
    }

    /**
     * Any device-state change shows the spinner and reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListChangeEvent(DeviceStateHolder deviceStateHolder) {
        refreshLayout.setRefreshing(true);
        presenter.showProgress();
    }

    /**
     * Reloads only when the event carries a rooms entity; other position-info changes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionInfoChangeEvent(PositionInfoChangeEvent event) {
        if (event.getRoomsEntity() != null) {
            refreshLayout.setRefreshing(true);
            presenter.showProgress();
        }
    }

    /**
     * Besides the base error handling, it closes the loading dialog and stops the spinner, so no
     * error path leaves either showing.
     */
    @Override
    public void onError2(int code, String msg) {
        super.onError2(code, msg);
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Only the launch mode, position id, timezone flag and room name are stored; the sub-device
     * keys are not.
     */
    public static final DeviceListPageFragment newInstance(int launchMode, String positionId, boolean showTimezoneText, String roomName) {
        DeviceListPageFragment fragment = new DeviceListPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_POSITION_ID, positionId);
        bundle.putString(KEY_ROOM_NAME, roomName);
        bundle.putInt(KEY_LAUNCH_MODE, launchMode);
        bundle.putBoolean(KEY_IS_SHOW_TIMEZONE, showTimezoneText);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Removes earlier observers before observing again, so repeated visibility does not stack
     * them. Each emitted position runs onPositionChangeEvent with code 101 directly. Any
     * exception, including one from a missing injected service, is caught and printed.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        try {
            positionService.getCurrentPosition().removeObservers(this);
            positionService.getCurrentPosition().observe(this, positionId -> {
                onPositionChangeEvent(new ResultEvent(ResultEvent.CODE_101));
                Logs.d("current position changed-----");
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public DeviceListPresenter createPresenter() {
        return new DeviceListPresenter();
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the title from the view model, which another screen of the same activity may
        // have changed.
        updateTitle();
        // Swiping is allowed only when the position is ready, matching the ready checks on rename
        // and delete.
        swipeEnabled = PositionManager.getDefault().isPositionReady();
    }

    /**
     * Closes the loading dialog shown by the move flow and reloads through the presenter.
     */
    @Override
    public void onLoadRooms() {
        dismissLoading();
        presenter.showEmpty();
    }

    /**
     * The first data load is deferred until lazy init and does not run from onCreateView.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        resetViewCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK the intent is expected to hold the room; it then follows the same steps
        // as the in-app move callback in onClick.
        if (requestCode == REQUEST_CODE_ROOM && resultCode == Activity.RESULT_OK) {
            RoomsEntity roomEntity = data.getParcelableExtra("roomEntity");
            showLoading4(false);
            presenter.showRooms(roomEntity);
            exitEditMode();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that positionService is already set when the
        // base class and later callbacks run.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys fall back to HOME mode, the main list, no gateway and no timezone text.
            launchMode = getArguments().getInt(KEY_LAUNCH_MODE, LAUNCH_MODE_HOME);
            isSubDeviceList = getArguments().getBoolean(KEY_IS_SUB_DEVICE_LIST);
            gatewayId = getArguments().getString(KEY_GATEWAY_ID);
            showTimezone = getArguments().getBoolean(KEY_IS_SHOW_TIMEZONE);
        }
        if (getActivity() != null) {
            viewModel = ViewModelProviders.of(getActivity()).get(OtherViewModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_devices_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus only if registered, because onViewCreated registers
        // conditionally.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (swipeCallback != null) {
            swipeCallback = null;
        }
        if (itemTouchHelper != null) {
            itemTouchHelper = null;
        }
        // The presenter is released and the list cleared before the base destroy runs.
        if (presenter != null) {
            presenter.release();
        }
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }

    /**
     * Hands the full argument bundle to the presenter, then loads sub-devices for a gateway list;
     * otherwise it calls presenter.showEmpty.
     */
    public void resetViewCreated() {
        presenter.initData(getArguments());
        if (isSubDeviceList) {
            presenter.loadSubDevices(gatewayId);
        } else {
            presenter.showEmpty();
        }
    }

    /**
     * Must run after onCreate has set launchMode and isSubDeviceList. The title bar is configured
     * per mode, and then one adapter is built with three row types: String rows use the search
     * binder, ActionCell rows use the spacer binder, and device rows use itemViewBinder.
     */
    public void initViews(View view) {
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        int padding = getResources().getDimensionPixelOffset(R.dimen.px18);
        titleBar.getIvLeft().setScaleType(ImageView.ScaleType.CENTER_CROP);
        titleBar.getIvLeft().setPadding(padding, padding, padding, padding);
        titleBar.getIvLeft().setVisibility(View.GONE);
        titleBar.getmTvCenterBottom().setTextColor(getResources().getColor(R.color.black));
        titleBar.getmTvCenterBottom().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        TextView tvCenter = titleBar.getTvCenter();
        tvCenter.setMaxWidth(getResources().getDimensionPixelOffset(R.dimen.px177));
        tvCenter.setPadding(getResources().getDimensionPixelOffset(R.dimen.px10),
                getResources().getDimensionPixelOffset(R.dimen.px10),
                getResources().getDimensionPixelOffset(R.dimen.px10),
                getResources().getDimensionPixelOffset(R.dimen.px10));
        // A sub-device list gets a back button and no right icon. Its right listener is still
        // attached, but the hidden icon cannot be tapped.
        if (isSubDeviceList) {//子设备列表不允许修改
            titleBar.getIvLeft().setVisibility(View.VISIBLE);
            titleBar.setImageViewLeft(R.mipmap.nav_back);
            titleBar.setOnLeftClickListener(this);
            titleBar.getIvRight().setVisibility(View.GONE);
            tvCenter.setText(R.string.device_list);
            titleBar.setOnRightClickListener(this);

        } else {
            switch (launchMode) {
                case LAUNCH_MODE_HOME:
                    titleBar.getIvRight().setImageResource(R.drawable.home_add);

                    searchView = view.findViewById(R.id.search_view);
                    searchView.setOnClickListener(this);

                    // The add icon is shown only when the position is ready; onPositionChangeEvent
                    // and bindRoomList update it again later.
                    titleBar.getIvRight().setVisibility(PositionManager.getDefault().isPositionReady() ? View.VISIBLE : View.GONE);
                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.homepage_filter_arrow_down_gray, null);
                    tvCenter.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.px8));
                    tvCenter.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                    titleBar.setOnRightClickListener(this);
                    titleBar.setOnCenterTextClickListener(this);
                    break;
                case LAUNCH_MODE_MOVE:
                    // Only MOVE mode finds these views. In every other mode they stay null, which
                    // is why edit mode is only reachable from MOVE.
                    moveLayout = view.findViewById(R.id.layout_move_device);
                    ivMove = view.findViewById(R.id.iv_move);
                    tvMoveTip = view.findViewById(R.id.tv_move_tip);
                    moveLayout.setOnClickListener(this);

                    titleBar.getIvLeft().setVisibility(View.VISIBLE);
                    // The later calls in this case win: the right icon ends up INVISIBLE and the
                    // cancel text GONE, whatever isPositionReady returned.
                    titleBar.getIvRight().setImageResource(R.mipmap.nav_move);
                    titleBar.getIvRight().setVisibility(PositionManager.getDefault().isPositionReady() ? View.VISIBLE : View.GONE);
                    titleBar.getIvLeft().setImageResource(R.mipmap.nav_back);
                    titleBar.setTextCenter(getString(R.string.home_setting_device_manage_title));
                    titleBar.getIvRight().setImageResource(R.mipmap.nav_move);
                    titleBar.getIvRight().setVisibility(View.INVISIBLE);
                    titleBar.getTvRight().setText(getString(R.string.cancel));
                    titleBar.getTvRight().setVisibility(View.GONE);
                    titleBar.setOnRightClickListener(this);
                    titleBar.setOnLeftClickListener(this);

                    break;
                // MANAGE mode shows a back icon and a title but attaches no click listeners.
                case LAUNCH_MODE_MANAGE:
                    titleBar.getIvLeft().setVisibility(View.VISIBLE);
                    titleBar.getIvLeft().setImageResource(R.mipmap.nav_back);
                    titleBar.setTextCenter(getString(R.string.home_setting_device_manage_title));
                    titleBar.getIvRight().setVisibility(View.GONE);
                    break;
            }
        }

        recyclerView = view.findViewById(R.id.rv_device_list);
        refreshLayout = view.findViewById(com.evririo.aqarahome.R.id.swiperefresh_layout);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new StickyHeadersLinearLayoutManager<>(getActivity());

        adapter = new BaseMultiTypeAdapter(true);
        adapter.setStickyHeaderBackground(R.color.white);
        adapter.setItems(items);

        adapter.register(String.class, new SearchViewBinder(DeviceListPageFragment.this));
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());

        itemViewBinder = new DeviceListWrapItemViewBinder(itemClickListener, itemEventListener);
        adapter.register(DeviceListWrapItem.class, itemViewBinder);

        recyclerView.setAdapter(adapter);
        // The swipe reveal width is the px156 dimension. The helper consults canSelect and
        // onSelectionChanged on this fragment.
        swipeCallback = new SwipeItemTouchCallback(this, getResources().getDimensionPixelOffset(R.dimen.px156));
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // Only the main list gets the scroll handling for collapse, load-more and the title
        // shadow.
        if (!isSubDeviceList) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public int totalDy = 0;
                public final int shadowThreshold = getResources().getDimensionPixelSize(R.dimen.px42);

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // 滑动时收起展开的item
                    resetSwipeItems(-1);

                    if (refreshLayout.isRefreshing()) {
                        return;
                    }
                    //判断状态  判断当前最后可见item position和最后item position
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && recyclerView.getChildAt(recyclerView.getChildCount() - 2) != null) {
                        if (recyclerView.getLayoutManager().getPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 2)) == recyclerView.getLayoutManager().getItemCount() - 1) {
                            if (FastClickHelper.isFastClick(DeviceListPageFragment.this)) {
                                return;
                            }
                            presenter.onRefreshComplete();
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // totalDy adds up vertical scroll from the moment the listener was attached.
                    // For a 60 px threshold, scrolling 40 and then 30 gives 70 and shows the
                    // shadow line; scrolling back below 60 hides it.
                    totalDy += dy;
                    titleBar.setmShowShadowLine(totalDy > shadowThreshold);
                }
            });
        }

        // Without a view model there is nothing to observe, so the filter observer is not set up.
        if (viewModel == null) {
            return;
        }
        viewModel.getFilterDevicesLiveData().observe(getLifecycleOwner(), new Observer<Integer>() {

            @Override
            public void onChanged(@Nullable Integer integer) {
                // A value of 1 means the filter selection should be applied. Category and room are
                // copied from the view model into the presenter, with "" meaning no filter, and
                // then the title and list are refreshed.
                if (integer == 1) {
                    if (viewModel.getDeviceTempType() != null) {
                        Logger.d("current Category:" + viewModel.getDeviceTempType().getCategoryValue());
                        presenter.setFilterKey(viewModel.getDeviceTempType().getCategoryValue());
                    } else {
                        presenter.setFilterKey("");
                    }
                    if (viewModel.getDeviceTempRoom() != null) {
                        Logger.d("current Category:" + viewModel.getDeviceTempRoom().getRoomId());
                        presenter.setTargetPositionId(viewModel.getDeviceTempRoom().getRoomId());
                    } else {
                        presenter.setTargetPositionId("");
                    }
                    updateTitle();
                    onRefresh();
                    Logger.d("load category and roomid");
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is guarded because the view can be created again while the fragment
        // instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Devices posted on the "showDeviceDetail" channel are opened as if tapped, without the
        // fast-click check or edit-mode handling.
        LiveEventBus
                .get("showDeviceDetail")
                .observe(this, object -> {
                    if (object instanceof DeviceListWrapItem) {
                        DeviceListWrapItem item = (DeviceListWrapItem) object;
                        handleItemClick(item);
                    }
                });
    }

    /**
     * Fills the field with the current device name. selectedItem is set before show, so the
     * confirm handler acts on this item.
     */
    private void showRenameDialog(DeviceListWrapItem item) {
        renameDialog = new ClearableEditDialog.ClearableEditBuilder(getHostContext())
                .setTitle(getString(R.string.rename))
                .setText(item.getBaseDeviceEntity().getDeviceName())
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build();
        selectedItem = item;
        renameDialog.setRightClickListener(renameCallback);
        renameDialog.setOnCancelListener(renameCancelListener);
        renameDialog.setLeftClickListener(renameDismissListener);
        renameDialog.show();
    }

    @Override
    public void onServerError(int code, String msg) {
        super.onServerError(code, msg);
        // Returns early when the view does not exist yet.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        EventBus.getDefault().post(new EmptyStateEvent(false, true));
        // The list counts as empty when it has no rows or begins with an EmptyState placeholder.
        // Only then is the full error view shown, with retry handled by adapterClickListener, and
        // the add icon kept for the main list.
        boolean isListEmpty = items.isEmpty() || items.get(0) instanceof EmptyState;
        if (isListEmpty) {
            titleBar.resetState();
            adapter.showErrorView(getContext(), code, adapterClickListener);
            if(!isSubDeviceList) {
                titleBar.setImageViewRightVisible(true);
            }
        } else {
            // With data already on screen the rows are kept. Code 20 shows a retry link in the
            // title bar; any other code is reported through onError2.
            if (code == 20) {
                titleBar.showUnderlinedRetry(getString(R.string.network_error_please), getString(R.string.try_again), () -> {
                    titleBar.showLoadingState();
                    onRefresh();
                });
            } else {
                this.onError2(code, msg);
            }
        }
    }

    @Override
    public Application getHostApplication() {
        return getActivity().getApplication();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the new-device badge and its stored preference first. The checks then run in order
     * and the first match wins: lock, camera without a ready position (toast only), plugin device,
     * device supported by the cast helper for "control", virtual device, and finally
     * openDevicePage.
     */
    private void handleItemClick(DeviceListWrapItem item) {
        int position = items.indexOf(item);
        if (item != null && item.isNewDevices()) {
            item.setNewDevices(false);
            // The preference is stored under the device id with the "new_devices" key.
            PrefsUtils.removePref(AppContextHolder.getContext(), item.getBaseDeviceEntity().getDid(), "new_devices");
            if (position >= 0 && position < items.size()) {
                adapter.notifyItemChanged(position);
            }
        }
        if (LockDeviceHelper.INSTANCE.isLockDevice(item.getBaseDeviceEntity().getModel())) {
            LockDeviceHelper.INSTANCE.doJump(getActivity(), item.getBaseDeviceEntity(), false);
        } else if (DeviceModelUtils.isCameraModel(item.getBaseDeviceEntity().getModel()) && !PositionManager.getDefault().isPositionReady()) {
            ToastUtils.showToast(getString(R.string.camera_not_share_tips));
        } else if (RnConfigManager.getInstance().isRnDevice(item.getBaseDeviceEntity().getModel())) {
            Intent intent = new Intent(getActivity(), CommonGuideRNActivity.class);
            DeviceEntity deviceEntity = new DeviceEntity(item.getBaseDeviceEntity().getDid(),
                    item.getBaseDeviceEntity().getDeviceName(),
                    item.getBaseDeviceEntity().getModel());
            RnLoadManager.getInstance().load(deviceEntity, getActivity(), intent, null, null);
        } else if (CastHelper.isNoModelSupported(item.getBaseDeviceEntity().getModel(), "control") && !item.getBaseDeviceEntity().getModel().equals("lumi.controller.a4acn1")) {
            if (getActivity() == null) return;
            DeviceMainActivity.launcher.start(getActivity(), item.getBaseDeviceEntity());
        } else {
            if (item.getBaseDeviceEntity() instanceof VirtualDeviceEntity) {
                VirtualDeviceSettingPage.start(getActivity(), (VirtualDeviceEntity) item.getBaseDeviceEntity());
            } else {
                openDevicePage(item);
            }
        }

    }

    /**
     * 修改设备名字通知
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeDeviceNameEvent(ChangeDeviceNameEvent event) {
        // The position in the event is only a hint. If it is -1, out of range, not a device row or
        // a different device id, the row is searched by id. For example, a hint of 3 after a row
        // was inserted above finds the device at 4.
        if (event == null) return;
        int position = event.getPosition();
        if (position == -1
                || position >= items.size()
                || !(items.get(position) instanceof DeviceListWrapItem)
                || !((DeviceListWrapItem) items.get(position)).getBaseDeviceEntity().getDid().equals(event.getDid())) {
            //防止列表有所变化 不同步
            position = findPositionByDid(event.getDid());
        }
        if (position == -1) {
            return;
        }

        ((DeviceListWrapItem) items.get(position)).setMainInfo(event.getName());
        BaseDeviceEntity baseDeviceEntity = ((DeviceListWrapItem) items.get(position)).getBaseDeviceEntity();
        // The in-memory entity is renamed now, and saving it to the repository runs on the io
        // scheduler, tied to the fragment lifecycle and skipped when detached.
        baseDeviceEntity.setDeviceName(event.getName());
        io.reactivex.Single.just(baseDeviceEntity)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(entity -> {
                    if (null != getActivity()) {
                        DeviceRepository.getInstance(getActivity()).saveDevice(entity);
                    }
                });

        adapter.notifyItemChanged(position);
    }


    /**
     * Scans the rows in order and returns the first device row with a matching id, or -1 for an
     * empty id or no match.
     */
    private int findPositionByDid(String did) {
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i) instanceof DeviceListWrapItem)) {
                continue;
            }
            DeviceListWrapItem item = (DeviceListWrapItem) items.get(i);
            if (item.getBaseDeviceEntity().getDid().equals(did)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * memory marks data served from cache. A cached bind while the adapter is in state 9 offers a
     * retry in the title bar.
     */
    @Override
    public void bindRoomList(Items items_, boolean memory) {
        if (memory) {
            if (adapter.getStateCode() == 9) {
                titleBar.showUnderlinedRetry(getString(R.string.network_error_please), getString(R.string.try_again), () -> {
                    titleBar.showLoadingState();
                    onRefresh();
                });
            }
        }
        if (titleBar.getStateType() == 16) {
            titleBar.resetState();
        }
        refreshLayout.setRefreshing(false);
        // 记录滑动位移
        int _scrollY = recyclerView.getScrollY() > 0 ? recyclerView.getScrollY() : 0;
        // Non-empty data replaces the rows, hides the search view and announces a non-empty state.
        // Empty fresh data clears the list and shows the empty view, which has an add button in
        // HOME mode and plain text otherwise. Empty cached data changes nothing, so the rows
        // already shown stay.
        if (!items_.isEmpty()) {
            // 从非空状态调用bind隐藏search
            if (null != searchView) {
                searchView.setVisibility(View.GONE);
            }
            items.clear();
            items.addAll(items_);
            // The add icon is shown only for the main list, outside edit mode, when the position
            // is ready.
            if (!isSubDeviceList && !editMode && PositionManager.getDefault().isPositionReady()) {
                titleBar.setImageViewRightVisible(true);
            }
            adapter.notifyDataSetChanged();
            recyclerView.scrollBy(0, _scrollY);//保持滑动位置
            EventBus.getDefault().post(new EmptyStateEvent(false, false));
        } else if (!memory) {
            items.clear();
            titleBar.getShadowLine().setVisibility(View.INVISIBLE);
            titleBar.setImageViewRightVisible(false);
            if (launchMode == LAUNCH_MODE_HOME) {
                adapter.showEmptyView(getActivity(), 4, adapterClickListener);
                if (null != searchView) {
                    searchView.setVisibility(View.VISIBLE);
                }
            } else {
                adapter.showEmptyView(getString(R.string.has_not_add_device), null, null);
            }
            EventBus.getDefault().post(new EmptyStateEvent(true, false));
        }
    }

    /**
     * Only device rows can swipe, and only while swipeEnabled is true, so headers, search and
     * spacer rows never open.
     */
    @Override
    public boolean canSelect(@org.jetbrains.annotations.Nullable RecyclerView.ViewHolder viewHolder, int position) {
        return viewHolder instanceof DeviceListWrapItemViewBinder.ViewHolder && swipeEnabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChangeEvent(DevicePropChangeEvent propEvent) {
        // Ignored in edit mode or when the attribute is empty. "device_i_am" always triggers the
        // presenter call; the listed status attributes trigger it only outside HOME mode. For
        // example, "plug_status" in MOVE mode calls showError with the subject id, while in HOME
        // mode nothing is called.
        if (editMode) {
            return;
        }
        if (TextUtils.isEmpty(propEvent.getAttr())) return;
        boolean needRefresh = false;
        switch (propEvent.getAttr()) {
            case "device_i_am":
                needRefresh = true;
                break;
            case "button_press":
            case "plug_status":
            case "curtain_status":
            case "power_status":
            case "power_status_0":
            case "power_status_1":
            case "power_status_2":
            case "ctrl_ch0_status":
            case "ctrl_ch1_status":
            case "press_button":
                //上述属性变化，刷新属性
                if (launchMode != LAUNCH_MODE_HOME) {
                    needRefresh = true;
                }
                break;
            default:
                break;
        }
        final String subjectId = propEvent.getSubjectId();
        if (!TextUtils.isEmpty(subjectId) && needRefresh) {
            presenter.showError(subjectId);
        }
    }

    /**
     * Reloads the whole list, because a device going online or offline can change any row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOnlineOfflineEvent(DeviceOnlineOfflineEvent event) {
        // 有设备上线/下线了，需要重新拉取设备列表，刷新UI。
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPowerStatusChanged(StringPair stringPair) {
        // The pair holds a device id first and an attribute second. Every row with that id is
        // redrawn, even for attributes other than the two low-power ones.
        if (TextUtils.isEmpty(stringPair.getFirst())) return;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof DeviceListWrapItem) {
                DeviceListWrapItem wrapItem = (DeviceListWrapItem) items.get(i);
                if (wrapItem.getBaseDeviceEntity().getDid().equals(stringPair.getFirst())) {
                    String attr = stringPair.getSecond();
                    switch (attr) {
                        case "dev_low_power":
                            wrapItem.setLowPower(true);
                            break;
                        case "dev_low_power_recover":
                            wrapItem.setLowPower(false);
                            break;
                        default:
                            break;
                    }
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * EventBus delivers every posted ResultEvent to this method and to onPositionChangeEvent, so
     * this empty handler does not affect the one below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionNotExistEvent(ResultEvent event) {
    }

    /**
     * Called both by EventBus and directly from onSupportVisible with code 101. Code 108, posted
     * after a delete, keeps the view-model cache. The add icon is hidden in state 4 and otherwise
     * follows whether the position is ready. Codes 101 and 103 dismiss the progress only when a
     * current position id exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionChangeEvent(ResultEvent event) {
        if (viewModel != null && event.getCode() != 108) {
            viewModel.resetCache();
        }
        updateTitle();
        if (adapter.getStateCode() != 4) {
            // 有家庭情下显示加号
            titleBar.getIvRight().setVisibility(PositionManager.getDefault().isPositionReady() ? View.VISIBLE : View.GONE);
        } else {
            titleBar.getIvRight().setVisibility(View.GONE);
        }
        if (event.getCode() == 101 || event.getCode() == 103) {
            if (!TextUtils.isEmpty(PositionManager.getDefault().getCurrentPositionLiveData().getValue())) {
                presenter.dismissProgress();
            }
        }
    }


    /**
     * Checks the model-specific screens first, using substring matches so any model containing a
     * listed fragment matches. A null model skips them. After that, sensors and remotes open
     * settings only when the position is ready, and everything else opens the generic device page.
     */
    private void openDevicePage(DeviceListWrapItem item) {
        int position = items.indexOf(item);
        String model = item.getBaseDeviceEntity().getModel();
        if (model != null) {
            // Air-conditioning models that contain this fragment are left out of this branch and
            // go on to the later checks.
            if (model.contains("lumi.rallator") && !DeviceModelUtils.isAirconditionModel(model)) {
                RallaTorControlMainActivity.start(getActivity(),
                        item.getBaseDeviceEntity().getDid(),
                        item.getBaseDeviceEntity().getDeviceName(),
                        item.getBaseDeviceEntity().getModel(),
                        item.getSubDeviceCount(), position);
                return;
            }
            if (model.contains("lumi.ctrl_hvac")
                    || model.contains("lumi.airrtc.tcpco2ecn01")
                    || model.contains("lumi.airrtc.tcpecn01")
                    || model.contains("lumi.airrtc.tcpecn02")) {
                HvacControlActivity.start(getActivity(),
                        item.getBaseDeviceEntity().getDid(),
                        item.getBaseDeviceEntity().getDeviceName(),
                        item.getBaseDeviceEntity().getModel());
                return;
            }
            if (DeviceModelUtils.isVrvModel(model)) {
                RoomAirCtrlListActivity.startForDevice(getActivity(),
                        item.getBaseDeviceEntity().getDid(),
                        item.getBaseDeviceEntity().getModel(),
                        item.getBaseDeviceEntity().getDeviceName());
                return;
            }
            if (DeviceModels.isVirtualIrModel(model)) {
                MeldaDorCtrlActivity.startWithDevice(getActivity(),
                        item.getBaseDeviceEntity().getDid(),
                        item.getBaseDeviceEntity().getModel(),
                        item.getBaseDeviceEntity().getDeviceName(),
                        item.getBaseDeviceEntity().getType());
                return;
            }
        }
        // When the position is not ready, tapping a sensor or remote does nothing at all.
        if (CastHelper.isSensorOrRemoteModel(item.getBaseDeviceEntity().getModel())) {
            if (!PositionManager.getDefault().isPositionReady()) {
                return;
            }
            SettingPageActivity.startWithIndex(getActivity(), item.getBaseDeviceEntity().getDid(),
                    item.getBaseDeviceEntity().getDeviceName(),
                    item.getBaseDeviceEntity().getModel(),
                    item.getSubDeviceCount(), position);
        } else {
            DeviceActivity.startWithDevice(getActivity(),
                    item.getBaseDeviceEntity());
        }
    }


    /**
     * These three room callbacks of the contract do nothing in this list.
     */
    @Override
    public void onAddRoom(String roomName) {
    }

    @Override
    public void onDeleteRoom(String roomId) {
    }

    @Override
    public void onSearch(String txt) {
    }

    /**
     * Returns the fragment itself, so the filter observer registered in initViews follows the
     * fragment's lifecycle rather than the view's.
     */
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public Fragment getHostFragment() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceAttrSubscribeEvent(AttrHolder holder) {
        // Ignored in HOME mode and in edit mode. Only the two listed attributes cause the
        // presenter call for their subject id.
        if (launchMode == LAUNCH_MODE_HOME || editMode) return;
        boolean needRefresh = false;
        switch (holder.attr.getAttr()) {
            case "corridor_light_status":
            case "cube_status":
                needRefresh=true;
                break;
            default:
                break;
        }
        final String subjectId = holder.attr.getSubjectId();
        if (!TextUtils.isEmpty(subjectId) && needRefresh) {
            presenter.showError(subjectId);
        }
    }

    /**
     * A services update shows the spinner and reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateServices(ServicesUpdateEvent event) {
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

}
