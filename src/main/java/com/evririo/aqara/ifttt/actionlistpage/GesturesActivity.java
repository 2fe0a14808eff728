package com.evririo.aqara.ifttt.actionlistpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.triggerlistpage.CommonTriggerListPage;

import app.device.util2.PageSkipUtils;

/**
 * The gestures a camera knows, to pick one for a camera-gesture trigger: hosts the trigger list
 * page (CommonTriggerListPage), which lists them for the trigger's subject and posts the picked
 * one as a TriggerState at the trigger's index. Opened by start (a condition of the home alert),
 * the list then closes instead of going back to the automation editor.
 */
public class GesturesActivity extends BaseActivity {

    public static void startWithTrigger(Context context, TriggerEntity trigger, int index, int gestureAppear) {
        start(context, trigger, index, gestureAppear, false);
    }

    public static void start(Context context, TriggerEntity trigger, int index, int gestureAppear) {
        start(context, trigger, index, gestureAppear, true);
    }

    private static void start(Context context, TriggerEntity trigger, int index, int gestureAppear, boolean fromHomeAlert) {
        Intent intent = new Intent(context, GesturesActivity.class);
        intent.putExtra("data", trigger);
        intent.putExtra("index", index);
        intent.putExtra("gestureAppear", gestureAppear);
        intent.putExtra("isFromHomeAlert", fromHomeAlert);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ifttt_list);
        if (savedInstanceState == null) {
            TriggerEntity trigger = getIntent().getParcelableExtra("data");
            loadRootFragment(R.id.fl_content,
                    CommonTriggerListPage.Companion.newInstance(trigger, getIntent().getIntExtra("index", -1), getIntent().getBooleanExtra("isFromHomeAlert", false)));
        }
    }
}
