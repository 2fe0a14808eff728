/*
 * Shows and edits the settings of one service block, whose ServiceAlarmEditEntity comes in the
 * fragment arguments. onCreateView reads the entity, sets up the adapter, draws a preview of the
 * block in one of two view stubs and builds the base rows. It then requests the overview config,
 * and when that arrives it adds a use-type row and a statistics switch row. Clicks and switch
 * toggles find their row by the position stored in the view tag. They then open pages, dialogs or
 * popups, or send requests that change alarmEditEntity and the rows, and post BlockDetailHolder
 * events on EventBus.
 */
package com.evririo.aqara.device.settingpage.view.homepagesetting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.application.base.BackStackBaseFragment;
import com.evririo.aqara.application.repository.aiot.main.OverviewRespoitory;
import com.evririo.aqara.application.repository.aiot.main.OverviewViewModel;
import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewConfigEntity;
import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewStatisticsInfoEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.SettingPageBeanViewBinder;
import com.evririo.aqara.ifttt.bean.BlockSortRequestEntity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.ifttt.servicealarm.AlarmSettingListFragment;
import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmEditEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.user.minepage.ConditionChooseBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import app.arms.base.util.context.AppContextHolder;
import app.device.util2.NetworkUtils2;
import app.device.util2.FastClickHelper;
import app.device.util2.DateUtils3;
import app.net.error.RxSchedulers;
import app.main.core.common.data.local.overview.OverviewConfigOperator;
import app.ui.dialog.ClearableEditDialog;
import app.theme.ui.ConditionChoosePopup;
import app.device.DeviceRepository;
import app.settingpage.callback.homepage.ChangeNameCallback;
import app.settingpage.callback.homepage.ConditionChooseCallback;
import app.bluetooth.gateway.model.BlockDetailHolder;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.automation.listener.ActionCell;
import app.home.ui.PositionManager;
import app.home.preview.HomePreviewBean;
import me.drakeet.multitype.Items;

import org.jetbrains.annotations.NotNull;

/**
 * 报警器设置
 */
public class HomePageServiceSettingFragment extends BackStackBaseFragment {
    /**
     * Used as VALUE_ONE - 1, which is 0, so loadIconAndApply checks for a non-empty list and then
     * takes its first icon id.
     */
    public static final int VALUE_ONE = 1;


    /**
     * Preview stub for a controllable block, inflated only when the entity is not read-only; the
     * info stub below serves read-only entities.
     */
    @BindView(com.evririo.aqara.R.id.viewstub_ctrl_example)
    public ViewStub mCtrlViewStub;
    @BindView(com.evririo.aqara.R.id.viewstub_info_example)
    public ViewStub mInfoViewStub;
    @BindView(com.evririo.aqara.R.id.rv_service_setting_list)
    public RecyclerView mSettingListView;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;

    /**
     * Parsed from the config's stats JSON in loadOverview; null until the config arrives, so
     * getExtTypeCount returns 0 before that.
     */
    public OverviewStatisticsInfoEntity statisticsInfo;
    /**
     * Statistics switch state from the config, 1 for on and 0 for off, turned into the switch
     * row's initial string value.
     */
    public int extStatistics;
    /**
     * Current use type: taken from the config, or the entity's category when the config gives an
     * empty one; replaced by applyTypeChoice and sent with statistics updates when not empty.
     */
    public String extType;
    public String selectedTitle;//扩展类型的名称

    /**
     * Rebuilt on every refreshItems call and created only when there is more than one extension
     * type, so it stays null otherwise.
     */
    public ConditionChoosePopup typeChooserDialog;
    public OverviewViewModel overviewViewModel;
    public SettingPageBean statisticsBean;
    /**
     * One shared spacer instance added several times to items, so items.indexOf on it finds only
     * the first occurrence.
     */
    public ActionCell spaceBean;
    public SettingPageBean iconBean;
    /**
     * Row position of the last condition-select click.
     */
    public int clickedIndex;

    public ServiceAlarmEditEntity alarmEditEntity;

    public SettingPageBean nameBean;

    /**
     * Reused only as the carrier for EventBus posts; the preview uses its own wrap built in
     * bindBlockView.
     */
    public BlockDetailWrapEntity blockWrap = new BlockDetailWrapEntity();

    /**
     * Cached inflated stubs, because a ViewStub can be inflated only once and bindBlockView runs
     * again after an icon change.
     */
    public View infoView;//仅读
    public View ctrlView;//可控

    public BlockInfoDetailWrapShadowBinder.ViewHolder infoViewHolder;
    public BlockCtrlDetailWrapShadowBinder.ViewHolder ctrlViewHolder;

    public MultiTypeAdapter adapter;
    /**
     * Rows shown by the adapter; list positions double as the view tags read by the listeners, so
     * inserting a row shifts every later index.
     */
    public Items items = new Items();

    public SettingPageBean typeBean;

    /**
     * The fast-click guard still reports the click to analytics before returning, so tracking sees
     * every tap.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (FastClickHelper.isFastClick(HomePageServiceSettingFragment.this)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int index = (int) v.getTag();
            SettingPageBean bean = (SettingPageBean) items.get(index);
            switch (bean.getItemViewType()) {
                // Only the alarm row from buildItems carries name index 1; it opens the alarm list
                // with the subject id and the index turned into a string.
                case SettingPageBean.TYPE_PAGE_CHANGE:
                    //跳转页面
                    if (bean.getNameIndex() == 1) {
                        showFragment(AlarmSettingListFragment.newInstance(
                                alarmEditEntity.getSubjectId(),
                                "" + alarmEditEntity.getIndex())
                                , true);
                    }
                    break;
                case SettingPageBean.TYPE_SHOW_CHANGE_DIALOG:
                    showRenameDialog(bean, index);
                    break;
                case SettingPageBean.TYPE_JUMP_WITH_SERVICE_INFO_AND_ICON:
                    //跳转设置图标页面
                    ChangeIconActivity.start(getActivity(), alarmEditEntity);
                    break;
                // The popup exists only when there are at least two extension types, so with fewer
                // the click just records the index.
                case SettingPageBean.TYPE_CONDITION_SELECT:
                    clickedIndex = index;
                    if (typeChooserDialog != null) {
                        typeChooserDialog.show();
                    }
                default:
                    break;

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Toggles on other row types are ignored; both handled switch types first mark the row as
     * loading.
     */
    public CommonCell.OnSwitchClickListener itemSwitchListener = new CommonCell.OnSwitchClickListener() {
        @Override
        public void onSwitchChanged(View v, boolean isChecked) {
            int index = (int) v.getTag();
            SettingPageBean bean = (SettingPageBean) items.get(index);
            if (bean.getItemViewType() == SettingPageBean.TYPE_SHOW_ON_HOME_PAGE) {
                setShowOnHomePage(bean, index, isChecked);
            } else if (bean.getItemViewType() == SettingPageBean.TYPE_STATISTICS_OVERVIEW) {
                updateStatisticsSwitch(bean, index, isChecked);
            }
        }
    };
    /**
     * Sent as the functions list of every show-on-home-page request.
     */
    public String[] functionNames = new String[]{"device", "linkage"};

    /**
     * 获取扩展类型数量
     */
    private int getExtTypeCount() {
        // Example: ext types ["a", "b"] give 2, which is enough for refreshItems to build the
        // chooser; a null info or list gives 0.
        return statisticsInfo != null && statisticsInfo.getExtType() != null ? statisticsInfo.getExtType().size() : 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Stores the entity under "entity", which initData requires, and the statistics info under
     * "extType" only when it is non-null.
     */
    public static HomePageServiceSettingFragment newInstance(BlockDetailEntity entity, OverviewStatisticsInfoEntity infoEntity) {
        Bundle args = new Bundle();
        args.putParcelable("entity", entity);
        if (infoEntity != null) {
            args.putSerializable("extType", infoEntity);
        }
        HomePageServiceSettingFragment fragment = new HomePageServiceSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Order matters: initData sets alarmEditEntity, and initRecyclerView creates the adapter and
     * spaceBean before buildItems uses them. loadOverview comes last because refreshItems inserts
     * into the rows built by bindEntity.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.evririo.aqara.R.layout.fragment_service_setting, container, false);
        ButterKnife.bind(this, view);
        initData();
        initRecyclerView();
        bindEntity();
        //请求数据
        loadOverview();

        return view;


    }

    /**
     * Needs the "entity" argument; the ViewModel is scoped to this fragment, and the title shows
     * the subject name.
     */
    private void initData() {
        alarmEditEntity = getArguments().getParcelable("entity");
        overviewViewModel = ViewModelProviders.of(this).get(OverviewViewModel.class);
        mTitleBar.setTextCenter(alarmEditEntity.getSubjectName());
    }

    @Override
    public void initTitleBar(TitleBar.OnLeftClickListener leftListener) {
        mTitleBar.setOnLeftClickListener(leftListener);
    }

    /**
     * Draws the preview first, then rebuilds the setting rows from the same entity.
     */
    private void bindEntity() {
        bindBlockView(alarmEditEntity);
        buildItems(alarmEditEntity);
    }


    /**
     * Row order: top spacer (0), show-on-home switch (1), spacer (2), name (3), icon (4), then a
     * spacer and the alarm page row when there are triggers. refreshItems later inserts the type
     * row at index 3, pushing the name to 4. hasShow is passed as a string, so 1 becomes "1".
     */
    private void buildItems(ServiceAlarmEditEntity entity) {
        items.clear();
        items.add(new ActionCell(false, true));
        String hasShow = entity.getHasShow() + "";
        items.add(SettingPageBean.getShowOnHomePageBean(getString(com.evririo.aqara.R.string.home_add_to_shortcut), "", 16, hasShow));
        items.add(spaceBean);
        nameBean = SettingPageBean.getDialogBean(getString(com.evririo.aqara.R.string.device_name), "", entity.getName(), "");
        items.add(nameBean);
        String iconId = entity.getIconId();
        iconBean = SettingPageBean.getJumpWithServiceInfoBeanAndIcon(getString(com.evririo.aqara.R.string.icon),
                ChangeIconActivity.class.getName(), null, iconId);
        items.add(iconBean);
        if (!entity.getTriggers().isEmpty()) {
            //如果有任何触发
            items.add(spaceBean);
            items.add(SettingPageBean.getPageChangeBean(getString(com.evririo.aqara.R.string.accessory_service_setting_alarm_title),
                    getString(com.evririo.aqara.R.string.accessory_service_setting_alarm_subtitle), null, null, 1));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Forces the preview online, active and with low power 0 so it draws as a normal block. A
     * read-only entity uses the info stub with its name, a status label and a fixed "00:00" time;
     * any other entity uses the control stub. Holders are recreated on the cached views on each
     * call.
     */
    public void bindBlockView(ServiceAlarmEditEntity entity) {
        BlockDetailWrapEntity wrap = new BlockDetailWrapEntity();
        wrap.setOnline(true);
        wrap.setActive(true);
        wrap.setBlockDetailEntity(entity);
        wrap.getBlockDetailEntity().setLowPower(0);
        wrap.setBlockBgImageId(com.evririo.aqara.R.drawable.round_corner_rectangle_8);
        wrap.setRawIconName(entity.getIconId());
        if (entity.isReadOnly()) {
            if (infoView == null) {
                infoView = mInfoViewStub.inflate();
            }
            infoViewHolder = new BlockInfoDetailWrapShadowBinder.ViewHolder(infoView);
            wrap.setSubBlockShowInfo(entity.getName());
            wrap.setStyledInfo(new SpannableString(getString(com.evririo.aqara.R.string.device_status)));
            infoViewHolder.bind(wrap);
            infoViewHolder.infoTime.setText("00:00");
        } else {
            if (ctrlView == null) {
                ctrlView = mCtrlViewStub.inflate();
            }
            ctrlViewHolder = new BlockCtrlDetailWrapShadowBinder.ViewHolder(ctrlView, null, null);
            wrap.setCtrlStatus(getString(com.evririo.aqara.R.string.device_status));
            ctrlViewHolder.bind(wrap);
        }
    }

    /**
     * A non-null config is consumed by resetting the LiveData to null, so it is not applied again;
     * the null that this delivers is skipped by the check. The config's type overwrites the entity
     * category, falling back to the current category when empty. The request asks for this single
     * block, by subject id and index, on the current position.
     */
    private void loadOverview() {
        //请求数据

        overviewViewModel.getOverviewConfig().observe(getViewLifecycleOwner(), new Observer<OverviewConfigEntity>() {
            @Override
            public void onChanged(OverviewConfigEntity configEntity) {
                if (configEntity != null) {

                    overviewViewModel.getOverviewConfig().setValue(null);
                    extStatistics = configEntity.getExtStatistics();
                    extType = configEntity.getExtType();
                    if (TextUtils.isEmpty(extType)) {
                        extType = alarmEditEntity.getCategory();
                    }
                    alarmEditEntity.setCategory(extType);
                    statisticsInfo = new Gson().fromJson(configEntity.getStats(), OverviewStatisticsInfoEntity.class);
                    refreshItems();
                }
            }
        });
        ArrayList<String> blockIds = new ArrayList<>();
        blockIds.add(alarmEditEntity.getSubjectId());
        String panelId = PositionManager.getDefault().getCurrentPositionValue();
        overviewViewModel.loadOverviewConfig(panelId, blockIds, alarmEditEntity.getIndex());
    }

    /**
     * For each extension type, homePreviewBean is keyed by the type to get its display text, and
     * the entry matching extType is marked chosen and becomes selectedTitle. If no type matches,
     * selectedTitle keeps its earlier value. The type row is added once, at index 3, only with two
     * or more types and overview on; later calls only update its text. The statistics spacer and
     * switch are appended once, at the end, when stats exist and overview is on.
     */
    private void refreshItems() {
        if (typeChooserDialog != null) {
            typeChooserDialog = null;
        }
        if (getExtTypeCount() > 1) {
            typeChooserDialog = new ConditionChoosePopup(getContext());
            typeChooserDialog.setTitle(getString(com.evririo.aqara.R.string.device_use_title));
            typeChooserDialog.setOnChooseListener(typeSelectListener);

            HomePreviewBean homePreviewBean = new HomePreviewBean();
            for (int i = 0; i < getExtTypeCount(); i++) {
                String type = statisticsInfo.getExtType().get(i);
                homePreviewBean.setKey(type);
                homePreviewBean.applyPreviewStyle(AppContextHolder.getContext());
                ConditionChooseBean chooseBean = new ConditionChooseBean();
                if (TextUtils.equals(type, extType)) {
                    selectedTitle = homePreviewBean.getUseDesc();
                    chooseBean.isChoose = true;
                }
                chooseBean.title = homePreviewBean.getUseDesc();
                chooseBean.key = type;
                typeChooserDialog.addItem(chooseBean);

            }
            typeChooserDialog.refresh();
        }

        //只有overview支持这个bean
        boolean overview = OverviewViewModel.Companion.isOverviewEnabled();
        if (!items.contains(typeBean)) {
            if (getExtTypeCount() > 1 && overview) {
                typeBean = SettingPageBean.getBottomDialogBean(getString(com.evririo.aqara.R.string.device_use_title), "",
                        selectedTitle, "");
                items.add(3, typeBean);
            }
        } else {
            typeBean.setRightString(selectedTitle);
        }

        if (!items.contains(statisticsBean) && statisticsInfo != null && overview) {
            statisticsBean = SettingPageBean.getShowOnHomePageBean(getString(com.evririo.aqara.R.string.statistics_to_overview),
                    getString(com.evririo.aqara.R.string.switch_overview_sub_title), 32, extStatistics + "");
            items.add(spaceBean);
            items.add(statisticsBean);
        }


        adapter.notifyDataSetChanged();

    }

    /**
     * Applies a picked icon to the entity, the icon row and the preview; other results and a
     * missing intent are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图标页面返回
        if (requestCode == ChangeIconActivity.REQUEST_CODE
                && resultCode == Activity.RESULT_OK && data != null) {
            String icon = data.getStringExtra("icon");
            alarmEditEntity.setIconId(icon);

            iconBean.setIconName(alarmEditEntity.getIconId());
            adapter.notifyItemChanged(items.indexOf(iconBean));

            bindBlockView(alarmEditEntity);

        }
    }

    /**
     * The spacer uses the px8 height and a light background. Both row classes are registered
     * before the adapter is attached. The cached stub views are cleared because onCreateView binds
     * fresh stubs whose earlier inflations would not belong to this layout.
     */
    private void initRecyclerView() {
        spaceBean = new ActionCell(false, false);
        spaceBean.setHeight(getResources().getDimensionPixelSize(com.evririo.aqara.R.dimen.px8));
        spaceBean.bgColor = getResources().getColor(com.evririo.aqara.R.color.color_f5f5f7);
        adapter = new MultiTypeAdapter(items);
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(SettingPageBean.class, new SettingPageBeanViewBinder(itemClickListener, itemSwitchListener, null, null));
        mSettingListView.setAdapter(adapter);
        mSettingListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.notifyDataSetChanged();
        ctrlView = null;
        infoView = null;

    }

    @NotNull
    @Override
    public FragmentAnimator getFragmentAnimator() {
        // Opens and closes without transition animation.
        return new DefaultNoAnimator();
    }


    /**
     * Acts only once the type row exists, fetching the icons for the chosen type key before the
     * choice is applied.
     */
    public ConditionChoosePopup.OnChooseListener typeSelectListener = new ConditionChoosePopup.OnChooseListener() {
        @Override
        public void onChoose(ConditionChooseBean bean) {
            if (typeBean != null) {
                loadIconAndApply(bean, bean.key);

            }
        }

    };


    public ClearableEditDialog renameDialog;


    /**
     * Status 0 counts as selected. Status 1 counts only when a cached room exists and its id
     * equals the current position value. Any other status gives false.
     */
    private boolean isCurrentRoomSelected() {
        int status = PositionManager.getDefault().getPositionStatus(PositionManager.getDefault().getCurrentPositionValue());
        if (status == 0) {
            return true;
        } else if (status == 1) {
            RoomsEntity selectedRoom = PositionManager.getDefault().getCachedRoom();
            if (selectedRoom == null) return false;
            String selectedId = PositionManager.getDefault().getCurrentPositionValue();
            if (selectedId.equals(selectedRoom.getRoomId())) {
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    /**
     * With code 1 and at least one icon, the first icon id is sent as a prop of the block, and
     * ConditionChooseCallback gets the choice and icon. With code 1 and no icons, the choice is
     * applied with "" so the icon stays unchanged. Code 2 and stream errors report an error, and
     * other codes do nothing. The subscription is disposed on ON_DESTROY.
     */
    private void loadIconAndApply(ConditionChooseBean bean, String key) {
        disposables.add(IftttRepository.getInstance(getContext().getApplicationContext())
                .fetchStringList(key)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(onDeviceIconResponse -> {
                    if (onDeviceIconResponse.getCode() == 1) {
                        if (onDeviceIconResponse.getData() != null
                                && onDeviceIconResponse.getData().size() > VALUE_ONE - 1) {
                            String iconId = onDeviceIconResponse.getData().get(VALUE_ONE - 1);
                            Log.i("LOH", "icon id..." + iconId);
                            //先发icon
                            DeviceRepository.getInstance().sendPropsRx(alarmEditEntity.getSubjectId(),
                                    alarmEditEntity.getDataKey(),
                                    "", "",
                                    iconId)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                                    .subscribe(new ConditionChooseCallback(HomePageServiceSettingFragment.this, bean, iconId));
                        } else {
                            applyTypeChoice(bean, "");
                        }
                    } else if (onDeviceIconResponse.getCode() == 2) {
                        onError2(onDeviceIconResponse.getCode(), onDeviceIconResponse.getMessage());
                    }
                }, throwable -> onError2(-1, throwable.getMessage())));
    }


    /**
     * The "loading" state makes setShowOnHomePage ignore repeat toggles until resetItemLoading
     * clears it.
     */
    private void setItemLoading(SettingPageBean bean, int index) {
        bean.setLoadingState("loading");
        adapter.notifyItemChanged(index);
    }


    /**
     * Closes the loading indicator and any open rename dialog before the fragment detaches.
     */
    @Override
    public void onDetach() {
        dismissLoading();
        super.onDetach();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }

    }

    /**
     * Sends one block, by subject id and index, for the current home with functionNames; option 1
     * is sent when checked and 2 when unchecked. On success the row text changes, and only while
     * isCurrentRoomSelected holds are hasShow updated and a 102 BlockDetailHolder posted. Any
     * error is classified and reported, and the row is unlocked in both paths.
     */
    private void setShowOnHomePage(SettingPageBean bean, int index, boolean isChecked) {
        if (bean == null) {
            return;
        }

        if (bean.getLoadingState() == "loading") {
            return;
        }
        setItemLoading(bean, index);
        Map<String, Object> map = new HashMap<>();
        map.put(bean.getClickPerformInfo(), isChecked ? bean.getOnValue() : bean.getOffValue());

        BlockSortRequestEntity requestEntity = new BlockSortRequestEntity();
        List<BlockSortRequestEntity.BlocksBean> beans = new ArrayList<>();
        beans.add(new BlockSortRequestEntity.BlocksBean(alarmEditEntity.getSubjectId(), alarmEditEntity.getIndex()));
        requestEntity.setBlocks(beans);
        requestEntity.setPanelId(PositionManager.getDefault().getCurrentHome().getHomeId());
        requestEntity.setFunctions(Arrays.asList(functionNames));
        requestEntity.setOption(isChecked ? 1 : 2);
        disposables.add(IftttRepository.getInstance(getActivity())
                .sortBlocks(requestEntity)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(dataObjectApiResponse -> {
                    bean.setRightString(isChecked ? bean.getOnValue() : bean.getOffValue());
                    if (isCurrentRoomSelected()) {
                        alarmEditEntity.setHasShow(isChecked ? 1 : 0);
                        blockWrap.setBlockDetailEntity(alarmEditEntity);
                        blockWrap.getBlockDetailEntity().setShowOnHomepage(isChecked);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BlockDetailHolder(102, blockWrap.getBlockDetailEntity()));
                    }

                    resetItemLoading(bean, index);

                }, throwable -> {
                    int errorCode = NetworkUtils2.classifyNetworkError(throwable.getMessage());
                    onError2(errorCode, throwable.getMessage());
                    resetItemLoading(bean, index);

                }));
    }

    /**
     * Here s is the icon id; an empty s leaves the entity icon and icon row untouched while still
     * refreshing the control preview. This needs typeChooserDialog and typeBean to exist, as they
     * do when reached through typeSelectListener.
     */
    public void applyTypeChoice(ConditionChooseBean bean, String s) {
        extType = bean.key;
        alarmEditEntity.setCategory(extType);

        bean.isChoose = true;
        typeChooserDialog.markChosen(bean);
        if (ctrlViewHolder != null) {
            ctrlViewHolder.refreshIcon(s);
        }

        typeBean.setRightString(bean.title);
        if (!TextUtils.isEmpty(s)) {
            alarmEditEntity.setIconId(s);

            iconBean.setIconName(s);
        }

        adapter.notifyDataSetChanged();


    }

    /**
     * An index of -1 updates without showing loading on a row. The map always carries panel,
     * subject, index and state (1 on, 0 off), and adds extType only when not empty. On success the
     * row text and the local overview cache are updated and a 101 BlockDetailHolder is posted; a
     * failed response keeps the old text but still ends loading.
     */
    public void updateStatisticsSwitch(SettingPageBean bean, int index, boolean isChecked) {
        if (index != -1) {
            setItemLoading(bean, index);
        }

        OverviewRespoitory respoitory = new OverviewRespoitory();
        HashMap<String, Object> map = new HashMap<>();
        map.put("panelId", PositionManager.getDefault().getCurrentPositionValue());
        map.put("subjectId", alarmEditEntity.getSubjectId());
        map.put("subjectIndex", alarmEditEntity.getIndex());
        map.put("extStatistics", isChecked ? 1 : 0);//1开,0关
        if (!TextUtils.isEmpty(extType)) {
            map.put("extType", extType);
        }

        respoitory.updateOverviewConfig(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe((io.reactivex.functions.Consumer<ApiResponseWithJava>) apiResponseWithJava -> {
                    if (apiResponseWithJava.isSuccess()) {
                        bean.setRightString(isChecked ? bean.getOnValue() : bean.getOffValue());
                        OverviewConfigOperator.INSTANCE.updateExtStatistics(alarmEditEntity.getSubjectId(), alarmEditEntity.getIndex(), extType, isChecked ? 1 : 0);
                        blockWrap.setBlockDetailEntity(alarmEditEntity);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BlockDetailHolder(101, blockWrap.getBlockDetailEntity()));

                    }
                    if (index != -1) {
                        resetItemLoading(bean, index);
                    }
                }, (io.reactivex.functions.Consumer<Throwable>) throwable -> resetItemLoading(bean, index));
    }


    /**
     * Any value other than "loading" unlocks the row, so its toggles are accepted again.
     */
    private void resetItemLoading(SettingPageBean bean, int index) {
        bean.setLoadingState("loading_CANCEL");
        adapter.notifyItemChanged(index);

    }

    /**
     * The dialog starts with the row's current name. Confirm ignores fast repeat taps and reports
     * an error for an empty or invalid name; otherwise it sends the name as a prop, and
     * ChangeNameCallback gets the row, the text and its position. Cancel and the left button only
     * dismiss. The dialog is kept in a field so dismissLoading can close it.
     */
    private void showRenameDialog(SettingPageBean bean, final int position) {
        if (bean == null) {
            return;
        }
        renameDialog = new ClearableEditDialog.ClearableEditBuilder(getActivity()).setTitle(getString(com.evririo.aqara.R.string.rename))
                .setText(bean.getRightString())
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(com.evririo.aqara.R.string.common_confirm))

                .build();
        renameDialog.setRightClickListener(new ClearableEditDialog.OnRightClickListener() {
            @Override
            public void onRightClick(String text) {
                if (FastClickHelper.isFastClick(HomePageServiceSettingFragment.this)) {
                    return;
                }
                if (TextUtils.isEmpty(text)) {
                    onError2(-1, getString(com.evririo.aqara.R.string.name_can_not_null));
                    return;
                }

                if (!DateUtils3.isNameValid(text)) {
                    onError2(-1, getString(com.evririo.aqara.R.string.accessory_dialog_limit_character));
                    return;
                }

                DeviceRepository.getInstance().sendPropsRx(alarmEditEntity.getSubjectId(), alarmEditEntity.getDataKey(), "", text, "")
                        .compose(RxSchedulers.singleSchedulers())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                         .subscribe(new ChangeNameCallback(HomePageServiceSettingFragment.this, bean, text, position));
            }
        });
        renameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                renameDialog.dismiss();
            }
        });
        renameDialog.setLeftClickListener(new ClearableEditDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick(String text) {
                renameDialog.dismiss();
            }
        });
        renameDialog.show();
    }




}
