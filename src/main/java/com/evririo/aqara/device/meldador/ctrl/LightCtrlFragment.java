/*
 * Builds the control screen for a light-type device from the device model. After onCreateView
 * inflates and binds the layout, refreshControls turns the model into a type index and rebuilds
 * ctrlItems from it. Each command of type 2 is bound into a main-control list, and only those
 * commands get a callback. The list view comes from a ViewStub that is inflated once and cached in
 * mainCtrlView. onDestroyView drops that cache so the next view hierarchy inflates its own stub.
 */
package com.evririo.aqara.device.meldador.ctrl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import app.main.core.device.common.BaseEditPresenter;
import app.device.control.command.ControlCommand;

import java.util.ArrayList;
import java.util.List;

public class LightCtrlFragment extends MeldaDorCtrlBaseFragment {

    @BindView(R.id.viewstub_main_control_list)
    public ViewStub mViewStubMainCtrlList;
    @BindView(R.id.iv_light)
    public ImageView mIvLight;

    public View mainCtrlView;

    /**
     * Holds the commands from the latest refresh. It is cleared before each refill, so repeated
     * refreshes do not pile up duplicate commands.
     */
    public List<ControlCommand> ctrlItems = new ArrayList<>();


    /**
     * The device ids travel as fragment arguments built by the base class helper, which the
     * framework keeps when it recreates the fragment.
     */
    public static LightCtrlFragment newInstance(String deviceId, String parentDeviceId) {
        LightCtrlFragment ctrlFragment = new LightCtrlFragment();
        ctrlFragment.setArguments(createArguments(deviceId, parentDeviceId));
        return ctrlFragment;
    }


    @Override
    public void refreshControls() {
        // Until the base class has a model there is nothing to build, so the screen stays unbound.
        if (null == model) {
            return;
        }
        int type = BaseEditPresenter.virtualTypeToIndex(model);
        ctrlItems.clear();
        List<ControlCommand> cs = BaseEditPresenter.buildKeys(getActivity(), type);
        ctrlItems.addAll(cs);
        for (ControlCommand c : ctrlItems) {
            switch (c.getType()) {
                case 2: {
                    // The stub is inflated only on first use. A ViewStub leaves the hierarchy when
                    // inflated, so inflating it a second time would throw.
                    if (null == mainCtrlView) {
                        mainCtrlView = mViewStubMainCtrlList.inflate();
                    }
                    bindMainKeyItem(mainCtrlView, c);
                    break;
                }
                // Commands of any other type get no view, and continue skips the setCallback call
                // below for them.
                default:
                    continue;
            }
            setCallback(c);
        }
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The base view is not returned. This fragment's own layout is inflated and bound first,
        // because refreshControls needs mViewStubMainCtrlList to be set.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_ctrl_light, container, false);
        ButterKnife.bind(this, v);
        refreshControls();
        return v;
    }

    @Override
    public void onDestroy() {
        if (null != ctrlItems) ctrlItems.clear();
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        // Cleared so the next view creation inflates the new stub and does not bind into the view
        // from the destroyed hierarchy.
        mainCtrlView = null;
        super.onDestroyView();
    }


}
