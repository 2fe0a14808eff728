/*
 * Hosts one camera setting page at a time in a single container. The first page is chosen by the
 * integer "itemIndex" extra, and later pages come from requests that pages send back through a
 * shared callback. launch packs the device id, model, index and a JSON props string into the
 * intent, and onCreate reads them and shows the page built by createFragment. Each shown page is
 * added to the back stack under its class name. The back key or callback code 0 pops one page, or
 * finishes the activity once only one page remains.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseFragment;
import com.drabevan.module.camera.addevent.activity.ConnectEventRecordActivity;
import com.evririo.aqara.device.devicepage.subdevice.camera.pwd.SetPwdFragment;

import app.device.util2.PageSkipUtils;
import app.camera.device.P2pSessionManager;
import app.device.statistics.StatisticsTracker;
import app.event.constants.EventConstants;
import app.mainpage.diagnostic.Checkable;

public class CameraMoreSettingControllActivity extends BaseActivity {

    public static boolean firstLaunch = true;

    public String deviceId;
    public String model;

    public static final String TAG = CameraMoreSettingControllActivity.class.getSimpleName();

    public FragmentManager fragmentManager;
    public Fragment currentFragment;


    /**
     * Starts this activity; propsValue should be a JSON object string, since fastjson parses it
     * when the first page is built.
     */
    public static void launch(Context context, String deviceId, String model, int itemIndex, String propsValue) {
        Intent intent = new Intent(context, CameraMoreSettingControllActivity.class);
        intent.putExtra("did", deviceId);
        intent.putExtra("model", model);
        intent.putExtra("itemIndex", itemIndex);
        intent.putExtra("propsValue", propsValue);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onBackPressed() {
        // A Checkable page that reports true keeps the back press for itself, so nothing is
        // popped.
        if (currentFragment instanceof Checkable) {
            if (((Checkable) currentFragment).isChecked()) return;
        }
        bindLoadingCancelListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        CameraMoreSettingControllActivity.super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_more_setting_controll);
        dismissLoadingDelayed();
    }

    @Override
    public void onDestroy() {
        CameraMoreSettingControllActivity.super.onDestroy();
        // The bitmap held by the P2P session manager singleton is released when this screen goes
        // away.
        P2pSessionManager.getInstance().releaseBitmap();
    }

    private void dismissLoadingDelayed() {
        // Reads the launch extras into the fields that createFragment and the callback path use;
        // itemIndex defaults to -1, which falls through to the default page type.
        deviceId = getIntent().getStringExtra("did");
        model = getIntent().getStringExtra("model");
        int itemIndex = getIntent().getIntExtra("itemIndex", -1);
        // A null or malformed "propsValue" extra gives a null or failing parse; the result is
        // passed to the first page as its props.
        JSONObject value = JSON.parseObject(getIntent().getStringExtra("propsValue"));
        fragmentManager = getSupportFragmentManager();
        // When fragments already exist, for example after the activity is recreated, the back
        // stack is popped up to and including the first one's tag. This matches because
        // showFragment uses the class name as both the tag and the back-stack name.
        if (fragmentManager.getFragments().size() > 0) {
            fragmentManager.popBackStack(fragmentManager.getFragments().get(0).getTag(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The first page gets the props parsed from the "propsValue" extra, as the callback path
        // does for later pages.
        BaseFragment fragment = createFragment(itemIndex, value);
        showFragment(fragment, false);

    }


    /**
     * The int parameter selects the page and shadows the model field, so the device model is read
     * as this.model. Codes 4, 223, 310 and 401-403 pick dedicated pages, 311 opens the event
     * record screen instead of a page, and any other value becomes a CameraMoreSettingFragment of
     * that type. A null return means nothing is pushed.
     */
    private BaseFragment createFragment(int model, JSONObject propsValue) {
        BaseFragment fragment = null;
        switch (model) {
            case 4:
                fragment = GalleryManageFragment.newInstance(deviceId, this.model);
                break;
            case 223:
                fragment = ImageRotateSettingFragment.newInstance(deviceId, this.model, propsValue.getIntValue("image_flip"));
                break;
            case 310:
                // Example: props {"detection":{"detect_region":[]}} give an empty array, so a
                // toast is shown and no page is pushed.
                JSONArray ary = propsValue.getJSONObject("detection").getJSONArray("detect_region");
                if (ary == null || ary.size() == 0) {
                    fragment = null;
                    showToastShort("detect region's data is empty");
                } else {
                    fragment = SenceAreaSettingFragment.newInstance(deviceId, this.model, ary.toJSONString());
                }
                break;
            case 311:
                StatisticsTracker.trackEventRecordOpen();
                fragment = null;
                Intent intent = new Intent(this, ConnectEventRecordActivity.class);
                intent.putExtra(EventConstants.DEVICE_ID_KEY, deviceId);
                // The event record screen runs as a separate activity, so this case returns null
                // and the current page stays on top.
                startActivityForResult(intent, EventConstants.MAX_EVENT_COUNT);
                break;

            case 401:
                fragment = SetPwdFragment.newOpenInstance(deviceId, this.model);
                break;
            case 402:
                fragment = SetPwdFragment.newCloseInstance(deviceId, this.model);
                break;
            case 403:
                fragment = SetPwdFragment.newModifyInstance(deviceId, this.model);
                break;
            default:
                fragment = CameraMoreSettingFragment.newInstanceOfType(deviceId, this.model, model);
                break;
        }

        return fragment;
    }

    private void showFragment(BaseFragment fragment, boolean modal) {
        // A null page from createFragment is ignored here, leaving the current page shown.
        if (fragment == null) return;

        // Every page shares this one listener, which is how a page asks to go back or to open
        // another page.
        fragment.setCallback(fragmentListener);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.ll_container, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        // Allowing state loss lets the commit run even after the activity state was saved, where a
        // plain commit would throw.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    private void bindLoadingCancelListener() {
        // With one entry left, popping would empty the container, so the activity is closed
        // instead. After a pop, currentFragment is looked up again so onBackPressed checks the
        // page now on top.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStackImmediate();
            currentFragment = fragmentManager.findFragmentById(R.id.ll_container);
        } else {
            finish();
        }
    }

    /**
     * Code 0 means go back. REQUEST_CODE_SETTING carries a Bundle whose "type" picks the next page
     * and whose "propValues" string is parsed as that page's props. Other codes are ignored.
     */
    public BaseFragment.FragmentCallback fragmentListener = (i, o) -> {
        // 0: 返回上一页
        if (i == 0) {
            bindLoadingCancelListener();
        } else if (i == CameraMoreSettingFragment.REQUEST_CODE_SETTING) {
            Bundle data = (Bundle) o;
            int model = data.getInt("type", -1);
            JSONObject propValues = JSON.parseObject(data.getString("propValues"));
            BaseFragment fragment = createFragment(model, propValues);
            showFragment(fragment, false);
        }
    };
}
