package com.evririo.aqara.device.lock.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.lock.fragment.AddDeviceChooseGatewayFragment;

import java.util.ArrayList;

/**
 * The screen of the lock's add-to-gateway steps: it holds the steps' fragments in its container,
 * for the lock handed over under "device_info" (a lock screen: the gateway is chosen with the lock
 * logged in over Bluetooth); "isHome" tells whether it is added from the home page. It opens on
 * the choice of the gateway.
 */
public class BleLockAddDeviceMainActivity extends BaseLockBleSimpleActivity {

    public boolean isHome;

    public static void start(Context context, BaseDeviceEntity deviceEntity, boolean isHome) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BleLockAddDeviceMainActivity.class);
        intent.putExtra("device_info", deviceEntity);
        intent.putExtra("isHome", isHome);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void initView() {
        isHome = getIntent().getBooleanExtra("isHome", false);
        // The first step: the gateways of the home that take the lock's model.
        CategoryDeviceItemEntity item = new CategoryDeviceItemEntity();
        item.setModel(device.getModel());
        AddDeviceChooseGatewayFragment.ChooseGatewayInfo info = new AddDeviceChooseGatewayFragment.ChooseGatewayInfo(item, true, false);
        info.setGatewayCategoryEntityList(new ArrayList<>());
        pushFragment(AddDeviceChooseGatewayFragment.newInstance(info, device, isHome), false);
    }

    /**
     * Shows the next step's fragment (an AddDeviceBaseFragment) in the container; with addBackStack
     * the step is kept on the back stack under its class name, so the back key returns to the
     * previous step.
     */
    public void pushFragment(Fragment fragment, boolean addBackStack) {
        String name = fragment.getClass().getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, name);
        if (addBackStack) {
            transaction.addToBackStack(name);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Leaves a step: when the adding is finished the screen closes; otherwise it goes back to the
     * step of the given fragment class name, or one step back when none is given (closing the
     * screen at the first step).
     */
    public void navigateBack(boolean finished, String fragmentClassName) {
        if (finished) {
            finish();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentClassName != null) {
            fragmentManager.popBackStack(fragmentClassName, 0);
        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }
}
