/*
 * Shows no layout of its own. It reads the element from the intent, opens a single-choice picker
 * over its value list and writes the picked value through DeviceRepository.sendDeviceProps. It
 * finishes on every outcome: success, failure (after a toast) or cancel. Input that is missing or
 * unusable makes it finish at once.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.quickcool;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.device.DeviceRepository;
import app.device.settingwidget.PageRouter;
import app.device.util2.MainThreadCallback;
import app.device.util2.TextParseUtils;
import app.ui.picker.SinglePickerDialog;

/**
 * The AC partner's quick cooling/heating duration ("push_ac_p3_cool_time"): the durations the
 * setting row's element offers (its value list) in a picker; the picked one is written to the
 * element's data key. Its argument is the device (as JSON under PageRouter's EXTRA_OBJECT_KEY)
 * whose data is that element.
 */
public class ACQuickCoolActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra(PageRouter.EXTRA_OBJECT_KEY);
        BaseDeviceEntity device = json != null ? JSON.parseObject(json, BaseDeviceEntity.class) : null;
        // device.data is written back to JSON and parsed again so that it can be read as a
        // SettingUIElement.
        SettingUIElement element = device != null && device.data != null
                ? JSON.parseObject(JSON.toJSONString(device.data), SettingUIElement.class) : null;
        // With no element or no values there is nothing to pick, so the activity closes without
        // showing anything.
        if (element == null || element.valueList == null || element.valueList.isEmpty()) {
            finish();
            return;
        }
        JSONArray valueList = element.valueList;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < valueList.size(); i++) {
            JSONObject item = valueList.getJSONObject(i);
            // names keep valueList's order, so a position in one is the same entry in the other.
            names.add(TextParseUtils.parseText(item.getString("name")));
        }
        SinglePickerDialog<String> dialog = new SinglePickerDialog<>(this, TextParseUtils.parseText(element.getTitleDefault()), names);
        dialog.setOnItemPickListener(name -> {
            HashMap<String, String> props = new HashMap<>();
            // The pick is mapped back by its display name; for example, names [A, B] and a pick of
            // B give index 1 and valueList[1]'s value. If two entries share a name, the first
            // one's value is sent.
            props.put(element.dataKey, valueList.getJSONObject(names.indexOf(name)).getString("value"));
            DeviceRepository.getInstance().sendDeviceProps(device.getDid(), props, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String result) {
                    finish();
                }

                @Override
                public void onFailedMain(int code, String message) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        });
        // Back or a tap outside the picker also closes the activity, so it is not left open
        // without a dialog.
        dialog.dialog.setOnCancelListener(d -> finish());
        dialog.show();
    }
}
