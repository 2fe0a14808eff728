/*
 * Builds a single-button control screen whose keys come from the device model. refreshControls
 * rebuilds ctrlItems from BaseEditPresenter.buildKeys and handles three command types. KIND_SINGLE
 * binds into a lazily inflated stub, type 6 shows and binds the volume area, and type 7 labels the
 * custom key. Only these three get a callback. The stub view is cached in ctrlView until
 * onDestroyView clears it.
 */
package com.evririo.aqara.device.meldador.ctrl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import app.main.core.device.common.BaseEditPresenter;
import app.device.control.command.ControlCommand;

import java.util.ArrayList;
import java.util.List;

public class SingleBtnCtrlFragment extends MeldaDorCtrlBaseFragment
{
    @BindView(R.id.fl_vertical_volume)
    public RelativeLayout mVolumeLayout;
    @BindView(R.id.viewstub_single)
    public ViewStub mViewStubSingle;
    @BindView(R.id.key_custom)
    public View mViewCustom;

    public View ctrlView;
    @BindView(R.id.v_volume_start)
    public View mVolumeStartView;
    @BindView(R.id.v_volume_end)
    public View mVolumeEndView;

    /**
     * Cleared and refilled on every refresh, so it only holds commands for the current model.
     */
    public List<ControlCommand> ctrlItems = new ArrayList<>();

    public static SingleBtnCtrlFragment newInstance(String deviceId, String parentDeviceId)
    {
        SingleBtnCtrlFragment ctrlFragment = new SingleBtnCtrlFragment();
        ctrlFragment.setArguments(createArguments(deviceId, parentDeviceId));
        return ctrlFragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_ctrl_pa, container, false);
        ButterKnife.bind(this, v);
        // Runs after ButterKnife.bind, because the switch below uses the bound stub and layout
        // fields.
        refreshControls();
        return v;
    }

    @Override
    public void refreshControls()
    {
        if (null == model)
        {
            return;
        }
        int type = BaseEditPresenter.virtualTypeToIndex(model);
        ctrlItems.clear();
        List<ControlCommand> cs = BaseEditPresenter.buildKeys(getActivity(), type);
        ctrlItems.addAll(cs);
        for (ControlCommand c : ctrlItems)
        {
            switch (c.getType())
            {
                case ControlCommand.KIND_SINGLE:
                {
                    if (null == ctrlView)
                    {
                        // The stub can be inflated only once, so its result is kept and reused on
                        // later refreshes.
                        ctrlView = mViewStubSingle.inflate();
                    }
                    bindMainKeyItem(ctrlView, c);
                    break;
                }

                case 6:
                {
                    // The volume area is shown whenever a type-6 command is present. The default
                    // volume image is set only when the command's range second value is an enabled
                    // key.
                    mVolumeLayout.setVisibility(View.VISIBLE);
                    if (isKeyEnabled(c.getRange().second))
                    {
                        ImageView iv = mVolumeLayout.findViewById(R.id.iv_volume);
                        iv.setImageResource(R.drawable.device_volume_default);
                    }
                    // The key view is bound against the volume layout's parent, so the lookup
                    // covers views beside the layout as well as inside it.
                    View parent = (View) mVolumeLayout.getParent();
                    bindKeyView(parent, c);
                    break;
                }


                case 7:
                {
                    // A type-7 command only gets a label on the custom key view, but it still
                    // falls through to setCallback.
                    bindKeyLabel(mViewCustom, c);
                    break;
                }

                default:
                    // Other types are skipped entirely, including setCallback.
                    continue;
            }
            setCallback(c);
        }

    }

    @Override
    public void onDestroy()
    {
        if (null != ctrlItems)
        {
            ctrlItems.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        // Dropped so a recreated view inflates its new stub and does not reuse the detached one.
        ctrlView = null;
        super.onDestroyView();
    }
}
