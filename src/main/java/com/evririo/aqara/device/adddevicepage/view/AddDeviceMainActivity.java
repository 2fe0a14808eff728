package com.evririo.aqara.device.adddevicepage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;

/**
 * The screen of the add-device steps: it starts at the device list page and holds each following
 * step's fragment in its container; "isHome" tells whether it was opened from the home page.
 */
public class AddDeviceMainActivity extends BaseActivity<Object> {

    public boolean isHome;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, AddDeviceMainActivity.class));
    }

    /**
     * Opens the add-device screen at its first page; a screen already open below is brought back
     * to its first page instead of opening a second one.
     */
    public static void startHome(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AddDeviceMainActivity.class);
        intent.putExtra("isHome", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        isHome = getIntent().getBooleanExtra("isHome", false);
        if (savedInstanceState == null) {
            showFragment(AddDeviceListPageFragment.newInstance(), false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        isHome = intent.getBooleanExtra("isHome", false);
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The steps start their next pages (the code scanner, the Wi-Fi list, the camera's QR code
     * page) from this screen: those results go to the step on show. A step's own requests reach it
     * through the fragment manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment step = getSupportFragmentManager().findFragmentById(R.id.container);
        if ((requestCode >> 16) == 0 && step != null) {
            step.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the next step in the container; with addBackStack the step is kept on the back stack
     * under its class name, so the back key and popBackTo can return to it.
     */
    public void showFragment(AddDeviceBaseFragment fragment, boolean addBackStack) {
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
    public void popBackTo(boolean finished, String fragmentClassName) {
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

    /**
     * Ends the whole add-device flow (the success page's close button): the screen closes.
     */
    public void finishAddDevice() {
        popBackTo(true, null);
    }
}
