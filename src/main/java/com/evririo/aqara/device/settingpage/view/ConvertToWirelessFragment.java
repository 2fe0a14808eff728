/*
 * Shows one toggle row per gang of a wall switch or relay, reads each row's state from the device
 * and writes a new value when a row is tapped. initData first settles deviceId and model, from the
 * objectName JSON or else from the fragment arguments. It then fills disabledButtons from the
 * model, builds a header cell plus one row per key, and finally queries the device. Key i in
 * disabledButtons and row i + 1 in mShowItems refer to the same property, and both
 * queryButtonStates and toggleSwitch depend on that.
 */
package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.automation.listener.ActionCell;
import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;
import app.device.DeviceRepository;
import app.camera.p2p.DeviceModelUtils;
import app.ui.widget.item.ActionItemBean;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

public class ConvertToWirelessFragment extends LifeHelperListFragment {
    public String deviceId;
    public String model;
    /**
     * Property keys in gang order, filled by initDisabledButtons; a model with no matching case
     * leaves it empty, so the list shows only the header cell.
     */
    public List<String> disabledButtons = new ArrayList<>();

    /**
     * 查询按钮状态
     */
    private void queryButtonStates() {
        // Asks for all keys in one call and handles the JSON reply on the main thread so the
        // adapter can be touched; the subscription is kept in disposables.
        disposables.add(DeviceRepository.getInstance().queryDeviceProps(deviceId, disabledButtons)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    JSONObject o = JSON.parseObject(result);
                    // A reply that parses to null leaves every row as buildSwitchItems made it.
                    if (o == null) {
                        return;
                    }
                    // the first list entry is the header cell
                    for (int i = 0; i < disabledButtons.size(); i++) {
                        ActionItemBean item = (ActionItemBean) mShowItems.get(i + 1);
                        // A row is checked only when its key's value is the string "1"; a missing
                        // key or any other value, such as "0", unchecks it.
                        item.setChecked("1".equals(o.getString(disabledButtons.get(i))));
                    }
                    mAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // Only ApiException2 failures reach onError2; any other throwable is dropped.
                    if (throwable instanceof ApiException2) {
                        onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }

    /**
     * 设置开关
     *
     * @param position 下标
     * @param item     信息
     */
    private void toggleSwitch(final int position, final ActionItemBean item) {
        final HashMap<String, String> propSets = new HashMap<>();
        // The value sent is the inverse of the shown state: a checked row sends "0" and an
        // unchecked row sends "1".
        final String value = item.isChecked() ? "0" : "1";
        // Subtracts one for the header cell, so tapping position 2 writes disable_btn1; position
        // must therefore be at least 1.
        propSets.put(disabledButtons.get(position - 1), value);
        DeviceRepository.getInstance().sendDeviceProps(deviceId, propSets, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String errorMessage) {
                // The reply can arrive after the fragment has left its activity; returning early
                // skips UI work on a detached fragment.
                if (!isAdded() || getContext() == null) {
                    return;
                }
                onError2(code, errorMessage);
            }

            @Override
            public void onSuccessMain(String result) {
                if (!isAdded() || getContext() == null) {
                    return;
                }
                // The row flips only after the device confirms, so a failed write leaves the old
                // state on screen.
                item.setChecked("1".equals(value));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 新建对象
     */
    public static ConvertToWirelessFragment newInstance(String did, String model) {
        // These arguments are the fallback that initData reads when objectName does not supply
        // both values.
        ConvertToWirelessFragment f = new ConvertToWirelessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        f.setArguments(bundle);
        return f;
    }


    /**
     * 初始化不可操作的按钮
     */
    private void initDisabledButtons() {
        // model must be non-null here, since switching on a null String throws. One-gang models
        // get one key; two-gang models and the dual-channel relays get two; any other model adds
        // nothing in this switch.
        switch (model) {
            case "lumi.ctrl_neutral1.aq1":
            case "lumi.ctrl_neutral1.es1":
            case "lumi.ctrl_neutral1.v1":
            case "lumi.switch.b1laus01":
            case "lumi.switch.b1lacn02":
            case "lumi.switch.b1lacn01":
            case "lumi.switch.l1acn1":
            case "lumi.ctrl_ln1.aq1":
            case "lumi.ctrl_ln1.es1":
            case "lumi.ctrl_ln1.v1":
            case "lumi.switch.b1naus01":
            case "lumi.switch.b1nacn01":
            case "lumi.switch.b1nacn02":
            case "lumi.switch.l1akr1":
            case "lumi.switch.n1acn1":
                disabledButtons.add("disable_btn0");
                break;
            case "lumi.ctrl_neutral2.aq1":// 2开
            case "lumi.ctrl_neutral2.es1": // 2开
            case "lumi.ctrl_neutral2.v1":// 2开
            case "lumi.switch.b2lacn01":
            case "lumi.switch.b2lacn02":
            case "lumi.ctrl_ln2.aq1":
            case "lumi.ctrl_ln2.es1":
            case "lumi.ctrl_ln2.v1":
            case "lumi.switch.b2nacn01":
            case "lumi.switch.b2nacn02":
            case "lumi.switch.b2laus01":
            case "lumi.switch.l2akr1":
            case "lumi.switch.b2naus01":
            case "lumi.ctrl_dualchn.aq1":
            case "lumi.ctrl_dualchn.es1":
            case "lumi.ctrl_dualchn.v1":
            case "lumi.relay.c2acn01":
            case "lumi.switch.n2acn1":
            case "lumi.switch.l2acn01":
            case "lumi.switch.l2acn1":
                disabledButtons.add("disable_btn0");
                disabledButtons.add("disable_btn1");
                break;
            default:
                break;
        }
        // Three-gang models are matched through DeviceModelUtils rather than by a case label and
        // get disable_btn0 to disable_btn2.
        if (DeviceModelUtils.isSwitchL3N3Model(model)) {
            disabledButtons.add("disable_btn0");
            disabledButtons.add("disable_btn1");
            disabledButtons.add("disable_btn2");
        }
    }

    /**
     * 解析设备信息
     */
    private boolean parseDeviceInfo() {
        // Returns true only when objectName parses and yields both a did and a model; either field
        // may still be set to null on a false return.
        if (objectName != null) {
            BaseDeviceEntity entity = JSON.parseObject(objectName, BaseDeviceEntity.class);
            if (entity != null) {
                deviceId = entity.getDid();
                model = entity.getModel();
                return !(deviceId == null || model == null);
            }
        }
        return false;
    }

    /**
     * 创建数据
     */
    private void buildSwitchItems() {
        // Rebuilds the list from scratch, with the header ActionCell at index 0 followed by one
        // row per key.
        mShowItems.clear();
        mShowItems.add(new ActionCell());
        int size = disabledButtons.size();
        // Titles depend on the key count: one key gets the plain title, two get left and right
        // prefixes, and three or more are numbered from 1, so key index 2 is titled with 3.
        if (size == 1) {
            mShowItems.add(new ActionItemBean.ActionItemBuilder()
                    .title(getString(R.string.device_setting_turn_switch))
                    .subtitle(getString(R.string.device_setting_turn_switch_tips))
                    .actionType(101)
                    .build());
        } else if (size == 2) {
            mShowItems.add(new ActionItemBean.ActionItemBuilder()
                    .title(getString(R.string.ctrl_netral_double_left_title) + getString(R.string.device_setting_turn_switch))
                    .subtitle(getString(R.string.device_setting_turn_switch_tips))
                    .actionType(101)
                    .build());
            mShowItems.add(new ActionItemBean.ActionItemBuilder()
                    .title(getString(R.string.ctrl_netral_double_right_title) + getString(R.string.device_setting_turn_switch))
                    .subtitle(getString(R.string.device_setting_turn_switch_tips))
                    .actionType(101)
                    .build());
        } else if (size > 2) {
            for (int i = 0; i < size; i++) {
                mShowItems.add(new ActionItemBean.ActionItemBuilder()
                        .title(getString(R.string.ctrl_switch) + " " + (i + 1) + " " + getString(R.string.device_setting_turn_switch))
                        .subtitle(getString(R.string.device_setting_turn_switch_tips))
                        .actionType(101)
                        .build());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // Values from objectName take precedence; the arguments set by newInstance are read only
        // when it lacks either one.
        if (!parseDeviceInfo()) {
            deviceId = getArguments().getString("did");
            model = getArguments().getString("model");
        }
        // Order matters: the rows are built from disabledButtons, and the query then writes into
        // those rows by index.
        initDisabledButtons();
        buildSwitchItems();
        queryButtonStates();
    }

    @Override
    public void initView(@NotNull View view) {
        super.initView(view);
        mTitleBar.setTextCenter(getString(R.string.device_setting_turn_switch));
        mTitleBar.getIvRight().setVisibility(View.GONE);
        mTitleBar.setOnLeftClickListener(() -> onBackPressedSupport());
        // Pull-to-refresh is off, so states are loaded only by the query made in initData.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onItemClickListener(@NotNull View view) {
        super.onItemClickListener(view);
        ActionItemBean itemBean = (ActionItemBean) view.getTag();
        // The position in mShowItems, header included, is what toggleSwitch maps back to a key.
        int position = mShowItems.indexOf(itemBean);
        toggleSwitch(position, itemBean);
    }

    @Override
    public boolean onBackPressedSupport() {
        // With more than one back-stack entry this fragment is popped; otherwise the whole
        // activity is finished, and returning true marks the press as handled.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            getActivity().finish();
        }
        return true;
    }
}
