/*
 * Lock settings menu that inflates a list of cells and binds them with ButterKnife in
 * onCreateView, then unbinds them in onDestroyView. The cell fields are valid only between those
 * two calls. The alarm cell and the other-settings cell each start an activity, passing this
 * fragment's arguments Bundle as one extra under "cache_did_device". Every click on a bound cell
 * is reported to the analytics helper.
 */
package com.evririo.aqara.device.lock.dq1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.lock.activity.BleLockAlarmSettingsActivity;
import com.evririo.aqara.device.lock.dq1.DQ1OtherSettingsActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class DQ1MoreSettingsFrag extends BaseFragment {

    /**
     * Set by the generated binding class during ButterKnife.bind and set back to null on unbind.
     */
    @BindView(R.id.cell_nfc_management)
    CommonCell nfcManage;
    @BindView(R.id.cell_temp_password_management)
    CommonCell tempPassword;
    @BindView(R.id.cell_ablum_management)
    CommonCell ablumManage;
    @BindView(R.id.cell_alarm_management)
    CommonCell alarmManage;
    @BindView(R.id.cell_other_settings)
    CommonCell otherSettings;
    @BindView(R.id.cell_net_info)
    CommonCell netWorkInfo;

     /**
      * Returned by bind. onDestroyView calls unbind on it, and a second unbind on the same binding
      * throws.
      */
     private Unbinder unbinder;
     private String did;
     private BaseDeviceEntity deviceEntity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_lock_dq1_more_setting_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Arguments are optional. Without them, did and deviceEntity stay null.
        if (getArguments() != null){
            did = getArguments().getString("did");
            deviceEntity = (BaseDeviceEntity) getArguments().getParcelable("device_info");
        }
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * One handler serves all six cells, and the view id picks the action. Ids with no action still
     * reach the tracking call below.
     */
    @OnClick({R.id.cell_nfc_management, R.id.cell_temp_password_management, R.id.cell_ablum_management, R.id.cell_alarm_management, R.id.cell_other_settings, R.id.cell_net_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cell_nfc_management:
                break;
            case R.id.cell_temp_password_management:
                break;
            case R.id.cell_ablum_management:
                Toast.makeText(getContext(), "进入相册", Toast.LENGTH_SHORT).show();
                break;
            case R.id.cell_alarm_management:
                Intent alartmSetting = new Intent(getActivity(), BleLockAlarmSettingsActivity.class);
                // The whole arguments Bundle goes in as a single extra, and it is null if no
                // arguments were set.
                alartmSetting.putExtra("cache_did_device", getArguments());
                startActivity(alartmSetting);
                break;
            case R.id.cell_other_settings:
                Intent otherSettings = new Intent(getActivity(), DQ1OtherSettingsActivity.class);
                // Same hand-off as the alarm screen: one extra under the same key.
                otherSettings.putExtra("cache_did_device", getArguments());
                startActivity(otherSettings);
                break;
            case R.id.cell_net_info:
                break;
        }
        // Runs for every bound id, including those whose case does nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
