/*
 * Base class for pages in the add-device flow. Such a page can be hosted by either
 * AddDeviceMainActivity or BleLockAddDeviceMainActivity. Each method checks that the host activity
 * exists and is not finishing, then sends the navigation call to whichever of the two hosts it is.
 * It does nothing when the activity is gone.
 */
package com.evririo.aqara.device.adddevicepage;

import androidx.fragment.app.FragmentActivity;

import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.device.lock.activity.BleLockAddDeviceMainActivity;

import app.core.common.base.mvp.BasePresenter2;

public class AddDeviceBaseFragment<T extends BasePresenter2> extends BaseFragment<T> {

    public static final String GATEWAY_ID = "gateway_id";
    public static final String MODEL_HEAD = "modelHead";
    public static final String DEVICE_JOIN_INFO = "device_join_info";
    public static final String DEVICE_NAME = "device_name";

    /**
     * BleLockAddDeviceMainActivity hosts get pushFragment. Any other host is cast to
     * AddDeviceMainActivity, so a host of a third type throws ClassCastException.
     */
    public void openFragment(AddDeviceBaseFragment fragment, boolean addBackStack) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            if(getActivity() instanceof BleLockAddDeviceMainActivity) {
                ((BleLockAddDeviceMainActivity)getActivity()).pushFragment(fragment, addBackStack);
            } else {
                ((AddDeviceMainActivity) getActivity()).showFragment(fragment, addBackStack);
            }
        }
    }

    /**
     * Navigates back to the page named by hintPageKey. Unlike openFragment, a host of any other
     * type is silently ignored.
     */
    public void showHint(String hintPageKey) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            FragmentActivity fragmentActivity = getActivity();
            if(fragmentActivity instanceof AddDeviceMainActivity) {
                ((AddDeviceMainActivity)fragmentActivity).popBackTo(false, hintPageKey);
            } else if(fragmentActivity instanceof BleLockAddDeviceMainActivity) {
                ((BleLockAddDeviceMainActivity)fragmentActivity).navigateBack(false, hintPageKey);
            }
        }
    }

    /**
     * Same back navigation with no target key. It returns true whenever the activity is alive,
     * even if the host is neither type and nothing happened.
     */
    public boolean resetViewCreated() {
        if(getActivity() != null && !getActivity().isFinishing()){
            FragmentActivity fragmentActivity = getActivity();
            if(fragmentActivity instanceof AddDeviceMainActivity) {
                ((AddDeviceMainActivity)fragmentActivity).popBackTo(false, null);
            } else if(fragmentActivity instanceof BleLockAddDeviceMainActivity) {
                ((BleLockAddDeviceMainActivity)fragmentActivity).navigateBack(false, null);
            }
            return true;
        }else{
            return false;
        }
    }

    /** The back press the host hands to the page on top: the page's own back step above. */
    @Override
    public boolean onBackPressedSupport() {
        // So a back press counts as handled whenever the activity is alive and not finishing.
        return resetViewCreated();
    }
}
