/*
 * Shows the home page's service blocks for the current position in a three-column grid and routes
 * taps on them to detail panels, editors, alarm dialogs and offline diagnostics. The presenter
 * loads the data and calls back into onBlocksLoaded, onResumeView or onServerError, which rebuild
 * the shared dataList or swap the grid for a no-data view. EventBus handlers patch single rows in
 * place or call refreshServices for a full reload. Edit mode inserts a wallpaper header and
 * placeholder entries, allows dragging, and on finish hands the on-screen order to the presenter.
 * initViews must run in onCreateView before onViewCreated registers for events and loads, because
 * every handler touches the adapter, lists and title bar that initViews creates.
 */
package com.evririo.aqara.service.mainpage.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.adapter.NoDataView;
import com.evririo.aqara.common.ui.dialog.HomeAlarmGuideDialogFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.device.devicepage.listpage.VirtualDeviceSettingPage;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.VirtualDeviceEntity;
import com.evririo.aqara.device.settingpage.view.homepagesetting.DeviceHomePageSettingAcitivty;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.ifttt.homealert.HomeAlertActivity;
import com.evririo.aqara.ifttt.homealert.HomeAlertViewModel;
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity;
import com.evririo.aqara.ifttt.homealert.entity.LinkageInfoEntity;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmDialog;
import com.evririo.aqara.main.DeviceDiagnosticActivity;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.position.PositionChooseDialogFragment;
import com.evririo.aqara.position.positionsetting.WallpaperSettingActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.service.mainpage.view.viewbinder.BlockCtrlDetailWrapEntityViewBinder;
import com.evririo.aqara.service.mainpage.view.viewbinder.InfoViewBlockListViewBinder;
import com.evririo.aqara.service.servicefilterpage.ServiceFilterPageActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.log.Logger;
import app.core.common.base.context.AppContext;
import app.core.common.base.mvp.BasePresenter2;
import app.model3.IntState;
import app.module.core.base.event.ServicesUpdateEvent;
import app.net.error.ApiException2;
import app.net.error.RxSchedulers;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.PrefsUtils;
import app.net.scene.ApiResult;
import app.device.DeviceRepository;
import app.camera.util.CameraLocalStoreUtil;
import app.bluetooth.gateway.model.BlockDetailHolder;
import app.bluetooth.gateway.model.DeviceStateHolder;
import app.bluetooth.gateway.model.StringPair;
import app.device.common.DeviceResourceHelper;
import app.mainpage.diagnostic.Checkable;
import com.evririo.aqara.main.DeviceDiagnosticDialog;
import app.mainpage.diagnostic.DiagnosticDialogBuilder;
import app.core.client.ifttt.IftttRepository;
import app.module.core.ifttt.event.AutomationChangeEvent;
import app.ifttt.setting.state.StateCodeBean;
import app.ifttt.setting.state.SettingBean;
import app.ifttt.scenemodel.SceneItemModel;
import app.home.ui.PositionManager;
import app.home.ui.ResultEvent;
import app.home.ui.TextPair;
import app.lang.ProjectUtil;
import app.push.PushStatus;
import app.service.block.BlockDetailContract;
import app.service.block.ServiceBlockPresenter;
import app.blockstate.BlockStateHelper;
import app.block.mapper.ServiceControlCallback;
import app.block.mapper.TitleItem;
import app.block.mapper.WallpaperItem;
import app.service.mainpage.card.binder.ServiceTitleBinder;
import app.service.mainpage.card.binder.WallpaperBinder;
import app.service.blockpicker.BlockSelection;
import model.AttrHolder;
import app.module.core.service.event.EmptyStateEvent;
import model.FlagHolder;
import model.TargetEntry;
import model.TextValue;
import app.ui.dialog.CustomAlertDialog;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view through BlockDetailContract, as a Checkable whose isChecked the
 * host can query, and as listener for all four title-bar click targets. The presenter is built by
 * createPresenter and stored by the base class.
 */
public class ServiceControlFragment extends BaseFragment<ServiceBlockPresenter> implements BlockDetailContract.BlockDetailPresenter, Checkable,
        TitleBar.OnRightClickListener, TitleBar.OnCenterTextClickListener, TitleBar.OnLeftClickListener, TitleBar.OnSecondRightClickListener {
    public static final String TAG = "ServiceControlFragment";
    public View layoutContainer;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Full-width heading rows placed above the info section and the control section; both are
     * built once in initViews.
     */
    public TitleItem infoTitleItem;
    public TitleItem controlTitleItem;
    /**
     * Single row model holding the info blocks; its blocks list is cleared and refilled on every
     * load, and edit mode puts a placeholder at its front.
     */
    public InfoViewBlockListViewBinder.BlockListModel infoBlockList;
    public TextView centerTitleText;
    public View whiteBgView;
    public NoDataView noDataView;
    public Toast toast;
    public BaseMultiTypeAdapter adapter;
    /**
     * Holds the outer offline-status query. subscribeOfflineInfo disposes it before starting a new
     * one, so only the latest tapped block can update the dialog.
     */
    public Disposable refreshDisposable;
    /**
     * Holds the inner offline-status query started from the outer one's result; it is disposed
     * together with refreshDisposable.
     */
    public Disposable offlineDisposable;
    public ServiceAlarmDialog confirmAlarmDialog;
    public View infoLogSmallPanel;
    /**
     * True between enterEditMode and onEditMode or resetViewCreated; click listeners, title bar
     * layout and reload checks all branch on it.
     */
    public boolean editMode;
    public View headerView;
    public TextView headerTitle;
    public ServiceControlSmallPanelView smallPanelView;
    public GridLayoutManager gridLayoutManager;
    public CustomAlertDialog lockTipsDialog;
    public HomeAlertViewModel homeAlertViewModel;
    public DeviceDiagnosticDialog offlineDialog;
    public ServiceAlarmDialog alarmDialog;
    public CustomAlertDialog tipsDialog;
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    /**
     * The adapter is given this same instance in initViews, so every change here must be followed
     * by a matching notify call. Normal layout: info title, info model, control title, then
     * control blocks or one placeholder.
     */
    public Items dataList = new Items();
    /**
     * One shared header instance; enterEditMode puts it at index 0 and onEditMode removes it only
     * when it is still there.
     */
    public WallpaperItem editHeader = new WallpaperItem();
    /**
     * Info-section block list, handed to the info model's constructor in initViews; onServerError
     * reads its size to decide whether content is on screen.
     */
    public List<BlockDetailWrapEntity> blockEntities = new ArrayList<>();
    /**
     * Control-section blocks from the last load or block-picker result; confirmAlarm searches it
     * for non-read-only blocks.
     */
    public List<BlockDetailWrapEntity> editedEntities = new ArrayList<>();
    /**
     * Set whenever the empty or no-network view is shown, so onBlocksLoaded can ignore an empty
     * type-3 result and keep that view on screen.
     */
    public boolean native_noDataShown = false;
    /**
     * Records which look updateTitleBarForMode last applied; read back through isTitleEditing.
     */
    public boolean native_titleEditMode = false;
    /**
     * Non-null only while the quit-edit prompt exists; showQuitEditDialog returns early when it is
     * set so a second prompt is never stacked.
     */
    public CustomAlertDialog quitDialog = null;
    /**
     * Marks edits not covered by the info model's own order check, such as deleted blocks or a
     * picker result; hasEditChanges combines both.
     */
    public boolean hasChanges = false;

    /**
     * Handles the button on the no-network view. What it does depends on the state the view is
     * showing: state 1 asks the presenter to reload, state 3 behaves like the title bar's right
     * button, and any other state only records the click.
     */
    public View.OnClickListener noDataClickListener = v -> {
        // A repeated tap inside the fast-click window is recorded but otherwise ignored.
        if (FastClickHelper.isFastClick(ServiceControlFragment.this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int currentType = noDataView.getType().getState();

        switch (currentType) {
            case 1:
                ((ServiceBlockPresenter) getPresenter(ServiceControlFragment.this)).showEmptyState();
                // A holder with a null device is ignored by deviceConnectChangeEvent, so this
                // broadcast does not make this fragment reload a second time.
                DeviceStateHolder stateHolder = new DeviceStateHolder(null, false);
                EventBus.getDefault().post(stateHolder);
                break;
            case 3:
                onRightClick();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * Pull-to-refresh. With no current position there is nothing to load, so it reports an error
     * through onError2, which also stops the spinner; otherwise it passes the position value to
     * the presenter.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = () -> {
        String currentHomeId = PositionManager.getDefault().getCurrentPositionValue();
        if (TextUtils.isEmpty(currentHomeId))
            onError2(-1, getString(R.string.position_not_exist));
        else {
            presenter.showToast(PositionManager.getDefault().getCurrentPositionValue());
            presenter.showContent();
        }
    };

    public View.OnClickListener wallpaperClickListener = v -> {
        // Reads the wallpaper URL that updateBackground stores under "url" in "share_data", with
        // an empty string when none has been saved.
        String wallpaperUrl = (String) PrefsUtils.getPref(getActivity(), "url", "", "share_data");
        WallpaperSettingActivity.start(getContext(), PositionManager.getDefault().getCurrentPositionValue(), wallpaperUrl);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * Tap on a block inside the info row. The checks run in a fixed order: fast-click guard, tag
     * type, placeholder, edit mode, then alarm confirmation before offline before control panel. A
     * block that needs confirming therefore opens the confirm dialog even when it is also offline.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (FastClickHelper.isFastClick(ServiceControlFragment.this)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!(v.getTag() instanceof BlockDetailWrapEntity)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            BlockDetailWrapEntity wrapEntity = (BlockDetailWrapEntity) v.getTag();
            if (wrapEntity.isFake()) {
                // The filter page type is 2 when the home count is exactly 3 and 0 for any other
                // count, for example 0 with two homes.
                int type = PositionManager.getDefault().getHomeCount() == 3 ? 2 : 0;
                // Only real info blocks are passed on; placeholder entries are left out by
                // getInfoDeviceEntities.
                ArrayList<BlockDetailEntity> temp = getInfoDeviceEntities();
                ServiceFilterPageActivity.start(ServiceControlFragment.this.getActivity(), temp, PositionManager.getDefault().getCurrentPositionValue(), type);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (isEditMode(ServiceControlFragment.this)) {
                // In edit mode a tap opens the block's settings page and never its control panel.
                if (wrapEntity.getBlockDetailEntity() != null) {
                    DeviceHomePageSettingAcitivty.startWithBlock(ServiceControlFragment.this.getActivity(), wrapEntity.getBlockDetailEntity().getSubjectId(), wrapEntity.getBlockDetailEntity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if ("1".equals(wrapEntity.getAlarmConfirmState())) {
                showAlarmConfirm(ServiceControlFragment.this, wrapEntity);
            } else if (!wrapEntity.isOnLine()) {
                watchOfflineStatus(ServiceControlFragment.this, wrapEntity);
            } else if (wrapEntity.isShowControlPanel()) {
                ((MainActivity) ServiceControlFragment.this.getActivity()).showBlockDetail(wrapEntity);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Long press on a block inside the info row. It asks the activity for its copy dialog, then
     * opens an editor chosen by service type. The numbers in filterType only pick a branch of the
     * second switch below.
     */
    public View.OnLongClickListener itemLongClickListener = v -> {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showCopyDialog();
        }
        BlockDetailWrapEntity wrapEntity = (BlockDetailWrapEntity) v.getTag();
        BlockDetailEntity entity = wrapEntity.getBlockDetailEntity();
        int filterType = -1;
        // A block without detail data cannot be edited, so an "unsupported" error is shown and the
        // press is still consumed.
        if (entity == null) {
            onError2(-1, getString(R.string.unsupport_yet));
            return true;
        }
        if ("1".equals(wrapEntity.getAlarmConfirmState())) {
            this.showAlarmConfirmDialog(wrapEntity);
            return true;
        }
        // Editors need a position, so nothing opens until the position is ready.
        if (!PositionManager.getDefault().isPositionReady()) {
            return true;
        }
        switch (wrapEntity.getBlockDetailEntity().getServiceType()) {
            // Mapping used only here: S_ALARM to 2, S_IFTTT to 3, S_SCENE to 1, S_SENSOR_OCCUPANCY
            // to 0; every other type keeps -1 and reaches the settings page.
            case "S_ALARM":
                filterType = 2;
                break;
            case "S_IFTTT":
                filterType = 3;
                break;
            case "S_SCENE":
                filterType = 1;
                break;
            case "S_SENSOR_OCCUPANCY":
                filterType = 0;
                break;
            default:

                break;
        }
        switch (filterType) {
            case 0:
                // Occupancy sensors are virtual devices, so only their id and name are copied into
                // a new entity for the virtual device settings page.
                VirtualDeviceEntity device = new VirtualDeviceEntity();
                device.setDid(wrapEntity.getBlockDetailEntity().getSubjectId());
                device.setDeviceName(wrapEntity.getBlockDetailEntity().getName());
                VirtualDeviceSettingPage.start(getActivity(), device);
                break;

            // Alarm and automation blocks share one editor, addressed by the block's subject id.
            case 2:
            case 3:
                BlockDetailEntity tempEntity = wrapEntity.getBlockDetailEntity();
                AutomationEditPage.startEditLinkage(getActivity(), tempEntity.getSubjectId(), tempEntity.getName());
                break;
            case 1:
                BlockDetailEntity sceneEntity = wrapEntity.getBlockDetailEntity();
                // Scenes are opened by subject id, name and icon, with an empty string as the last
                // argument; childLongClickListener passes the current position value in that slot.
                SceneEditActivity.startEdit(getActivity(), sceneEntity.getSubjectId(), sceneEntity.getName(), sceneEntity.getIconId(), "");
                break;
            default:
                if (!PositionManager.getDefault().isPositionReady()) {
                    return true;
                }
                DeviceHomePageSettingAcitivty.startWithBlock(getActivity(), wrapEntity.getBlockDetailEntity().getSubjectId(), wrapEntity.getBlockDetailEntity());
        }
        return true;
    };

    //子项点击事件：删除，添加
    public View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (FastClickHelper.isFastClick(ServiceControlFragment.this)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!(v.getTag() instanceof BlockDetailWrapEntity)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (v.getId() == R.id.iv_delete) {
                if (!(v.getTag() instanceof BlockDetailWrapEntity)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // indexOf finds the row by equals; a block that is no longer in the list gives -1
                // and is ignored.
                int index = dataList.indexOf(v.getTag());
                if (index < 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                recyclerView.getAdapter().notifyItemRemoved(index);
                dataList.remove(index);
                // A deletion exists only in dataList until the blocks are saved, so the flag makes
                // leaving edit mode ask for confirmation.
                hasChanges = true;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            BlockDetailWrapEntity temp = (BlockDetailWrapEntity) v.getTag();
            if (temp.isFake()) {
                // The control-section placeholder opens the filter page with type 3 when the home
                // count is exactly 3 and 1 otherwise, passing the blocks currently in the control
                // section.
                int type = PositionManager.getDefault().getHomeCount() == 3 ? 3 : 1;
                ServiceFilterPageActivity.start(getActivity(), dismissLoadingDelayed(), PositionManager.getDefault().getCurrentPositionValue(), type);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String serviceType = temp.getBlockDetailEntity().getServiceType();
            // In edit mode a tap never runs a block: home alerts open their alert screen, scenes,
            // automations and alarms do nothing, and other blocks open their settings page. A null
            // service type skips all of this.
            if (isEditMode(ServiceControlFragment.this)) {
                if (serviceType != null) {
                    int filterType;
                    switch (serviceType) {
                        case "S_ALARM":
                            filterType = 3;
                            break;
                        case "S_IFTTT":
                            filterType = 2;
                            break;
                        case "S_SCENE":
                            filterType = 1;
                            break;
                        case "home_alert":
                            filterType = 0;
                            break;
                        default:
                            filterType = -1;
                            break;
                    }
                    switch (filterType) {
                        case 0:
                            if (isEditMode(ServiceControlFragment.this)) {
                                // Leaving edit mode here drops any unsaved reordering without the
                                // quit prompt before the home alert screen opens.
                                ServiceControlFragment.this.resetViewCreated();
                                // Show level 2 or higher opens the in-page alert dialog; lower
                                // levels open the full home alert screen.
                                if (temp.getShowLevel() >= 2) {
                                    openHomeAlertDialog(ServiceControlFragment.this, temp.getBlockDetailEntity().getSubjectId(), temp);
                                } else if (getActivity() != null) {
                                    HomeAlertActivity.startAlternate(getActivity());
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            break;

                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:
                            DeviceHomePageSettingAcitivty.startWithBlock(getActivity(), temp.getBlockDetailEntity().getSubjectId(), temp.getBlockDetailEntity());
                            break;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A home alert that was never set up shows the setup guide instead of its dialog or
            // screen.
            if ("home_alert".equals(serviceType)) {
                //判断首页提醒是否为未设置的初始状态
                if (checkHomeAlertUnset(ServiceControlFragment.this, temp) && getActivity() != null) {
                    //弹窗
                    showHomeAlarmGuide(ServiceControlFragment.this, temp);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (temp.getShowLevel() >= 2) {
                    openHomeAlertDialog(ServiceControlFragment.this, temp.getBlockDetailEntity().getSubjectId(), temp);
                } else if (getActivity() != null) {
                    HomeAlertActivity.startAlternate(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Alarm confirmation wins over offline, which wins over the control panel; blocks with
            // none of these go to the presenter's detail handling.
            if ("1".equals(temp.getAlarmConfirmState())) {
                showAlarmConfirm(ServiceControlFragment.this, temp);
            } else if (!temp.isOnLine()) {
                watchOfflineStatus(ServiceControlFragment.this, temp);
            } else if (temp.isShowControlPanel()) {
                //判断是否摄像头正在关闭状态。
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // A camera block that still has lock time left shows a lock notice instead of
                    // its panel; a time of 0 or less opens the panel.
                    long time = CameraLocalStoreUtil.getRemainingLockTime(getActivity(), temp.getBlockDetailEntity().getSubjectId());
                    if (time > 0L) {
                        showLockTipsDialog(ServiceControlFragment.this);
                        ((MainActivity) ServiceControlFragment.this.getActivity()).showCopyDialog();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    ((MainActivity) ServiceControlFragment.this.getActivity()).showBlockDetail(temp);
                }
            } else {
                ((ServiceBlockPresenter) getPresenterOf(ServiceControlFragment.this)).showDetail(temp);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Long press on a control block. In edit mode it starts a drag; otherwise home alerts open
     * their alert view, blocks awaiting confirmation open the confirm dialog, and other types open
     * an editor chosen by service type.
     */
    public View.OnLongClickListener childLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showCopyDialog();
            }
            if (isEditMode(ServiceControlFragment.this)) {
                //如果是编辑状态则进入拖拽编辑
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                // Adapter position 0 holds the wallpaper header in edit mode, so a drag is never
                // started from there.
                if (viewHolder.getAdapterPosition() == 0) return true;
                Object object = v.getTag();
                if (object instanceof BlockDetailWrapEntity) {
                    // Home alert blocks keep their place and cannot be dragged.
                    if (((BlockDetailWrapEntity) object).getBlockDetailEntity().getServiceType().equals("home_alert"))
                        return true;
                }
                itemTouchHelper.startDrag(viewHolder);
                return true;
            }
            Object object = v.getTag();
            if (object instanceof BlockDetailWrapEntity) {
                BlockDetailWrapEntity wrapEntity = (BlockDetailWrapEntity) object;
                BlockDetailEntity entity = wrapEntity.getBlockDetailEntity();
                // Home alerts are handled before the confirmation check, so a long press never
                // opens the confirm dialog for them.
                if ("home_alert".equals(entity.getServiceType())) {
                    if (entity.getShowLevel() >= 2)
                        openHomeAlertDialog(ServiceControlFragment.this, entity.getSubjectId(), wrapEntity);
                    else if (ServiceControlFragment.this.isAdded() && getActivity() != null) {
                        HomeAlertActivity.startAlternate(getActivity());
                    }
                    return true;
                }
                if ("1".equals(wrapEntity.getAlarmConfirmState())) {
                    showAlarmConfirm(ServiceControlFragment.this, wrapEntity);
                    return true;
                }
                int filterType;
                // Mapping used only here: S_CAMERA to 3, S_ALARM to 1, S_IFTTT to 2, S_SCENE to 0;
                // the numbers differ from the other listeners and only pick a branch below.
                switch (entity.getServiceType()) {
                    case "S_CAMERA":
                        filterType = 3;
                        break;
                    case "S_ALARM":
                        filterType = 1;
                        break;
                    case "S_IFTTT":
                        filterType = 2;
                        break;
                    case "S_SCENE":
                        filterType = 0;
                        break;
                    default:
                        filterType = -1;
                        break;
                }
                switch (filterType) {
                    case 0:
                        SceneEditActivity.startEdit(getActivity(), entity.getSubjectId(), entity.getName(), entity.getIconId(), PositionManager.getDefault().getCurrentPositionValue());
                        break;
                    case 1:
                    case 2:
                        AutomationEditPage.startEditLinkage(getActivity(), entity.getSubjectId(), entity.getName());
                        break;

                    case 3:
                        // A camera with password state 1 opens the device page with a check; any
                        // other camera falls through into default, which opens the settings page.
                        if (entity.getPwdState() == 1) {
                            DeviceActivity.startWithCheckTag((Context) getActivity(), entity);
                            break;
                        }
                    default:
                        if (!PositionManager.getDefault().isPositionReady()) {
                            return true;
                        }
                        DeviceHomePageSettingAcitivty.startWithBlock(getActivity(),
                                wrapEntity.getBlockDetailEntity().getSubjectId(),
                                wrapEntity.getBlockDetailEntity());

                }

            }
            return true;
        }
    };

    /**
     * Scene status 102 or 103 triggers a full reload; any other status updates that one scene
     * through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneChangeEvent(SceneItemModel sceneItemModel) {
        int status = sceneItemModel.getStatus();
        if (status != 102 && status != 103) {
            presenter.updateSceneItem(sceneItemModel);
        } else {
            presenter.showEmptyState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectChanged(ProjectUtil projectUtil) {
        presenter.dismissDialog();
    }

    /**
     * The primary text is compared with the current home name and then with the wallpaper URL; on
     * either match the secondary text is loaded as the new background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundChangedEvent(TextPair pair) {
        if (pair.getPrimaryText().equals(PositionManager.getDefault().getCurrentHomeName())) {
            updateBackground(pair.getSecondaryText());
        } else if (pair.getPrimaryText().equals(PositionManager.getDefault().getWallpaperUrl())) {
            updateBackground(pair.getSecondaryText());
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onApplicationVisibleChangeEvent(IntState state) {
        if (state.getValue() != 1000) {
            state.getValue();
        }
    }

    /**
     * Setting types 1, 2 and 3 re-request data for the current position; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeAlertLinkageChange(SettingBean settingBean) {
        switch (settingBean.getType()) {
            case 1:
            case 3:
            case 2:
                presenter.showToast(PositionManager.getDefault().getCurrentPositionValue());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeAlertStatusChange(StateCodeBean event) {
        // Only status values 1000 and 1001 cause a re-request.
        if (event.getValue() == 1000 || event.getValue() == 1001) {
            presenter.showToast(PositionManager.getDefault().getCurrentPositionValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceConnectChangeEvent(DeviceStateHolder holder) {
        // Events with no device, or arriving while no position is set, are ignored.
        if (holder.getDevice() != null && !TextUtils.isEmpty(PositionManager.getDefault().getCurrentPositionValue())) {
            presenter.showToast(PositionManager.getDefault().getCurrentPositionValue());
        }
    }

    /**
     * Automation types 101, 102, 105 and 106 trigger a full reload. Type 104 refreshes the icon
     * and type 100 the name of any top-level block whose subject id equals the automation's
     * linkage group id; blocks inside the info row are not searched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutomationInfoChangeEvent(AutomationChangeEvent event) {
        if (event.getType() != 102 && event.getType() != 106 && event.getType() != 101 && event.getType() != 105) {
            AutomationEntity automation = event.getAutomation();
            for (int i = 0; i < dataList.size(); i++) {
                Object temp = dataList.get(i);
                if (temp instanceof BlockDetailWrapEntity) {
                    BlockDetailWrapEntity wrapEntity = (BlockDetailWrapEntity) temp;
                    if (wrapEntity.getBlockDetailEntity() != null
                            && automation.getLinkageGroupId().equals(wrapEntity.getBlockDetailEntity().getSubjectId())) {
                        if (event.getType() == 104) {
                            String model = automation.getModel();
                            // The icon model stays "app.ifttt.alert_user01" only when the
                            // automation has exactly that model; any other model, null included,
                            // uses "app.ifttt.v1".
                            String iconModel = "app.ifttt.alert_user01";
                            if (!"app.ifttt.alert_user01".equals(model)) {
                                iconModel = "app.ifttt.v1";
                            }
                            String iconId = DeviceResourceHelper.getIftttDefaultName(iconModel);
                            wrapEntity.getBlockDetailEntity().setIconId(iconId);
                            wrapEntity.setRawIconName(iconId);
                            // The icon name carries the active state: for a default name "x", an
                            // active block gets "x_on" and an inactive one "x_off".
                            wrapEntity.setIconName(String.format(wrapEntity.isActive() ? "%s_on" : "%s_off", iconId));
                            adapter.notifyItemChanged(i);
                            if (event.needRefresh()) {
                                refreshServices();
                            }
                        } else if (event.getType() == 100) {
                            wrapEntity.getBlockDetailEntity().setName(automation.getName());
                            wrapEntity.setBlockShowInfo(automation.getName());
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        } else {
            presenter.showEmptyState();
        }
    }

    /**
     * Receives the block picker's result, entering edit mode first if needed. Type 1 replaces the
     * control section and any other type replaces the info list. The result counts as a change
     * even if it matches what was there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditModeServiceListChangeEvent(BlockSelection event) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!editMode) {
                enterEditMode();
            }
            hasChanges = true;
            if (1 == event.getType()) {
                // The rebuilt list follows the edit layout enterEditMode produces: header at 0,
                // info title, info model at 2, control title, placeholder at 4, then the chosen
                // blocks.
                dataList.clear();
                dataList.add(editHeader);
                dataList.add(infoTitleItem);
                dataList.add(infoBlockList);
                dataList.add(controlTitleItem);
                dataList.add(BlockDetailWrapEntity.getFakeOne());
                editedEntities.clear();
                if (event.getBlocks() != null) {
                    for (BlockDetailEntity entity : event.getBlocks()) {
                        BlockDetailWrapEntity wrapEntity = BlockStateHelper.createBlockDetailWrap(entity, getActivity());
                        wrapEntity.setEditMode(editMode);
                        editedEntities.add(wrapEntity);
                    }
                }
                dataList.addAll(editedEntities);
                // A rebuilt control section makes earlier error-panel content stale, so the small
                // panel is hidden.
                smallPanelView.hide();
                adapter.notifyDataSetChanged();
            } else {
                infoBlockList.blocks.clear();
                // The info list always starts with a placeholder in edit mode; the chosen blocks
                // follow it in the order received.
                infoBlockList.blocks.add(BlockDetailWrapEntity.getFakeOne());
                if (event.getBlocks() != null) {
                    for (BlockDetailEntity entity : event.getBlocks()) {
                        BlockDetailWrapEntity wrapEntity = BlockStateHelper.createBlockDetailWrap(entity, getActivity());
                        wrapEntity.setEditMode(editMode);
                        infoBlockList.blocks.add(wrapEntity);
                    }
                }
                // Only the info row is redrawn, and only if it is present in the list.
                if (dataList.indexOf(infoBlockList) >= 0) {
                    adapter.notifyItemChanged(dataList.indexOf(infoBlockList));
                }
            }
        }
    }

    /**
     * 更换位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionSetChange(ResultEvent events) {

        // Runs when the position changes. It always updates the title, timezone line and title
        // bar. Code 109 only redraws; code 101 updates the timezone; 101 and 102 reload; 101 and
        // 107 reload the background.
        PositionManager npm = PositionManager.getDefault();
        // With no position description the title falls back to the "change position" text.
        titleBar.getTvCenter().setText(TextUtils.isEmpty(npm.getPositionDescription()) ? getString(R.string.dev_change_pos) : npm.getPositionDescription());
        updateTimezoneText();

        if (events.getCode() == 109) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (events.getCode() == 101 && events.getExtras() != null && events.getExtras().getBoolean("is_home_changed")) {
            // When the home itself changed, a notice is shown if the stored offset differs from
            // the new zone's raw offset; for example a stored 0 against a new raw offset of
            // 3600000 ms shows it, provided a home is cached.
            int timezoneOffset = AppContext.getTimezoneOffset();
            TimeZone timeZone = DateUtils3.getTimeZone(PositionManager.getDefault().getCurrentPositionId());
            int zoneTimeOffset = timeZone.getRawOffset();

            if (PositionManager.getDefault().getHomeCache() != null && timezoneOffset != zoneTimeOffset) {
                String timeZoneInfo = DateUtils3.getDisplayName(PositionManager.getDefault().getCurrentPositionId());
                String info = String.format(getString(R.string.timezone_difference_tips), timeZoneInfo);
                showTimezoneTips(info);
            }
            AppContext.setTimezoneOffset(zoneTimeOffset);
            // Changes the JVM-wide default time zone, so every later date formatting in the
            // process uses the position's zone.
            TimeZone.setDefault(timeZone);
        } else if (events.getCode() == 101 && events.getExtras() != null && !events.getExtras().getBoolean("is_home_changed")) {
            int timezoneOffset = AppContext.getTimezoneOffset();
            TimeZone timeZone = DateUtils3.getTimeZone(PositionManager.getDefault().getCurrentPositionId());
            int zoneTimeOffset = timeZone.getRawOffset();

            int offsetTmp = AppContext.getLastTimezoneOffset();
            // When the home did not change, the notice also needs the new offset to differ from
            // the last recorded offset, so returning to an already known zone shows nothing.
            if (PositionManager.getDefault().getHomeCache() != null && offsetTmp != zoneTimeOffset && timezoneOffset != zoneTimeOffset) {
                String timeZoneInfo = DateUtils3.getDisplayName(PositionManager.getDefault().getCurrentPositionId());
                String info = String.format(getString(R.string.timezone_difference_tips), timeZoneInfo);
                showTimezoneTips(info);
            }
            AppContext.setTimezoneOffset(zoneTimeOffset);
            TimeZone.setDefault(timeZone);
        }
        if (events.getCode() == 101 || events.getCode() == 102) {
            refreshServices();
        }
        //房间背景为空时采用家庭背景
        if (events.getCode() == 101 || events.getCode() == 107) {
            // The room's background wins whenever it is non-null; otherwise the cached home's
            // background is used, and null leads updateBackground to the bundled default image.
            String background = null;
            if (PositionManager.getDefault().getHomeCache() != null) {
                background = PositionManager.getDefault().getHomeCache().getBackground();
            }
            if (PositionManager.getDefault().getCurrentRoom() != null) {
                String roomBackground = PositionManager.getDefault().getCurrentRoom().getBackground();
                if (roomBackground != null) {
                    background = roomBackground;
                }
            }
            updateBackground(background);
        }
        updateTitleBar();
    }

    /**
     * Static accessor used by the listener fields to reach the presenter field.
     */
    public static BasePresenter2 getPresenter(ServiceControlFragment serviceControlFragment) {
        return serviceControlFragment.presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceAttrChange(AttrHolder holder) {
        // Also receives the AttrHolder events that onRemove posts for each attribute of the blocks
        // it walks.
        presenter.showAttr(holder.attr);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPowerStatusChange(StringPair pair) {
        // The first value is a block's subject id; an empty one matches nothing.
        if (TextUtils.isEmpty(pair.getFirst())) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            Object temp = dataList.get(i);
            if (temp instanceof BlockDetailWrapEntity) {
                if (((BlockDetailWrapEntity) temp).isFake()) continue;
                if (pair.getFirst().equals(((BlockDetailWrapEntity) temp).getBlockDetailEntity().getSubjectId())) {
                    String attr = pair.getSecond();
                    // "dev_low_power" sets the low-power flag to 1 and "dev_low_power_recover"
                    // sets it to 0; any other value leaves it as is, but the row is still redrawn.
                    switch (attr) {
                        case "dev_low_power":
                            ((BlockDetailWrapEntity) temp).getBlockDetailEntity().setLowPower(1);
                            break;
                        case "dev_low_power_recover":
                            ((BlockDetailWrapEntity) temp).getBlockDetailEntity().setLowPower(0);
                            break;
                    }
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * ASYNC mode runs this on a background thread, so the presenter call here is made off the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onPushStateEvent(PushStatus status) {
        // Only the pending push state reaches the presenter.
        if (status.getState() == PushStatus.STATE_PENDING) {
            Logger.debug("onPushStateEvent", new Object[]{"need to Subscribe "});
            presenter.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceTypeReadMessage(FlagHolder holder) {
        presenter.setEditable(holder.enabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceBlockLoadingStatusChangeEvent(TargetEntry entry) {
        // The block whose service id matches the label is marked with running status 1 before the
        // presenter gets the target.
        onAttrValueChanged(entry.getLabel(), 1);
        presenter.showTarget(entry.getLabel(), entry.getTarget());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceInfoChangeEvent(BlockDetailHolder holder) {
        // Count 102 always reloads; otherwise only a block that is shown on the homepage causes a
        // reload.
        if (holder.getCount() == 102) {
            refreshServices();
        } else {
            if (holder.getBlock() != null && holder.getBlock().isShowOnHomepage()) {
                refreshServices();
            }
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. A refresh request
     * reloads; otherwise an empty result shows the empty view and a non-empty one reloads.
     */
    @Subscribe
    public void onDevicesShowEmptyEvent(EmptyStateEvent event) {
        if (getActivity() == null) return;
        if (event.isRefresh()) {
            presenter.showEmptyState();
            return;
        }
        if (event.isEmpty())
            onResumeView();
        else
            presenter.showEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateServices(ServicesUpdateEvent event) {
        refreshServices();
    }

    @Override
    public void onAttrSaved(String serviceId, int status) {
        // Every top-level non-placeholder block with this service id gets the new running status
        // and a timestamp, then its row is redrawn; blocks inside the info row are not searched.
        for (int i = 0; i < dataList.size(); i++) {
            Object temp = dataList.get(i);
            if (temp instanceof BlockDetailWrapEntity) {
                if (((BlockDetailWrapEntity) temp).isFake()) continue;
                if (serviceId.equals(((BlockDetailWrapEntity) temp).getBlockDetailEntity().getServiceId())) {
                    ((BlockDetailWrapEntity) temp).setRunningStatusChangeTime(System.currentTimeMillis());
                    ((BlockDetailWrapEntity) temp).setRunningStatus(status);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 服务块刷新状态
     */
    @Override
    public void onAttrValueChanged(String serviceId, int status) {
        // Every top-level non-placeholder block with this service id gets the new running status
        // and the current time, then its row is redrawn.
        for (int i = 0; i < dataList.size(); i++) {
            Object temp = dataList.get(i);
            if (temp instanceof BlockDetailWrapEntity) {
                if (((BlockDetailWrapEntity) temp).isFake()) continue;
                if (serviceId.equals(((BlockDetailWrapEntity) temp).getBlockDetailEntity().getServiceId())) {
                    ((BlockDetailWrapEntity) temp).setRunningStatusChangeTime(System.currentTimeMillis());
                    ((BlockDetailWrapEntity) temp).setRunningStatus(status);
                    adapter.notifyItemChanged(i);
                }

            }
        }
    }

    @Override
    public void onRemove(String serviceId) {
        // Walks the top-level blocks in order and posts each block's attributes with the subject
        // id filled in; the walk stops at the first block whose service id matches, after
        // redrawing that row.
        for (int i = 0; i < dataList.size(); i++) {
            Object temp = dataList.get(i);
            if (temp instanceof BlockDetailWrapEntity) {
                for (BlockDetailAttrsEntity entity : ((BlockDetailWrapEntity) temp).getBlockDetailEntity().getAttrs()) {
                    entity.setSubjectId(((BlockDetailWrapEntity) temp).getBlockDetailEntity().getSubjectId());
                    EventBus.getDefault().post(new AttrHolder(entity));
                }
                if (((BlockDetailWrapEntity) temp).isFake()) continue;
                if (serviceId.equals(((BlockDetailWrapEntity) temp).getBlockDetailEntity().getServiceId())) {
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onNameChanged(String serviceId) {
        // The service id is passed as the message text to onError2, which also stops the refresh
        // spinner and loading state.
        onError2(-1, serviceId);
    }

    @Override
    public void unsubscribePush() {
        // The presenter may not exist yet, so the call is guarded.
        if (presenter != null) {
            presenter.onStart();
        }

    }

    public static BasePresenter2 getPresenterOf(ServiceControlFragment serviceControlFragment) {
        return serviceControlFragment.presenter;
    }

    /**
     * The static helpers here let anonymous listeners reach private members through a plain method
     * call.
     */
    public static void showAlarmConfirm(ServiceControlFragment serviceControlFragment, BlockDetailWrapEntity wrapEntity) {
        serviceControlFragment.showAlarmConfirmDialog(wrapEntity);
    }

    public static void showLockTipsDialog(ServiceControlFragment serviceControlFragment) {
        serviceControlFragment.showCameraLockTips();
    }

    public static void watchOfflineStatus(ServiceControlFragment serviceControlFragment, BlockDetailWrapEntity wrapEntity) {
        serviceControlFragment.subscribeOfflineInfo(wrapEntity);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // The fragment itself is the lifecycle owner the presenter observes.
        return this;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public boolean hasPresenter() {
        // The base class creates a presenter through createPresenter because this returns true.
        return true;
    }

    @Override
    public ServiceBlockPresenter createPresenter() {
        return new ServiceBlockPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs before the view is returned, so all fields used by later callbacks are
        // set before onViewCreated.
        View view = inflater.inflate(R.layout.fragment_service_control, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering before the first load lets events posted during that load reach this
        // fragment.
        registerEventBus();
        refreshServices();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to the activity, so other fragments of the same activity get
        // the same instance and its live data.
        homeAlertViewModel = ViewModelProviders.of(getActivity()).get(HomeAlertViewModel.class);
        homeAlertViewModel.getHomeAlertInfo().observe(this, new Observer<ApiResult<HomeAlertInfoEntity>>() {
            @Override
            public void onChanged(ApiResult<HomeAlertInfoEntity> result) {
                // Results of type 2 are ignored.
                if (result.getType() == 2) {
                    return;
                }
                HomeAlertInfoEntity entity = result.getData();
            }
        });
    }

    private void onInitEmpty() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIFTTTExecuted(TextValue textValue) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The position's zone may have changed while the fragment was in the background, so the
        // line under the title is rebuilt on each resume.
        updateTimezoneText();
    }

    private void showTimezoneTips(String tips) {
        // A new dialog is built each time and kept in tipsDialog so onDetach can dismiss it.
        tipsDialog = new CustomAlertDialog.Builder(getActivity())
                .setTitle(tips)
                .setOkText(getString(R.string.i_know))
                .build();
        tipsDialog.show();
    }

    private void showCameraLockTips() {
        // Built once and reused for every later lock notice.
        if (lockTipsDialog == null) {
            lockTipsDialog = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.camera_has_lock_tips_old))
                    .setOkText(getString(R.string.i_know))
                    .build();
        }
        lockTipsDialog.show();
    }

    @Override
    public Application getApplication() {
        // Returns null once the fragment is no longer attached to an activity.
        if(getActivity() == null) return null;
        return getActivity().getApplication();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching the lists being cleared below.
        EventBus.getDefault().unregister(this);
        if(dataList!=null)dataList.clear();
        if(blockEntities!=null)blockEntities.clear();
        if(editedEntities!=null)editedEntities.clear();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Every open dialog is dismissed here so none stays on the activity's window after the
        // fragment detaches.
        dismissOfflineDialog();
        if (confirmAlarmDialog != null && confirmAlarmDialog.isShowing()) {
            confirmAlarmDialog.dismiss();
        }
        if (alarmDialog != null && alarmDialog.isShowing()) {
            alarmDialog.dismiss();
        }
        if (quitDialog != null) {
            quitDialog.dismiss();
            // Clearing the reference allows showQuitEditDialog to build a new prompt after
            // reattachment.
            quitDialog = null;
        }
        if (lockTipsDialog != null && lockTipsDialog.isShowing()) {
            lockTipsDialog.dismiss();
        }
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onSupportVisible() {
        // No request is made while editing or while no position is set.
        if (editMode) {
            return;
        }
        String positionValue = PositionManager.getDefault().getCurrentPositionValue();
        if (TextUtils.isEmpty(positionValue)) {
            return;
        }
        presenter.showToast(positionValue);
    }

    private boolean isHomeAlertUnset(BlockDetailWrapEntity wrapEntity){
        // A missing block, detail or alert info counts as set up, so the guide is not shown.
        if (wrapEntity == null || wrapEntity.getBlockDetailEntity() == null || wrapEntity.getBlockDetailEntity().getHomeAlertInfoEntity() == null)
            return false;
        HomeAlertInfoEntity homeAlertInfoEntity = wrapEntity.getBlockDetailEntity().getHomeAlertInfoEntity();
        //开启状态:默认为关闭时，如果有任何一个开关置为打开即为开启
        boolean isOpened = false;
        for (LinkageInfoEntity entity : homeAlertInfoEntity.getLinkageInfoList()) {
            // Any linkage whose enable value is not -1 counts as switched on.
            if (entity.getEnable() != -1) {
                isOpened = true;
                break;
            }
        }
        // Unset means the init flag is on and no linkage is on; an empty linkage list also counts
        // as not on. For example enables [-1, -1] give true, [-1, 0] give false.
        return homeAlertInfoEntity.isInit() && !isOpened;
    }

    private void showHomeAlarmGuideDialog(BlockDetailWrapEntity currentSelectedItem) {
        HomeAlarmGuideDialogFragment dialog = HomeAlarmGuideDialogFragment.newInstance();
        // The "don't remind" button sends a props request keyed "position_alert_hint" with value
        // "1" for the position; success re-requests data, and failures report the API code or -1.
        dialog.setNotTipClickListener(v -> {
            Disposable disposable = DeviceRepository.getInstance().queryPropsTriple(PositionManager.getDefault().getWallpaperUrl(), "1", "position_alert_hint")
                    .subscribe(propsTriple -> presenter.showToast(PositionManager.getDefault().getCurrentPositionValue()), throwable -> {
                        if (throwable instanceof ApiException2) {
                            ServiceControlFragment.this.onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                        } else {
                            ServiceControlFragment.this.onError2(-1, throwable.getMessage());
                        }

                    });
            disposables.add(disposable);
            // The guide closes right away without waiting for that request.
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.setSettingClickListener(v -> {
            if (getActivity() != null) {
                LinkageInfoEntity alarmLinkage = null;
                for (LinkageInfoEntity lentity : currentSelectedItem.getBlockDetailEntity().getHomeAlertInfoEntity().getLinkageInfoList()) {
                    // The first linkage with options 0 is opened in the alert editor; when none
                    // has it the guide stays open.
                    if (lentity.getOptions() == 0) {
                        alarmLinkage = lentity;
                        break;
                    }
                }
                if (alarmLinkage != null)
                    AutomationEditPage.startAlertEdit(getActivity(), alarmLinkage.getLinkageId(), alarmLinkage.getName());
                dialog.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.show(getChildFragmentManager(), HomeAlarmGuideDialogFragment.class.getName());

    }

    private void showHomeAlertDialog(String serviceId, BlockDetailWrapEntity wrapEntity) {
        // Tips are shown only above level 2; callers open this dialog from level 2 up, so a
        // level-2 alert shows no tips while level 3 does.
        boolean isShowTips = wrapEntity.getShowLevel() > 2;
        alarmDialog = new ServiceAlarmDialog.Builder(getActivity()).
                setServiceId(serviceId).
                setMode(1000).
                setShowTips(isShowTips).
                setBottomClickListener(v -> {

                    // The bottom button closes the alert through the view model; the dialog is
                    // dismissed on success and on failure, and only success re-requests data.
                    disposables.add(homeAlertViewModel.closeAlert(serviceId, "", "")
                            .subscribe(aBoolean -> {
                                if (alarmDialog != null)
                                    alarmDialog.dismiss();
                                presenter.showToast(PositionManager.getDefault().getCurrentPositionValue());
                            }, throwable -> {
                                if (alarmDialog != null)
                                    alarmDialog.dismiss();
                                ServiceControlFragment.this.handleError(throwable);
                            }));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).build();
        alarmDialog.show();
    }

    private void subscribeOfflineInfo(BlockDetailWrapEntity wrapEntity) {
        if (wrapEntity == null || wrapEntity.getBlockDetailEntity() == null) {
            return;
        }
        // Both earlier queries are disposed so a reply for a previously tapped block cannot
        // overwrite this one.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
        if (offlineDisposable != null && !offlineDisposable.isDisposed()) {
            offlineDisposable.dispose();
        }
        // The dialog opens at once with empty detail text and is filled in when the queries
        // return.
        showOfflineDialog("", wrapEntity);
        // The first query yields a target block, which is then queried again on the schedulers
        // from RxSchedulers.
        refreshDisposable = DiagnosticDialogBuilder.companion.queryOfflineStatus(wrapEntity).subscribe(targetWrapEntity -> {
            offlineDisposable = DiagnosticDialogBuilder.companion.queryOfflineStatus(targetWrapEntity)
                    .compose(RxSchedulers.singleSchedulers()).
                            subscribe(result -> {
                                JSONObject jsonObject = JSON.parseObject(result);
                                String statusText;
                                // The reply is JSON; only a numeric "device_offline_timeStamp" is
                                // used, so an absent or non-numeric value leaves the dialog text
                                // unchanged.
                                String timeStar = jsonObject.getString("device_offline_timeStamp");
                                if (DateUtils3.isNumeric(timeStar)) {
                                    long timeStamp = Long.parseLong(timeStar);
                                    // The text is the formatted time, then position name, a space,
                                    // device name, a space, and the localized "offline" word.
                                    statusText = DateUtils3.formatTime(getContext(), timeStamp) + targetWrapEntity.getPositionName() + " " + targetWrapEntity.getDeviceName() + " " + getString(R.string.offline);
                                    // The dialog is updated only while it is still showing.
                                    if (offlineDialog != null && offlineDialog.isShowing()) {
                                        offlineDialog.updateOfflineInfo(statusText, wrapEntity.getBlockDetailEntity().getServiceId());
                                    }
                                }
                            }, throwable -> {
                                // A failed query leaves the dialog content as it is.
                            });
            // Both subscriptions are also added to the base class's disposables.
            disposables.add(offlineDisposable);
        }, throwable -> {
            // A failed query leaves the dialog content as it is.
        });
        disposables.add(refreshDisposable);
    }

    public static void openHomeAlertDialog(ServiceControlFragment serviceControlFragment, String serviceId, BlockDetailWrapEntity wrapEntity) {
        serviceControlFragment.showHomeAlertDialog(serviceId, wrapEntity);
    }

    private void openDeviceDiagnostic(BlockDetailWrapEntity wrapEntity) {
        // The offline dialog is closed before the diagnostic screen opens, even when the block
        // turns out to be incomplete.
        dismissOfflineDialog();
        if (wrapEntity == null || wrapEntity.getBlockDetailEntity() == null) {
            return;
        }
        DeviceDiagnosticActivity.start(getActivity(), wrapEntity.getBlockDetailEntity());
    }

    public static void showHomeAlarmGuide(ServiceControlFragment serviceControlFragment, BlockDetailWrapEntity wrapEntity) {
        serviceControlFragment.showHomeAlarmGuideDialog(wrapEntity);
    }

    public static boolean checkHomeAlertUnset(ServiceControlFragment serviceControlFragment, BlockDetailWrapEntity wrapEntity) {
        return serviceControlFragment.isHomeAlertUnset(wrapEntity);
    }

    public static boolean isEditMode(ServiceControlFragment serviceControlFragment) {
        return serviceControlFragment.editMode;
    }

    private void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so registration happens only
        // when not yet done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Every reload path in this fragment goes through this one call.
     */
    public void refreshServices() {
        presenter.showEmptyState();
    }

    /**
     * Returns true only when unsaved changes brought up the quit prompt, telling callers to stop.
     * Without changes it leaves edit mode at once and returns false; outside edit mode it also
     * returns false.
     */
    public boolean exitEditModeIfNeeded() {
        if (editMode) {
            if (hasEditChanges()) {
                showQuitEditDialog();
                return true;
            }
            this.resetViewCreated();
            return false;
        } else
            return false;
    }

    @Override
    public void subscribePush() {
        if (presenter != null)
            presenter.onBackPressed();
    }

    private void showQuitEditDialog() {
        // A prompt that is already open is kept as is.
        if (quitDialog != null) return;
        quitDialog = new CustomAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.common_modify_quit_tips))
                .setLeftText(getString(android.R.string.cancel), v -> {
                    quitDialog.dismiss();
                    quitDialog = null;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setRightText(getString(R.string.common_exit), v -> {
                    this.resetViewCreated();
                    quitDialog.dismiss();
                    quitDialog = null;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        quitDialog.show();
    }

    public boolean isTitleEditing() {
        return native_titleEditMode;
    }

    @Override
    public boolean isChecked() {
        // Any running refresh spinner is stopped first.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // In edit mode this reports true after trying to leave edit mode, which may instead bring
        // up the quit prompt.
        if (editMode) {
            exitEditModeIfNeeded();
            return true;
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            return true;
        } else {
            return false;
        }
    }

    private void updateTitleBarForMode(boolean isEdit) {
        // Edit look: dark text on a white bar with grey icons; normal look: white text on a
        // transparent bar. Either way the add icon appears only when the position is ready, and
        // the edit icon only in the normal look.
        native_titleEditMode = isEdit;
        if (isEdit) {
            ((MainActivity) getActivity()).resetPanelState();
            titleBar.setTextCenterColor(getResources().getColor(R.color.black_030303));
            titleBar.getmTvCenterBottom().setTextColor(getResources().getColor(R.color.black_030303));
            titleBar.setBackgroundColor(Color.WHITE);
            setFilterArrowDrawable(R.drawable.homepage_filter_arrow_down_gray);
            if (PositionManager.getDefault().isPositionReady()) {
                titleBar.setImageViewRight(R.drawable.title_bar_add_gray);
            } else {
                titleBar.getIvRight().setVisibility(View.GONE);
            }
            titleBar.getImageViewSecondRight().setVisibility(View.GONE);
        } else {
            ((MainActivity) getActivity()).resetPanelState();
            titleBar.setBackgroundColor(Color.TRANSPARENT);
            titleBar.setTextCenterColor(getResources().getColor(R.color.white));
            titleBar.getmTvCenterBottom().setTextColor(getResources().getColor(R.color.white));
            if (PositionManager.getDefault().isPositionReady()) {
                titleBar.setImageViewRight(R.mipmap.homepage_add_device);
            } else {
                titleBar.getIvRight().setVisibility(View.GONE);
            }
            titleBar.getImageViewSecondRight().setVisibility(View.VISIBLE);
            setFilterArrowDrawable(R.drawable.position_filter_arrow_down);
        }
    }

    @Override
    public void onResumeView() {
        // Marks the empty view as shown and leaves edit mode before replacing the grid with it.
        native_noDataShown = true;
        if (editMode) this.onEditMode();
        whiteBgView.setVisibility(View.VISIBLE);
        // The empty view's button acts like the right title-bar button.
        noDataView.showEmptyView(4, v -> {
            onRightClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        recyclerView.setVisibility(View.GONE);
        titleBar.getShadowLine().setVisibility(View.GONE);
        // The empty view sits on a white background, so the title bar takes its dark edit look.
        updateTitleBarForMode(true);
        titleBar.setImageViewRightVisible(false);
    }

    public void resetViewCreated() {
        // Leaves edit mode: pull-to-refresh returns, both flags clear, blocks leave edit state and
        // the title bar returns to normal icons.
        swipeRefreshLayout.setEnabled(true);
        editMode = false;
        hasChanges = false;
        setAllEntitiesEditMode(false);
        updateTitleBar();
        presenter.hideProgress();
    }

    @Override
    public boolean isEditable() {
        return editMode;
    }

    @Override
    public void setEditableState(boolean isEditMode) {
        // The flag drives the refresh spinner: false also ends loading and hides the small panel.
        if (!isEditMode) {
            dismissLoading();
            smallPanelView.hide();
        }
        // setRefreshing is called only when the spinner's state has to change.
        if (isEditMode != swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(isEditMode);
        }
    }

    @Override
    public void onSecondRightClick() {
        // The second right button enters edit mode; once in edit mode it saves the current order.
        if (!editMode) {
            enterEditMode();
        } else {
            showEmptyState();
            saveSortedBlocks();
        }
    }

    private void saveSortedBlocks() {
        // The list sent to the presenter is the info row's entries as they stand, followed by
        // top-level blocks in screen order without placeholders or home alerts. Info [A, B] with
        // control rows [placeholder, C, alert, D] gives [A, B, C, D].
        List<BlockDetailWrapEntity> temp = new ArrayList<>(infoBlockList.getBlocks());
        for (int i = 0; i < dataList.size(); i++) {
            Object obj = dataList.get(i);
            if (obj instanceof BlockDetailWrapEntity
                    && !((BlockDetailWrapEntity) obj).isFake()
                    && ((BlockDetailWrapEntity) obj).getBlockDetailEntity() != null
                    && !"home_alert".equals(((BlockDetailWrapEntity) obj).getBlockDetailEntity().getServiceType()))
                temp.add((BlockDetailWrapEntity) obj);
        }
        presenter.showList(temp);
    }

    @Override
    public void onBlockSelected(BlockDetailWrapEntity infoWrapper) {
        // Read-only blocks live inside the info row, so that whole row is redrawn; other blocks
        // are their own rows.
        if (infoWrapper.isReadOnly()) {
            adapter.notifyItemChanged(dataList.indexOf(infoBlockList));
        } else {
            adapter.notifyItemChanged(dataList.indexOf(infoWrapper));
        }
    }

    /**
     * Builds the title bar, adapter and grid once per view. The adapter maps four item types to
     * binders, and the listener fields above are handed to the binders here.
     */
    public void initViews(final View v) {
        layoutContainer = v.findViewById(R.id.layout_container);
        infoLogSmallPanel = v.findViewById(R.id.info_log_small_pannel);
        titleBar = (TitleBar) v.findViewById(com.evririo.aqarahome.R.id.title_bar);

        smallPanelView = (ServiceControlSmallPanelView) v.findViewById(R.id.small_panel_view);
        titleBar.setOnRightClickListener(this);
        titleBar.setOnSecondRightClickListener(this);
        titleBar.setOnCenterTextClickListener(this);
        titleBar.setOnLeftClickListener(this);
        titleBar.getIvLeft().setVisibility(View.GONE);
        centerTitleText = titleBar.getTvCenter();
        titleBar.getmTvCenterBottom().setTextColor(getResources().getColor(R.color.white));
        titleBar.getmTvCenterBottom().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        String positionTitle = PositionManager.getDefault().getPositionDescription();
        // With no position description the title falls back to the "change position" text.
        centerTitleText.setText(TextUtils.isEmpty(positionTitle) ? getString(R.string.dev_change_pos) : positionTitle);
        Drawable rightDraw = getResources().getDrawable(R.drawable.position_filter_arrow_down);
        centerTitleText.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.px8));
        centerTitleText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDraw, null);
        centerTitleText.setMaxWidth(getResources().getDimensionPixelOffset(R.dimen.px177));

        infoTitleItem = new TitleItem(getString(R.string.service_info_title), Color.TRANSPARENT);
        infoTitleItem.setTextColor(Color.WHITE);
        controlTitleItem = new TitleItem(getString(R.string.service_ctrl_title));
        controlTitleItem.setTextColor(Color.WHITE);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_service);
        noDataView = (NoDataView) v.findViewById(com.evririo.aqarahome.R.id.no_data_view);
        whiteBgView = v.findViewById(R.id.white_bg_view);
        adapter = new BaseMultiTypeAdapter();
        adapter.register(WallpaperItem.class, new WallpaperBinder(wallpaperClickListener));
        adapter.register(InfoViewBlockListViewBinder.BlockListModel.class, new InfoViewBlockListViewBinder(itemClickListener, itemLongClickListener));
        adapter.register(BlockDetailWrapEntity.class, new BlockCtrlDetailWrapEntityViewBinder(childClickListener, childLongClickListener));
        adapter.register(TitleItem.class, new ServiceTitleBinder());

        adapter.setItems(dataList);
        // Titles, the info row and the wallpaper header take all 3 columns; each control block
        // takes 1, so control blocks wrap three per line.
        gridLayoutManager = new GridLayoutManager(v.getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItems().get(position) instanceof TitleItem ||
                        adapter.getItems().get(position) instanceof InfoViewBlockListViewBinder.BlockListModel ||
                        adapter.getItems().get(position) instanceof WallpaperItem) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Dragging is wired to the same RecyclerView; childLongClickListener starts drags through
        // this helper.
        itemTouchHelper = new ItemTouchHelper(new ServiceItemTouchCallback(5));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Created here so the model exists before onViewCreated starts the first load.
        infoBlockList = new InfoViewBlockListViewBinder.BlockListModel(blockEntities);

        onInitEmpty();
        // Starts with the last saved wallpaper until a position event loads a fresh one.
        String wallpaperUrl = (String) PrefsUtils.getPref(getActivity(), "url", "", "share_data");
        updateBackground(wallpaperUrl);
    }

    private void enterEditMode() {
        // Fewer than 4 entries means the normal layout was not built yet, so edit mode is not
        // entered.
        if (dataList == null || dataList.size() < 4) return;
        hasChanges = false;
        editMode = true;
        setAllEntitiesEditMode(true);
        updateTitleBar();
        swipeRefreshLayout.setEnabled(false);
        // With the header at index 0, the info model moves to index 2, the control title to 3 and
        // the first control entry to 4; the size check makes index 4 valid, since at least 5
        // entries exist after the insert.
        dataList.add(0, editHeader);
        Object object = dataList.get(2);
        // The info row is scrolled back to its start and gets a leading placeholder unless it
        // already begins with one.
        if (object instanceof InfoViewBlockListViewBinder.BlockListModel) {
            ((InfoViewBlockListViewBinder.BlockListModel) object).scrollPosition = 0;
            ((InfoViewBlockListViewBinder.BlockListModel) object).scrollOffset = 0;
            if (!((InfoViewBlockListViewBinder.BlockListModel) object).blocks.get(0).isFake()) {
                ((InfoViewBlockListViewBinder.BlockListModel) object).blocks.add(0, BlockDetailWrapEntity.getFakeOne());
            }
        }
        Object controlObj = dataList.get(4);
        if (controlObj instanceof BlockDetailWrapEntity) {
            if (!((BlockDetailWrapEntity) controlObj).isFake()) {
                // The control section gets a leading placeholder unless it already starts with
                // one, as it does after an empty load.
                dataList.add(4, BlockDetailWrapEntity.getFakeOne());
            }
        }
        // Scrolls to the top so the new header is visible.
        gridLayoutManager.scrollToPositionWithOffset(0, 0);
        adapter.notifyDataSetChanged();
    }

    private void showPositionChooser() {
        // A detached fragment has no usable child fragment manager, so nothing is shown.
        if (!isAdded()) return;
        PositionChooseDialogFragment
                .newInstance(getHostContext(), 0)
                .show(getChildFragmentManager(), TAG);
    }

    private void updateBackground(final String wallpaperUrl) {
        // The current wallpaper drawable is the placeholder and the bundled default image is used
        // on error; decoded resources are cached on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(PositionManager.getDefault().getWallpaperDrawable())
                .error(R.drawable.homepage_bg1)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(layoutContainer.getContext())
                .load(TextUtils.isEmpty(wallpaperUrl) ? (Object) Integer.valueOf(R.drawable.homepage_bg1) : (Object) wallpaperUrl)
                .apply(options)
                .into(new CustomViewTarget<View, Drawable>(layoutContainer) {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        layoutContainer.setBackground(errorDrawable);
                        // The held wallpaper drawable is cleared after both success and failure,
                        // so it only serves as placeholder for one load.
                        PositionManager.getDefault().setWallpaperDrawable(null);
                    }

                    @Override
                    public void onResourceCleared(@Nullable Drawable placeholder) {
                        if (placeholder != null) layoutContainer.setBackground(placeholder);
                    }

                    @Override
                    public void onResourceLoading(@Nullable Drawable placeholder) {
                        super.onResourceLoading(placeholder);
                        if (placeholder != null) layoutContainer.setBackground(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        layoutContainer.setBackground(drawable);
                        PositionManager.getDefault().setWallpaperDrawable(null);
                    }
                });
        // The URL is saved, with an empty string for null, so initViews and the wallpaper tap can
        // read it back.
        PrefsUtils.putPref(getActivity(), "url", wallpaperUrl == null ? "" : wallpaperUrl, "share_data");
    }

    @Override
    public void onSelectAttr(String attrValue) {
        // Puts the chosen attribute value into the title.
        titleBar.setTextCenter(attrValue);
    }

    private void showLowPowerTips() {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.hint_low_power))
                .setOkText(getString(R.string.hint_i_know))
                .build();
        dialog.show();
    }

    @Override
    public void onLeftClick() {
        //退出编辑
        if (editMode) {
            exitEditModeIfNeeded();
        }
    }

    @Override
    public void onRightClick() {
        // In edit mode the right button is "finish" and saves the order; otherwise it opens adding
        // a device, or reports error 66 when no home exists yet.
        if (editMode) {
            showEmptyState();
            saveSortedBlocks();
        } else {
            if (TextUtils.isEmpty(PositionManager.getDefault().getCurrentPositionValue())) {
                onError2(66, getString(R.string.create_default_home_hint));
            } else
                AddDeviceMainActivity.startHome(getActivity());
        }
    }

    private boolean hasEditChanges() {
        // Either the info row's own order tracking or the hasChanges flag counts as a change.
        for (Object obj : dataList) {
            if (obj instanceof InfoViewBlockListViewBinder.BlockListModel && ((InfoViewBlockListViewBinder.BlockListModel) obj).isOrderChanged()) {
                return true;
            }
        }
        return hasChanges;
    }

    private void setAllEntitiesEditMode(boolean isEdit) {
        for (Object object : dataList) {
            if (object instanceof InfoViewBlockListViewBinder.BlockListModel) {
                ((InfoViewBlockListViewBinder.BlockListModel) object).setEditMode(isEdit);
                for (BlockDetailWrapEntity entity : ((InfoViewBlockListViewBinder.BlockListModel) object).getBlocks()) {
                    entity.setEditMode(isEdit);
                }
            } else if (object instanceof BlockDetailWrapEntity) {
                // Top-level home alert blocks keep their current edit flag, matching that they
                // cannot be dragged.
                if (((BlockDetailWrapEntity) object).getBlockDetailEntity() != null && "home_alert".equals(((BlockDetailWrapEntity) object).getBlockDetailEntity().getServiceType()))
                    continue;
                ((BlockDetailWrapEntity) object).setEditMode(isEdit);
            }
        }
    }

    private void updateTitleBar() {
        if (editMode) {
            // Edit mode shows "cancel" on the left and "finish" on the right and hides the edit
            // icon; normal mode shows the add icon when the position is ready and the edit icon.
            titleBar.getImageViewSecondRight().setVisibility(View.GONE);
            titleBar.showRightTextColored(getString(R.string.finish), getResources().getColor(R.color.white));
            titleBar.getTvLeft().setVisibility(View.VISIBLE);
            titleBar.setTextViewLeftColored(getString(R.string.cancel), getResources().getColor(R.color.white));
        } else {
            if (PositionManager.getDefault().isPositionReady()) {
                titleBar.setImageViewRight(R.mipmap.homepage_add_device);
            } else {
                titleBar.getIvRight().setVisibility(View.GONE);
            }
            titleBar.getTvRight().setVisibility(View.GONE);
            titleBar.setImageViewSecondRight(R.mipmap.homepage_edit);
            titleBar.getTvLeft().setVisibility(View.GONE);
        }
    }

    private void updateTimezoneText() {
        // The position id serves as the time zone key; an empty id clears the line under the
        // title.
        final String timezone = PositionManager.getDefault().getCurrentPositionId();
        titleBar.setTextCenterBottom(TextUtils.isEmpty(timezone) ? null : String.format(getString(R.string.timezone_current), DateUtils3.getDisplayName(timezone)));
    }

    @Override
    public void onCenterTextClick(View v) {
        if (editMode) {
            // With unsaved changes the quit prompt appears and the chooser is not opened;
            // otherwise edit mode ends silently and the chooser opens.
            if (exitEditModeIfNeeded()) {
                return;
            }
            showPositionChooser();
        } else {
            showPositionChooser();
        }
    }

    public void showBlockDetail(BlockDetailWrapEntity wrapEntity) {
        // Redraws the row of a block that sits directly in the list.
        adapter.notifyItemChanged(dataList.indexOf(wrapEntity));
    }

    /**
     * Collects the detail entities of all top-level blocks without placeholders; blocks inside the
     * info row are not included.
     */
    public ArrayList<BlockDetailEntity> dismissLoadingDelayed() {
        ArrayList<BlockDetailEntity> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            Object tempObj = dataList.get(i);
            if (tempObj instanceof BlockDetailWrapEntity) {
                if (((BlockDetailWrapEntity) tempObj).isFake()) continue;
                list.add(((BlockDetailWrapEntity) tempObj).getBlockDetailEntity());
            }
        }
        return list;
    }

    public ArrayList<BlockDetailEntity> getInfoDeviceEntities() {
        ArrayList<BlockDetailEntity> list = new ArrayList<>();
        // Collects the info row's detail entities without placeholders, for the info filter page.
        for (int i = 0; i < infoBlockList.getBlocks().size(); i++) {
            BlockDetailWrapEntity tempObj = infoBlockList.getBlocks().get(i);
            if (tempObj.isFake()) continue;
            list.add(tempObj.getBlockDetailEntity());
        }
        return list;
    }

    @Override
    public void onEditMode() {
        // Leaves edit mode as a reload needs: flags clear, the header goes if it is first, blocks
        // leave edit state and pull-to-refresh returns.
        editMode = false;
        hasChanges = false;
        if (dataList.size() > 0 && dataList.get(0) instanceof WallpaperItem) {
            dataList.remove(0);
        }
        setAllEntitiesEditMode(false);
        updateTitleBar();
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onBlocksLoaded(int type, List<BlockDetailWrapEntity> normals, List<BlockDetailWrapEntity> editables) {
        recyclerView.setVisibility(View.VISIBLE);
        // Edit mode ends before the rebuild, which does not include the header.
        if (editMode) this.onEditMode();
        // An empty type-3 result while the empty view is up leaves that view in place and the list
        // unchanged.
        if (native_noDataShown && type == 3 && normals.isEmpty() && editables.isEmpty()) {
            return;
        }
        native_noDataShown = false;
        whiteBgView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        titleBar.getShadowLine().setVisibility(View.GONE);
        updateTitleBarForMode(false);
        PositionManager npm = PositionManager.getDefault();
        titleBar.getTvCenter().setText(npm.getPositionDescription());
        // Rebuilds the normal layout: info title, info model, control title, then the control
        // blocks or a single placeholder when there are none.
        dataList.clear();
        infoBlockList.getBlocks().clear();
        dataList.add(infoTitleItem);
        blockEntities.clear();
        if (normals.isEmpty()) {
            // An empty info result shows one placeholder in the info row.
            infoBlockList.getBlocks().add(BlockDetailWrapEntity.getFakeOne());
        } else {
            blockEntities.addAll(normals);
        }
        dataList.add(infoBlockList);
        dataList.add(controlTitleItem);
        editedEntities.clear();
        if (editables.isEmpty()) {
            dataList.add(BlockDetailWrapEntity.getFakeOne());
        } else {
            editedEntities.addAll(editables);
            dataList.addAll(editables);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onServerError(int code, String message) {
        super.onServerError(code, message);
        swipeRefreshLayout.setRefreshing(false);
        dismissLoading();
        // With content on screen (more than one info block, or any control block) the list stays
        // and the error appears in the small panel with a retry; otherwise the full no-data view
        // replaces it. One info block and no control blocks therefore gives the no-data view.
        if (blockEntities.size() > 1 || !editedEntities.isEmpty()) {
            smallPanelView.showState(code, v -> {
                // Retrying first switches the panel to state 2, then re-requests data.
                smallPanelView.showState(2, null);
                presenter.showToast(PositionManager.getDefault().getCurrentPositionValue());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            smallPanelView.hide();
            titleBar.getShadowLine().setVisibility(View.GONE);
            updateTitleBarForMode(true);
            showNoDataView(code);
        }
    }

    private void showNoDataView(int code) {
        // The flag lets onBlocksLoaded keep this view up through an empty reload.
        native_noDataShown = true;
        recyclerView.setVisibility(View.GONE);
        whiteBgView.setVisibility(View.VISIBLE);
        noDataView.showNoNetMessage(code, noDataClickListener);
    }

    @Override
    public void onError2(int code, String message) {
        super.onError2(code, message);
        // Every error path also stops the spinner and the loading indicator.
        swipeRefreshLayout.setRefreshing(false);
        dismissLoading();
    }

    private void setFilterArrowDrawable(int id) {
        // Puts the given arrow drawable to the right of the title text.
        TextView centerText = titleBar.getTvCenter();
        Drawable rightDraw = getResources().getDrawable(id);
        centerText.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.px8));
        centerText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDraw, null);
    }

    private void setFilterArrowState(boolean isEnable) {
        // Paging is changed only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setPagingEnabled(isEnable);
        }
    }

    private void showAlarmConfirmDialog(BlockDetailWrapEntity wrapEntity) {
        if (wrapEntity == null) return;
        // Dialog mode 1001 with tips when the alarm state is "1"; its bottom button confirms the
        // alarm and closes the dialog without waiting for the reply.
        confirmAlarmDialog = new ServiceAlarmDialog.Builder(getActivity())
                .setServiceId(wrapEntity.getBlockDetailEntity().getServiceId())
                .setMode(1001)
                .setShowTips("1".equals(wrapEntity.getAlarmState()))
                .setBottomClickListener(v -> {
                    confirmAlarm(wrapEntity);
                    confirmAlarmDialog.dismiss();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).build();
        confirmAlarmDialog.show();
    }

    private void confirmAlarm(BlockDetailWrapEntity wrapEntity) {
        final String serviceId = wrapEntity.getBlockDetailEntity().getServiceId();
        // Wraps the callback-based alert request in a Single through ServiceControlCallback, then
        // runs it on the schedulers from RxSchedulers.
        Disposable disposable = Single.create((SingleOnSubscribe<Object>) emitter ->
                IftttRepository.getInstance().fetchAlertByKey(serviceId, "", new ServiceControlCallback(ServiceControlFragment.this, emitter))).toFlowable().compose(RxSchedulers.flowableSchedulers())
                .subscribe(resp -> {
                    // The service id is looked up in blockEntities for read-only blocks, which
                    // redraws the whole info row, and in editedEntities for others, which redraws
                    // that block's row; only the first match is changed.
                    if (wrapEntity.isReadOnly()) {
                        for (BlockDetailWrapEntity entity : blockEntities) {
                            if (entity.getBlockDetailEntity().getServiceId().equals(serviceId)) {
                                clearAlertConfirm(entity);
                                break;
                            }
                        }
                        int index = dataList.indexOf(infoBlockList);
                        if (index >= 0) {
                            adapter.notifyItemChanged(index);
                        }
                    } else {
                        for (BlockDetailWrapEntity entity : editedEntities) {
                            if (entity.getBlockDetailEntity().getServiceId().equals(serviceId)) {
                                clearAlertConfirm(entity);
                                int index = dataList.indexOf(entity);
                                if (index >= 0) adapter.notifyItemChanged(index);
                                break;
                            }
                        }

                    }
                }, throwable -> {
                    // API errors keep their code; other failures are reported with code -1.
                    if (throwable instanceof ApiException2) {
                        onError2(((ApiException2) throwable).getCode(), ((ApiException2) throwable).getMessage());
                    } else {
                        onError2(-1, throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    private void clearAlertConfirm(BlockDetailWrapEntity wrapEntity) {
        // Sets "alert_confirm_status" to "0" and recomputes the block's display state; other
        // attributes are left as they are.
        for (BlockDetailAttrsEntity entity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            switch (entity.getAttr()) {
                case "alert_confirm_status":
                    entity.setValue("0");
                    BlockStateHelper.refreshBlockDetail(wrapEntity, getActivity());
                    break;
            }
        }
    }

    public void showOfflineDialog(String offlineDetail, BlockDetailWrapEntity wrapEntity) {
        if (getActivity() == null) return;
        // Any earlier offline dialog is closed so only one is open.
        dismissOfflineDialog();
        offlineDialog = new DiagnosticDialogBuilder(getActivity(), wrapEntity, offlineDetail,
                v -> {
                    offlineDialog.dismiss();
                    // The first button closes the dialog and, for a read-only block that has a
                    // control panel, opens that panel.
                    if (wrapEntity.isShowControlPanel() && wrapEntity.isReadOnly()) {
                        ((MainActivity) getActivity()).showBlockDetail(wrapEntity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                },
                v -> {
                    // The second button closes the dialog and opens the diagnostic screen.
                    openDeviceDiagnostic(wrapEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).build();
        offlineDialog.show();
    }

    private void dismissOfflineDialog() {
        // Dismisses only a dialog that is actually showing; the reference is kept.
        if (offlineDialog != null && offlineDialog.isShowing()) {
            offlineDialog.dismiss();
        }
    }
}
