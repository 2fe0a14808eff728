/*
 * Shows one countdown-timer row per switch channel of a device and keeps each row's state current
 * from the device repository while the page is visible. initData reads the arguments set by
 * newInstance. Each time the page becomes visible, onSupportVisible rebuilds the rows from
 * explicit property keys plus an options layout, or from a fixed table of device models, and
 * records them in itemMap by property key. startPolling then runs loadCountDownStates at once and
 * every minute after that; it queries every key in itemMap and writes the results into each row's
 * CountDownEntity. A TaskExecutedEvent for the same device id triggers an extra reload, and
 * tapping a row opens the setting page for that row's key.
 */
package com.evririo.aqara.device.devicepage.countdown;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.automation.listener.ActionCell;
import app.device.DeviceRepository;
import app.device.event.task.TaskExecutedEvent;
import app.camera.p2p.DeviceModelUtils;
import app.net.error.ApiException2;
import app.ui.widget.item.ActionItemBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 支持多路开关
 */
public class DeviceCountDownListFragment extends LifeHelperListFragment {
    public String did;
    public String model;
    public String options;
    public ArrayList<String> props;
    /**
     * Maps a property key such as "ctrl_ch0_status" to its row, so server results can be matched
     * back to rows by their "extraKey" field.
     */
    public Map<String, ActionItemBean> itemMap = new HashMap<>();
    /**
     * Holds only the subscription from the latest startPolling call; each visible event replaces
     * it.
     */
    public Disposable countDownSubscription;
    public BaseDeviceEntity device;


    /**
     * Model-based variant: with no props argument, onSupportVisible picks rows from the model
     * string.
     */
    public static DeviceCountDownListFragment newInstance(String did, String model, BaseDeviceEntity device) {
        DeviceCountDownListFragment fragment = new DeviceCountDownListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putParcelable("device", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Property-based variant: props must hold at least as many keys as the chosen options layout
     * reads, two for "1" and "2" and three for "3".
     */
    public static DeviceCountDownListFragment newInstance(String did, String model, ArrayList<String> props, String options) {
        DeviceCountDownListFragment fragment = new DeviceCountDownListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putStringArrayList("props", props);
        bundle.putString("options", options);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True until a query succeeds, so the loading indicator shows only on the first load after the
     * page becomes visible, or again after a failed load.
     */
    public boolean needRefresh = true;

    /**
     * Every row starts with an unset caption and a CountDownEntity that carries only its key;
     * loadCountDownStates fills in the rest later.
     */
    private ActionItemBean createItem(String extraKey, String title) {
        CountDownEntity timer = new CountDownEntity();
        timer.setExtraKey(extraKey);
        return (new ActionItemBean.ActionItemBuilder())
                .title(title).caption(getString(R.string.start_time_unset))
                .data(timer).toggleOn(true).build();
    }

    /**
     * itemMap is cleared here so keys from a previous visible cycle do not carry over into the
     * query.
     */
    private List<ActionItemBean> buildModelItems() {
        ActionItemBean left;
        ActionItemBean right;
        List<ActionItemBean> leftRight = new ArrayList<>();
        itemMap.clear();
        // Two-channel models get left/right titles, while the three models below get up/down
        // titles; both use channel keys ch0 and ch1.
        switch (model) {
            case "lumi.ctrl_neutral2.aq1":
            case "lumi.ctrl_neutral2.es1":
            case "lumi.ctrl_neutral2.v1":
            case "lumi.switch.b2lacn01":
            case "lumi.switch.b2lacn02":
            case "lumi.ctrl_ln2.aq1":
            case "lumi.ctrl_ln2.es1":
            case "lumi.ctrl_ln2.v1":
            case "lumi.switch.b2nacn01":
            case "lumi.switch.b2nacn02":
            case "lumi.ctrl_dualchn.aq1":
            case "lumi.ctrl_dualchn.es1":
            case "lumi.ctrl_dualchn.v1":
            case "lumi.relay.c2acn01":
            case "lumi.switch.l2acn01":
            case "lumi.switch.l2acn1":
            case "lumi.switch.n2acn1":
                left = createItem("ctrl_ch0_status", getString(R.string.ctrl_netral_double_left_title));
                right = createItem("ctrl_ch1_status", getString(R.string.ctrl_netral_double_right_title));
                leftRight.add(left);
                leftRight.add(right);
                itemMap.put("ctrl_ch0_status", left);
                itemMap.put("ctrl_ch1_status", right);
                break;
            case "lumi.switch.b2laus01":
            case "lumi.switch.l2akr1":
            case "lumi.switch.b2naus01":
                left = createItem("ctrl_ch0_status", getString(R.string.ctrl_ln_double_up_title));
                right = createItem("ctrl_ch1_status", getString(R.string.ctrl_ln_double_down_title));
                leftRight.add(left);
                leftRight.add(right);
                itemMap.put("ctrl_ch0_status", left);
                itemMap.put("ctrl_ch1_status", right);
                break;
        }
        // Checked after the switch and separately from it, so a model matched here adds three rows
        // with keys ch0 to ch2.
        if (DeviceModelUtils.isSwitchL3N3Model(model)) {
            ActionItemBean routerOne = createItem("ctrl_ch0_status", getString(R.string.ctrl_switch) + "1");
            ActionItemBean routerTwo = createItem("ctrl_ch1_status", getString(R.string.ctrl_switch) + "2");
            ActionItemBean routerThree = createItem("ctrl_ch2_status", getString(R.string.ctrl_switch) + "3");
            leftRight.add(routerOne);
            leftRight.add(routerTwo);
            leftRight.add(routerThree);
            itemMap.put("ctrl_ch0_status", routerOne);
            itemMap.put("ctrl_ch1_status", routerTwo);
            itemMap.put("ctrl_ch2_status", routerThree);
        }
        return leftRight;

    }

    /**
     * 根据单个属性的应该生成地开关，不需要区分类型
     */
    private List<ActionItemBean> buildPropItems() {
        List<ActionItemBean> leftRight = new ArrayList<>();
        // 返回options里知道什么类型的开关
        switch (options) {
            case "1": {
                ActionItemBean left = createItem(props.get(0), getString(R.string.ctrl_ln_double_up_title));
                ActionItemBean right = createItem(props.get(1), getString(R.string.ctrl_ln_double_down_title));
                leftRight.add(left);
                leftRight.add(right);
                itemMap.put(props.get(0), left);
                itemMap.put(props.get(1), right);
                break;
            }

            case "2": {
                ActionItemBean left = createItem(props.get(0), getString(R.string.ctrl_netral_double_left_title));
                ActionItemBean right = createItem(props.get(1), getString(R.string.ctrl_netral_double_right_title));
                leftRight.add(left);
                leftRight.add(right);
                itemMap.put(props.get(0), left);
                itemMap.put(props.get(1), right);
                break;
            }
            // Reads props index 2, which initData guarantees exists by setting options to "3" only
            // when props has more than two entries.
            case "3": {
                ActionItemBean routerOne = createItem(props.get(0), getString(R.string.ctrl_switch) + "1");
                ActionItemBean routerTwo = createItem(props.get(1), getString(R.string.ctrl_switch) + "2");
                ActionItemBean routerThree = createItem(props.get(2), getString(R.string.ctrl_switch) + "3");
                leftRight.add(routerOne);
                leftRight.add(routerTwo);
                leftRight.add(routerThree);
                itemMap.put(props.get(0), routerOne);
                itemMap.put(props.get(1), routerTwo);
                itemMap.put(props.get(2), routerThree);
                break;
            }
        }
        return leftRight;
    }

    private void loadCountDownStates() {

        if (needRefresh) {
            showLoading4(false);
        }
        // Joins the keys with commas, with no trailing comma after the last; for example ch0 and
        // ch1 give "ctrl_ch0_status,ctrl_ch1_status". The order follows HashMap iteration, not the
        // row order.
        String extra = "";
        int index = 0;
        for (String key : itemMap.keySet()) {
            if (index != itemMap.size() - 1) {
                extra += (key + ",");
            } else {
                extra += key;
            }
            index++;
        }
        // Each response element carries extraKey, countdown, remainingTime, state and an actions
        // object keyed by the same extraKey. Only elements whose key is in itemMap and whose row
        // holds a CountDownEntity are applied.
        DisposableManager.add(DeviceRepository.getInstance().queryJsonArray(did, extra)
                .subscribe(res -> {
                    needRefresh = false;
                    dismissLoading();
                    for (int i = 0; i < res.size(); i++) {
                        JSONObject json = res.getJSONObject(i);
                        ActionItemBean actionModel = itemMap.get(json.getString("extraKey"));
                        if (actionModel == null) {
                            continue;
                        }
                        CountDownEntity timer = (CountDownEntity) actionModel.getData();
                        if (timer == null) {
                            continue;
                        }
                        if (itemMap.keySet().contains(json.getString("extraKey"))) {
                            timer.setCountdownTime(json.getIntValue("countdown"));
                            timer.setRemainingTime(json.getIntValue("remainingTime"));
                            timer.setState(json.getIntValue("state"));
                            timer.setExtraKey(json.getString("extraKey"));
                            // The action target is read from the actions object under the
                            // element's own key, and the caption is then rebuilt from the updated
                            // entity.
                            timer.setActionTo(json.getJSONObject("actions")
                                    .getString(json.getString("extraKey")));
                            actionModel.setCaption(timer.getTaskDesc());
                        } else {
                            timer.setState(0);
                        }
                    }
                    // The rows are updated in place, so the adapter has to be told to redraw them.
                    mAdapter.notifyDataSetChanged();
                }, (error) -> {
                    // Errors other than ApiException2 only hide the loading indicator. needRefresh
                    // stays true, so the next poll shows loading again.
                    dismissLoading();
                    if (error instanceof ApiException2) {
                        handleError(((ApiException2) error).getCode(), error.getMessage());
                    }
                }));
    }


    /**
     * The first tick fires after a delay of 0, so states load as soon as the page becomes visible,
     * then every 60000 ms on the main thread.
     */
    private void startPolling() {
        // 每分钟刷新一次倒计时状态
        countDownSubscription = Observable.interval(0, 60000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    loadCountDownStates();
                });
        DisposableManager.add(countDownSubscription);
    }


    @Override
    public void initView(@NotNull View rootView) {
        super.initView(rootView);
        mTitleBar.setOnLeftClickListener(this::onBackPressedSupport);
        mTitleBar.getIvRight().setVisibility(View.GONE);
        mTitleBar.setTextCenter(getString(R.string.title_select_key));
        // Pull-to-refresh is disabled because polling and task events drive all reloads.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onItemClickListener(@NotNull View view) {
        super.onItemClickListener(view);
        // The tag of a clicked row is its ActionItemBean; a row with no CountDownEntity opens
        // nothing.
        ActionItemBean actionModel = (ActionItemBean) view.getTag();
        CountDownEntity timer = (CountDownEntity) actionModel.getData();
        if (timer != null) {
            start(DeviceCountDownSetFragment.newPropInstance(did, model, timer.getExtraKey()));
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns false when the page is detached, so the caller handles back itself.
        if (getActivity() == null || !isAdded()) {
            return false;
        }
        // Pops back to the previous page when this is not the only entry on the back stack;
        // otherwise it closes the hosting activity.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Only the subscription stored by the most recent startPolling call is removed;
        // startPolling runs again on the next visible event.
        if (countDownSubscription != null) {
            DisposableManager.remove(countDownSubscription);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The list is rebuilt on every visible event, with an ActionCell first and the channel
        // rows after it.
        mShowItems.clear();
        mShowItems.add(new ActionCell());
        // The props path is taken only for two or more keys; a null or single-key list falls back
        // to the model table.
        if (props != null && props.size() > 1) {
            mShowItems.addAll(buildPropItems());
        } else {
            mShowItems.addAll(buildModelItems());
        }
        // Set before polling starts so the first query of this visible cycle shows the loading
        // indicator.
        needRefresh = true;
        startPolling();

    }

    @Override
    public void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            did = getArguments().getString("did");
            model = getArguments().getString("model");
            props = getArguments().getStringArrayList("props");
            // Defaults to the left/right layout when no options argument was given.
            options = getArguments().getString("options", "2");
            // More than two property keys always force the three-switch layout, whatever options
            // was passed; for example, props [a, b, c] with options "1" gives "3".
            if (props != null && props.size() > 2) {
                options = "3";
            }
            device = getArguments().getParcelable("device");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskExecutedEvent(TaskExecutedEvent event) {
        CountDownEntity task = event.getTask();
        // Reloads only when the page is visible and the executed task belongs to this device, so
        // hidden pages and other devices cause no query.
        if (isSupportVisible() && TextUtils.equals(task.getSubjectId(), did)) {
            loadCountDownStates();
        }
    }
}
