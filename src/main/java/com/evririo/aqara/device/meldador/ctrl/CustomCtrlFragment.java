/*
 * Lists a controller's custom keys and passes the key id of a tapped row to sendKeyCode.
 * refreshControls builds the adapter once, reattaches it whenever the RecyclerView is new, reloads
 * the rows from allKeys and shows the empty-state view when there are none. That view has a button
 * that opens CustomControllerSettingActivity. The fragment stays registered with EventBus from
 * onCreateView until onDestroy, and a SceneConfig event with mode 104 makes it call
 * resetViewCreated.
 */
package com.evririo.aqara.device.meldador.ctrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.adapter.NoDataView;
import com.evririo.aqara.device.meldador.bean.KeyInfo;
import com.evririo.aqara.device.meldador.match.CustomControllerSettingActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.model3.SceneConfig;
import me.drakeet.multitype.Items;

public class CustomCtrlFragment extends MeldaDorCtrlBaseFragment {

    @BindView(R.id.rv_custom)
    public RecyclerView mCustomRecyclerView;
    @BindView(com.evririo.aqarahome.R.id.no_data_view)
    public NoDataView mNoDataView;

    public BaseMultiTypeAdapter adapter;
    public Items items = new Items();
    /**
     * One listener serves every row. It reads the KeyInfo that CustomCtrlListBinder stores in the
     * row's tag, so a row without that tag sends nothing.
     */
    public View.OnClickListener itemClickListener = v -> {
        if (v.getTag() != null && v.getTag() instanceof KeyInfo) {
            sendKeyCode(((KeyInfo) v.getTag()).getKeyId());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    public static CustomCtrlFragment newInstance(String deviceId, String model) {
        CustomCtrlFragment fragment = new CustomCtrlFragment();
        fragment.setArguments(createArguments(deviceId, model));
        return fragment;
    }


    @Override
    public void refreshControls() {
        // The adapter outlives view recreation, so it is built and its binder registered only
        // once.
        if (adapter == null) {
            adapter = new BaseMultiTypeAdapter(items);
            adapter.register(KeyInfo.class, new CustomCtrlListBinder(itemClickListener));
        }
        // After the view is recreated, the RecyclerView is a new object with no adapter. This
        // check reattaches the kept adapter only when it is needed.
        if (mCustomRecyclerView.getAdapter() != adapter) {
            mCustomRecyclerView.setAdapter(adapter);
        }
        items.clear();
        items.addAll(allKeys);
        adapter.notifyDataSetChanged();

        if (items.size() > 0) {
            mNoDataView.setVisibility(View.GONE);
        } else {
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The isRegistered check keeps repeated view creation from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_ctrl_custom, container, false);
        ButterKnife.bind(this, view);
        mCustomRecyclerView.setWillNotDraw(false);
        mNoDataView.showEmptyWithButton(getString(R.string.dose_not_add_key),
                getString(R.string.custom_key),
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        CustomControllerSettingActivity.launch(getActivity(), parentDeviceId, deviceId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        mNoDataView.setBackgroundColorAfterShow(getResources().getColor(R.color.color_black_171818));
        mNoDataView.setNoDataDsecColor(getResources().getColor(R.color.white));
        refreshControls();
        // Hiding the empty-state view after the first refresh means it appears only on later
        // refreshes that find no keys.
        mNoDataView.setVisibility(View.GONE);
        return view;
    }


    @Subscribe
    public void onCustomKeysChanged(SceneConfig mode) {
        // Only mode 104 triggers a reset. Other SceneConfig events are ignored.
        if (mode.getMode() == 104) {
            resetViewCreated();
        }
    }

    @Override
    public void onDestroy() {
        if (items != null) {
            items.clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
