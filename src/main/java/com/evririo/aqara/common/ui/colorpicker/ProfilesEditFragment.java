/*
 * Lists a device's user-defined "scene_mode" custom actions and lets the user add more.
 * newInstance puts the device and range values in the arguments, and dismissLoadingDelayed reads
 * them when the view is created. The list is then fetched by resetViewCreated on view creation, on
 * every resume and on pull to refresh. The shared customActions list feeds both the adapter and
 * the limit check in onRightClick, which opens ProfilesActivity only while fewer than four actions
 * exist.
 */
package com.evririo.aqara.common.ui.colorpicker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.adapter.NoDataView;
import com.evririo.aqara.common.ui.adapter.ProfilesAdapter;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.moresettingpage.ProfilesActivity;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import app.mainpage.diagnostic.Checkable;
import app.api.requests.DeviceApi;
import app.device.util2.MainThreadCallback;
import app.ui.dialog.CustomAlertDialog;

/**
 * 模式编辑列表
 */
public class ProfilesEditFragment extends BaseFragment implements TitleBar.OnRightClickListener, Checkable, TitleBar.OnLeftClickListener, TitleBar.OnCenterTextClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The application context, taken from the host so that starting the settings screen does not
     * hold a reference to the Activity.
     */
    public Context appContext;
    public String deviceId;
    public String deviceModel;
    public int settingType;
    public int colorTempMin;
    public int colorTempMax;
    public TitleBar titleBar;
    public SwipeRefreshLayout refreshLayout;
    public SlideRecyclerView sceneListView;
    public ProfilesAdapter profilesAdapter;
    public BaseMultiTypeAdapter multiTypeAdapter;
    /**
     * Shared with profilesAdapter, so the list must be changed in place and never replaced.
     */
    public List<ProfilesEntity.DefaultCustomActionsBean> customActions = new ArrayList<>();
    public NoDataView noDataView;
    public CustomAlertDialog addOverDialog;

    public ProfilesEditFragment() {
    }

    /**
     * Stores did, model, settingType and the temperature bounds in the arguments, where
     * dismissLoadingDelayed reads them back.
     */
    public static ProfilesEditFragment newInstance(Context context,String did, String model, int settingType, int colorTempMin, int colorTempMax) {
        ProfilesEditFragment fragment = new ProfilesEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did",did);
        bundle.putString("model",model);
        bundle.putInt("settingType",settingType);
        bundle.putInt("colorTempMin",colorTempMin);
        bundle.putInt("colorTempMax",colorTempMax);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        // With three actions the settings screen opens to add one; with four or more the limit
        // dialog is shown.
        if(customActions.size() < 4) {
            ProfilesActivity.startSetting(appContext,deviceId,deviceModel,1,settingType,colorTempMin,colorTempMax,null,null);
        } else {//显示模式数量已超过限制
            showAddOverDialog();
        }
    }

    @Override
    public void onCenterTextClick(View centerTextView) {

    }

    @Override
    public void onRefresh() {
        resetViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetViewCreated();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_profiles_setting, container, false);
        // Must run before initViews2, because the adapter and the first query use the device id,
        // model and range read here.
        dismissLoadingDelayed();
        initViews2(view);
        return view;
    }

    private void initViews2(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(com.drabevan.commonui.R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        noDataView = (NoDataView) view.findViewById(com.evririo.aqarahome.R.id.no_data_view);
        titleBar = (TitleBar) view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setImageViewRight(R.drawable.title_bar_add_gray);
        resetViewCreated();

        // Sends the title bar's add button to the same limit check used by the empty view and
        // adapter action 3.
        titleBar.setOnRightClickListener(this::onRightClick);
        sceneListView = (SlideRecyclerView) view.findViewById(R.id.rv_scene_list);

        // The adapter shares the customActions list, so the clear and addAll below only need
        // notifyDataSetChanged.
        profilesAdapter = new ProfilesAdapter(appContext,deviceModel,customActions,2,null,null);
        profilesAdapter.setDisplayParams(settingType,colorTempMin,colorTempMax);
        sceneListView.setAdapter(profilesAdapter);
    }

    private void dismissLoadingDelayed() {
        appContext = getHostContext().getApplicationContext();

        Bundle args = getArguments();
        deviceId = args.getString("did");
        deviceModel = args.getString("model");
        settingType = args.getInt("settingType");
        colorTempMin = args.getInt("colorTempMin");
        colorTempMax = args.getInt("colorTempMax");
    }

    private void resetViewCreated() {
        // Each reply ends the refresh spinner, whether it succeeds or fails.
        DeviceApi.queryCustomAction(deviceId, deviceModel, "scene_mode",null, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                refreshLayout.setRefreshing(false);
                onError2(code, message);
            }

            @Override
            public void onSuccessMain(String s) {
                // A page left before the answer came has no resources to show it with.
                if (!isAdded()) return;
                refreshLayout.setRefreshing(false);
                // The list is refilled in place from the parsed user actions, so the adapter sees
                // the new entries after notifyDataSetChanged.
                ProfilesEntity profilesEntity = JSON.parseObject(s,ProfilesEntity.class);
                customActions.clear();
                customActions.addAll(profilesEntity.getUserCustomActions());
                if(customActions.size() == 0) {//空视图
                    // An empty result shows the empty view, whose button follows the same add path
                    // as the title bar.
                    noDataView.showEmptyWithButton(getResources().getString(R.string.info_sensor_motion_no_info),
                            getResources().getString(R.string.add_profiles),
                            v -> {
                                onRightClick();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                } else {//非空视图
                    // Hiding the view here covers the case where an earlier empty result had shown
                    // it.
                    noDataView.setVisibility(View.GONE);
                }
                profilesAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDetach() {
        if(customActions != null) {
            // Clears the shared list, so the adapter holds no entries once the fragment leaves its
            // host.
            customActions.clear();
        }
        super.onDetach();
    }

    public View.OnClickListener clickListener = v -> {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };
    public BaseMultiTypeAdapter.OnItemActionListener adapterListener = new BaseMultiTypeAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(int action) {
            // Only action 3 does anything; it runs the add-or-limit check in onRightClick.
            switch (action) {
                case 3:
                    onRightClick();
                    break;
                default:
                    break;
            }
        }
    };

    private void showAddOverDialog() {
        // The dialog is built on the page's Activity, whose window token it needs to show.
        addOverDialog = new CustomAlertDialog
                .Builder(getActivity())
                .setTitle(getString(R.string.profiles_add_over))
                .setOkText(getString(R.string.confirm), v -> {
                    // The OK button closes the dialog through the field, which holds the dialog
                    // built last.
                    addOverDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).build();
        addOverDialog.show();
    }
}
