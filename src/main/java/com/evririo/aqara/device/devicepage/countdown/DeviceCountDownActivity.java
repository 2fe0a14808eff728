/*
 * Opens the count-down screen in one of three modes chosen by the extras the starter put: a set
 * page for one property, a list for a named group of attributes, or a list for the whole device.
 * Each starter puts did and model and goes through PageSkipUtils, so onCreate reads those two the
 * same way in every mode.
 */
package com.evririo.aqara.device.devicepage.countdown;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import app.device.util2.PageSkipUtils;

/**
 * The device's count-down page: hosts the list of count-down timers
 * (DeviceCountDownListFragment), from which the set page is opened.
 */
public class DeviceCountDownActivity extends BaseActivity {

    public static void start(Context context, String did, String model, BaseDeviceEntity device) {
        Intent intent = new Intent(context, DeviceCountDownActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("device", device);
        PageSkipUtils.startIntent(context, intent);
    }

    /** The list of the count-downs of the attributes attrs (a JSON array of names) with their options. */
    public static void startWithAttrs(Context context, String did, String model, String attrs, String options) {
        Intent intent = new Intent(context, DeviceCountDownActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        // attrs stays a JSON string in the intent and is parsed only in onCreate.
        intent.putExtra("attrs", attrs);
        intent.putExtra("options", options);
        PageSkipUtils.startIntent(context, intent);
    }

    /** The set page of the count-down of one channel attribute prop. */
    public static void startWithProp(Context context, String did, String model, String prop, BaseDeviceEntity device) {
        Intent intent = new Intent(context, DeviceCountDownActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("prop", prop);
        intent.putExtra("device", device);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_count_down);
        // After a recreation the container already holds its fragment, so the root fragment is
        // loaded only on the first creation.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            BaseDeviceEntity device = intent.getParcelableExtra("device");
            String did = intent.getStringExtra("did");
            String model = intent.getStringExtra("model");
            // prop is checked before attrs, so an intent holding both opens the set page; that
            // page is built from did, model and the prop name alone.
            if (intent.hasExtra("prop")) {
                loadRootFragment(R.id.fl_container, DeviceCountDownSetFragment.newPropInstance(did, model, intent.getStringExtra("prop")));
            } else if (intent.hasExtra("attrs")) {
                // The parsed names are copied into an ArrayList and passed to the list fragment
                // together with the raw options string.
                loadRootFragment(R.id.fl_container, DeviceCountDownListFragment.newInstance(did, model,
                        new ArrayList<>(JSON.parseArray(intent.getStringExtra("attrs"), String.class)), intent.getStringExtra("options")));
            } else {
                // With neither prop nor attrs, the list is built from the "device" extra, which
                // only start and startWithProp put.
                loadRootFragment(R.id.fl_container, DeviceCountDownListFragment.newInstance(did, model, device));
            }
        }
    }
}
