/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists a light's existing
 * custom dynamic actions and lets the user pick one. onCreate reads back the arguments that
 * newInstance packed, and onCreateView binds the views. onViewCreated builds the adapter before
 * loadActions fetches data, because the fetch result is written into dataList and the adapter that
 * wraps it. Row clicks move a single selection tracked by selectedPosition and enable the record
 * button, which hands the chosen action to the registered OnActionSelectListener. The pending
 * request lives in disposables and is cleared when the view is destroyed.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevan.module.chart.R;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.dynamic.DynamicChooseCallback;
import app.profiles.adapter.ProfileEditAdapter;
import app.camera.p2p.DeviceModelUtils;
import app.api.requests.DeviceApi;
import app.automation.listener.ActionCell;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import me.drakeet.multitype.Items;

/**
 * 现有动态场景选择
 */
public class ExistedDynamicChooseDialogFragment extends DialogFragment {

    public View.OnClickListener cancelClickListener;

    public View.OnClickListener confirmClickListener;

    public int type;

    /**
     * 列表数据
     */
    public Items dataList = new Items();
    @BindView(com.drabevan.external.R.id.tv_cancel)
    public TextView mTvCancel;
    @BindView(com.evririo.aqara.R.id.tv_record)
    public TextView mTvRecord;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * RecycleView 当前选择中的position
     */
    public int selectedPosition = -1;
    /**
     * 列表适配器
     */
    public BaseMultiTypeAdapter adapter;
    /**
     * 公用参数
     */
    public ProfilesManageParams params;

    public String deviceId;

    public String model;

    /**
     * Holds the query subscription so onDestroyView can clear it; a result arriving after that is
     * dropped instead of touching released views.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Receives the chosen action from the record button; it may stay null, in which case the
     * record button does nothing.
     */
    public OnActionSelectListener listener;

    /**
     * Packs the device id, model and shared params under "did", "model" and "params", which
     * onCreate reads back; params must be non-null because initViews and loadActions dereference
     * it.
     */
    public static ExistedDynamicChooseDialogFragment newInstance(String deviceId, String model, ProfilesManageParams params) {

        Bundle args = new Bundle();
        args.putString("did", deviceId);
        args.putString("model", model);
        args.putParcelable("params", params);
        ExistedDynamicChooseDialogFragment fragment = new ExistedDynamicChooseDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnActionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is applied before super.onCreate so the no-title, full-dialog theme is in
        // place when the dialog is built later.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.evririo.aqara.R.style.FullDialogStyle);
        super.onCreate(savedInstanceState);

        // Without arguments these fields stay null, so the fragment should be created through
        // newInstance.
        if (getArguments() != null) {
            deviceId = getArguments().getString("did");
            model = getArguments().getString("model");
            params = getArguments().getParcelable("params");

        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stretches the window to full width, sizes it to its content and anchors it to the bottom
        // with a bottom slide animation; setAttributes writes the changed attributes back so they
        // take effect.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(com.evririo.aqara.R.style.anim_dialog_bottom);
        window.setAttributes(windowParams);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.evririo.aqara.R.layout.fragment_existed_dynamic_choose, container, false);
        // Fills mTvCancel, mTvRecord and mRecyclerView and wires the click handler through the
        // binding class; these fields are null before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because the loadActions result handler calls methods on
        // adapter, which is created there.
        initViews();
        loadActions(deviceId, model);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Reads the row position from the view tag, which must be an Integer. The previous row
            // is cleared and redrawn before the new one is marked, so at most one action is
            // selected; tapping the selected row clears and reselects it, leaving it selected.
            int position = (int) v.getTag();
            if (selectedPosition != -1) {
                ((ProfilesEntity.DefaultCustomActionsBean) dataList.get(selectedPosition)).setSelected(false);
                adapter.notifyItemChanged(selectedPosition);

            }
            ((ProfilesEntity.DefaultCustomActionsBean) dataList.get(position)).setSelected(true);
            adapter.notifyItemChanged(position);
            selectedPosition = position;
            updateRecordButton();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void initViews() {

        // The adapter wraps dataList itself, so items that loadActions appends later show up after
        // notifyDataSetChanged. ActionCell items use the space binder, and action beans use
        // ProfileEditAdapter with the shared params and itemClickListener.
        adapter = new BaseMultiTypeAdapter(dataList);
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(ProfilesEntity.DefaultCustomActionsBean.class, new ProfileEditAdapter(params, itemClickListener, null, 1));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonItemDecoration commonItemDecoration = new CommonItemDecoration(getContext(), true);
        commonItemDecoration.setShowDivider(true);
        mRecyclerView.addItemDecoration(commonItemDecoration);
        // Run once here so the record button starts disabled, since nothing is selected yet.
        updateRecordButton();
    }

    private void updateRecordButton() {

        // The button is enabled only while a row is selected, and its text color switches between
        // grey and the primary color to match.
        mTvRecord.setEnabled(selectedPosition != -1);
        if (selectedPosition == -1) {
            mTvRecord.setTextColor(getResources().getColor(com.evririo.aqara.R.color.color_666666));
        } else {
            mTvRecord.setTextColor(getResources().getColor(com.evririo.aqara.R.color.color_primary));
        }

    }

    /**
     * Appends " 1", " 2", ... to the prefix until the name is not used by any action in the list.
     */
    private String generateName(String prefix) {
        // Counts from 1 and stops at the first free suffix; for prefix "Scene" with "Scene 1"
        // taken, it tries "Scene 1" and then returns "Scene 2".
        int index = 1;
        String name;
        do {
            name = prefix + " " + index;
            index++;
        } while (isNameUsed(name));
        return name;
    }

    private boolean isNameUsed(String name) {
        // Only action beans are compared and other item types are skipped; TextUtils.equals treats
        // two null names as equal.
        for (Object item : dataList) {
            if (item instanceof ProfilesEntity.DefaultCustomActionsBean
                    && TextUtils.equals(name, ((ProfilesEntity.DefaultCustomActionsBean) item).getCustomName())) {
                return true;
            }
        }
        return false;
    }

    public void loadActions(String did, String model) {
        // The scene mode depends on whether the field this.model passes the model check, while the
        // query itself uses the did and model parameters.
        final String sceneMode = DeviceModelUtils.isLightCbEicn(this.model) ?
                "dynamic_scene_mode" : "new_dynamic_scene_mode";
        // Wraps the API call in a Single whose emitter is handed to DynamicChooseCallback; results
        // are observed on the main thread because the handler touches the adapter.
        disposables.add(Single.create(emitter -> {
            DeviceApi.queryCustomAction(did, model, sceneMode,
                    params.getAttrByKey("channel"),
                    new DynamicChooseCallback(this, emitter));

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // A null result leaves the list unchanged.
            if (o == null) {
                return;
            }
            ProfilesEntity profilesEntity = (ProfilesEntity) o;
            // Default actions are appended before user actions, so they appear first; the list is
            // not cleared, so a second call adds to the existing rows.
            dataList.addAll(profilesEntity.getDefaultCustomActions());
            dataList.addAll(profilesEntity.getUserCustomActions());
            // When there are no actions of either kind, the adapter shows its empty view.
            if (dataList.size() == 0) {
                adapter.showEmptyView(getActivity(), 7, (BaseMultiTypeAdapter.OnActionListener) null);
            }
            adapter.notifyDataSetChanged();
        }, e -> {
            // Errors are shown as a short toast with the exception message, and the list stays as
            // it was.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }));
    }


    @OnClick({com.evririo.aqara.R.id.tv_record, com.drabevan.external.R.id.tv_cancel})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case com.evririo.aqara.R.id.tv_record:
                // Nothing happens without a listener or a selected row; the name argument is
                // always an empty string, and the dialog is not dismissed here.
                if (listener != null && selectedPosition != -1) {
                    ProfilesEntity.DefaultCustomActionsBean action = (ProfilesEntity.DefaultCustomActionsBean) dataList.get(selectedPosition);
                    listener.onActionSelected(action, "");
                }
                break;
            case com.drabevan.external.R.id.tv_cancel:
                dismiss();
               break;
        }
        // Clicks on both buttons are reported to analytics after they are handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroyView() {
        // clear disposes the pending query so its callback cannot run against the destroyed view;
        // the same container still accepts new subscriptions.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The analytics helper is told of visibility changes after the framework handles them;
        // onResume and setUserVisibleHint follow the same pattern.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * Callback through which the caller receives the action picked in this dialog.
     */
    public interface OnActionSelectListener {

        void onActionSelected(ProfilesEntity.DefaultCustomActionsBean action, String name);
    }

}
