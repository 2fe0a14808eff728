/*
 * Builds a list-based more-settings page with two toggle items, power-cut memory and the night
 * indicator light, for the device passed in the fragment arguments. initData reads the device
 * bean, sets the items and queries both properties; parseAndApplyStatus maps the reply onto the
 * items, and filterItems removes the items the device model does not support. A toggle click sends
 * one property through sendSetting, and a failed send flips the item back and refreshes its row.
 * The night light is inverted on both paths: a device value "0" shows the item checked.
 */
package com.evririo.aqara.device.settingpage.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.DefaultSingleLifeHelperListFragment;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.settingpage.view.utils.BaseDeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.device.DeviceRepository;
import app.ui.widget.item.ActionItemBean;
import app.ui.widget.item.ActionItemFactory;
import app.device.util2.JsonUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.ObjectUtils;
import app.device.util2.PageSkipUtils;
import app.log.Logger;

public class SwitchMoreSettingFragmentV2 extends DefaultSingleLifeHelperListFragment {

    //断电记忆
    public static final String KEY_POWER_OFF = "device_power_off";
    //夜间指示灯
    public static final String KEY_NIGHT_TIP_LIGHT = "device_night_tip_light";

    public static final String TAG = "==SwitchMoreSettingFragmentV2==";


    /**
     * These are the keys queried in queryDeviceStatus, and also the full supported set for the
     * first model group in getSupportedKeys; Arrays.asList gives a fixed-size list.
     */
    public List<String> propertyKeys = Arrays.asList(
            KEY_POWER_OFF,
            KEY_NIGHT_TIP_LIGHT
    );

    public BaseDeviceBean deviceBean;


    @Override
    public void initTitleBar(@NonNull TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTextCenter(getString(R.string.device_page_more));
    }

    @Override
    public void initData() {
        super.initData();
        // A missing bean stops here, so no items are set and nothing is queried.
        deviceBean = PageSkipUtils.getFragmentArgDefault(this, BaseDeviceBean.class);
        if (ObjectUtils.isNull(deviceBean)) {
            return;
        }
        // Items are set before the query so that parseAndApplyStatus can find them by action key.
        List<ActionItemBean> list = buildSettingItems();
        setItems(list);
        queryDeviceStatus();
    }

    public List<ActionItemBean> buildSettingItems() {

        List<ActionItemBean> list = new ArrayList<>();
        ActionItemBean actionItemBean;
        //断电记忆
        actionItemBean = ActionItemFactory.createToggleActionItem(
                getString(R.string.power_cut_memory),
                getString(R.string.power_cut_memory_desc),
                KEY_POWER_OFF,
                false
        );
        list.add(actionItemBean);

        // The action string is also the property key, which lets findItemByAction and
        // onSwitchItemClick match items to properties.
        actionItemBean = ActionItemFactory.createToggleActionItem(
                getString(R.string.close_light_on_night),
                getString(R.string.open_light_on_night_desc),
                KEY_NIGHT_TIP_LIGHT,
                true
        );
        list.add(actionItemBean);
        return list;
    }

    //设备属性状态查询
    public void queryDeviceStatus() {
        // Uses deviceBean.getDid(), so it needs the non-null bean that initData checks.
        DeviceRepository.getInstance().queryPropsJson(deviceBean.getDid(), propertyKeys,
                new MainThreadCallback<String>() {

                    @Override
                    public void onSuccessMain(String s) {
                        //检测到已经退出页面不再更新
                        if (isDetached() || getActivity() == null) {
                            return;
                        }
                        parseAndApplyStatus(s);
                    }

                    @Override
                    public void onFailedMain(int code, String error) {
                        // On failure the items keep the states that buildSettingItems gave them.
                        onError2(code, error);

                    }
                });
    }

    private void parseAndApplyStatus(String s) {
        Logger.log("loadDataloadData", s);
        // Reply values are handled as strings; a key with no matching item, such as one filtered
        // out for the model, is skipped by the null check below.
        HashMap<String, String> map = JsonUtils.parseObject(s, HashMap.class);
        Set<String> keys = map.keySet();

        for (String key : keys) {
            ActionItemBean item = findItemByAction(key);
            // 101: 开关类型的条目
            if (ObjectUtils.isNotNull(item) && item.getActionType() == 101) {
                String value = map.get(key);
                switch (key) {
                    case KEY_POWER_OFF:
                        item.setChecked("1".equals(value));
                        break;
                    case KEY_NIGHT_TIP_LIGHT:
                        // Inverted: "0" shows the item checked; e.g.
                        // {"device_night_tip_light":"0"} checks the night light item.
                        item.setChecked("0".equals(value));
                        break;
                    default:
                        break;
                }
            }
        }
        // The list is refreshed once, after all keys are applied, not once per item.
        notifyItemsChanged();
    }

    /**
     * 按设备型号返回支持的属性
     */
    private List<String> getSupportedKeys() {
        // getModel must not return null, because a switch on a null String throws
        // NullPointerException; the model groups are the same as in SwitchMoreSettingFragment's
        // visibility rules.
        switch (deviceBean.getModel()) {
            case "lumi.ctrl_ln2.es1":
            case "lumi.ctrl_ln2.aq1":
            case "lumi.ctrl_ln2.v1":
            case "lumi.ctrl_ln1.es1":
            case "lumi.ctrl_ln1.aq1":
            case "lumi.ctrl_ln1.v1":
            case "lumi.ctrl_neutral2.es1":
            case "lumi.ctrl_neutral2.v1":
            case "lumi.ctrl_neutral1.es1":
            case "lumi.ctrl_neutral1.v1":
            case "lumi.switch.b2nacn01":
            case "lumi.switch.b1nacn01":
            case "lumi.switch.b2lacn01":
            case "lumi.switch.b1lacn01":
            case "lumi.switch.b2nacn02":
            case "lumi.switch.b1nacn02":
            case "lumi.switch.b2lacn02":
            case "lumi.switch.b1lacn02":
                return propertyKeys;

            case "lumi.switch.b2naus01":
            case "lumi.switch.b1naus01":
            case "lumi.switch.b2laus01":
            case "lumi.switch.l2akr1":
            case "lumi.switch.b1laus01":
            case "lumi.switch.l1akr1":
            case "lumi.switch.l1acn1":
                // Power-cut memory only, so the night light item is filtered out.
                return Arrays.asList(KEY_POWER_OFF);
            //其他不支持的设备型号，那么所有的开关都要隐藏
            default:
                // An empty list makes filterItems remove every item.
                return Collections.emptyList();
        }
    }


    @Override
    public void onSwitchItemClick(@NonNull View view, @NonNull String str, @NonNull ActionItemBean actionType) {
        // super runs first, and the value sent comes from the item's checked state read after it
        // returns.
        super.onSwitchItemClick(view, str, actionType);
        switch (str) {
            case KEY_POWER_OFF: {
                sendSetting(str, actionType.isChecked() ? "1" : "0");
                break;
            }
            case KEY_NIGHT_TIP_LIGHT: {
                // Inverted like the read path: checked sends "0".
                sendSetting(str, actionType.isChecked() ? "0" : "1");
                break;
            }
        }

    }

    /**
     * push data
     */
    private void sendSetting(String key, String value) {
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put(key, value);
        // Each request carries a single key.
        DeviceRepository.getInstance().sendDeviceProps(deviceBean.getDid(),
                mapData, new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String s) {

                    }

                    @Override
                    public void onFailedMain(int code, String error) {
                        onError2(code, error);
                        ActionItemBean item = findItemByAction(key);
                        if (ObjectUtils.isNotNull(item)) {
                            // Rollback flips the item's current state and refreshes only that row;
                            // an item that can't be found is skipped.
                            item.setChecked(!item.isChecked());
                            refreshItem(item);
                        }
                    }
                });
    }

    //按设备型号过滤开关的显示
    @Override
    public List<RecycleActionBean> filterItems(@NonNull List<RecycleActionBean> list) {
        // For model "lumi.switch.l1acn1" this gives only KEY_POWER_OFF, so the night light item is
        // removed here before the base filtering runs.
        List<String> supportedKeys = getSupportedKeys();
        Iterator<RecycleActionBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Items are removed through the iterator, which allows changing the list while walking
            // it; the list passed in is changed in place.
            String next = iterator.next().getAction();
            if (!supportedKeys.contains(next)) {
                iterator.remove();
            }
        }
        return super.filterItems(list);
    }

}
