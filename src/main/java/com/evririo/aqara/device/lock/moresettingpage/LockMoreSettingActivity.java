/*
 * Hosts one lock settings fragment in a container. start packs the device entity and an optional
 * fragment class into the intent; onCreate binds views, registers with EventBus and calls
 * initFragment. initFragment reads did, model and device_info from the extras and finishes with an
 * error if the entity is missing. Otherwise it adds the chosen fragment class, created through its
 * no-argument constructor, or OridinaryMoreSettingsFrag when none was given. Either fragment
 * receives did, model and the entity as arguments.
 */
package com.evririo.aqara.device.lock.moresettingpage;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

import app.device.util2.PageSkipUtils;

public class LockMoreSettingActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    public TitleBar titleBar;

    public String model;


    public static void start(Context context, BaseDeviceEntity deviceEntity) {
        // A null fragment class selects OridinaryMoreSettingsFrag in initFragment.
        start(context, deviceEntity, null);
    }

    public static <T extends BaseFragment> void start(Context context, BaseDeviceEntity deviceEntity, Class<T> fragClass) {
        Intent intent = new Intent(context, LockMoreSettingActivity.class);
        intent.putExtra("device_info", deviceEntity);
        intent.putExtra("frag_key_fragment_name", fragClass);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evririo.aqara.R.layout.activity_lock_more_setting_page2);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initFragment();
    }

    private void initFragment() {
        getSupportFragmentManager().getFragments().clear();
        if (getIntent().getExtras() == null) return;
        did = getIntent().getExtras().getString("did");
        model = getIntent().getExtras().getString("model");
        BaseDeviceEntity entity = getIntent().getExtras().getParcelable("device_info");
        // the fragment class is put as a Serializable extra
        Class fragClass = (Class) getIntent().getSerializableExtra("frag_key_fragment_name");
        if (entity == null) {
            showError(-1, "no device info");
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putParcelable("device_info", entity);
        // When a fragment is already in the container, for example after the activity is
        // recreated, no second one is added.
        if (getSupportFragmentManager().findFragmentById(com.evririo.aqara.R.id.id_container) != null) return;
        if (fragClass == null) {
            Fragment fragment = new OridinaryMoreSettingsFrag();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(com.evririo.aqara.R.id.id_container, fragment)
                    .commitAllowingStateLoss();
        } else {
            try {
                // newInstance needs an accessible no-argument constructor; if it fails, the
                // exception is only printed and the container stays empty.
                Fragment fragment = (Fragment) fragClass.newInstance();
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(com.evririo.aqara.R.id.id_container, fragment)
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
