/*
 * Shows four door lock settings (infrared, ring volume, door-open volume and speaker language) and
 * lets the user change each one in a separate chooser screen. Tapping a cell starts
 * ConfigChooseActivity with a setting key, the device id and the cell's current right-hand text.
 * The chosen value returns as a ConfigEvent on the default EventBus, and onEvent writes it into
 * the matching cell on the main thread. The subscription lasts from onCreate to onDestroy. All
 * view lookups go through findViewCached, which memoizes findViewById by resource id.
 */
package com.evririo.aqara.device.lock.dq1;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.lock.dq1.presenter.DQ1OtherSettingsPresenter;
import com.evririo.aqara.device.lock.lockcontrolpage.ConfigChooseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import app.lock.cmd.ConfigEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DQ1门锁其他设置
 */
public final class DQ1OtherSettingsActivity extends BaseActivity<DQ1OtherSettingsPresenter> implements View.OnClickListener {

    private BaseDeviceEntity deviceEntity;
    private HashMap viewCache;

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public DQ1OtherSettingsPresenter createPresenter() {
        return new DQ1OtherSettingsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dq1_other_settings);
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both values come from the bundle extra under "cache_did_device"; if that extra is missing,
     * did and deviceEntity are left null.
     */
    private void initViews() {
        Bundle bundle = getIntent().getBundleExtra("cache_did_device");
        this.did = bundle != null ? bundle.getString("did") : null;
        Bundle bundle2 = getIntent().getBundleExtra("cache_did_device");
        this.deviceEntity = bundle2 != null ? (BaseDeviceEntity) bundle2.getParcelable("device_info") : null;
        // Each of the four cells gets this activity as its click listener, so onClick tells them
        // apart by view id.
        View[] views = {findViewCached(R.id.cell_infrared),
                        findViewCached(R.id.cell_ring_volume), findViewCached(R.id.cell_door_open_volume), findViewCached(R.id.cell_door_language)};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both stay empty strings if v is null or matches none of the four ids, and are passed on
        // that way.
        String key = "";
        String subId = "";
        if (v != null && v.getId() == com.evririo.aqarahome.R.id.cell_infrared) {
            TextView tvCellRight = ((CommonCell) findViewCached(R.id.cell_infrared)).getTvCellRight();
            // The cell's displayed text is sent as the current selection, and onEvent keeps that
            // text in step with the last chosen value.
            subId = tvCellRight.getText().toString();
            key = "infrared";
        } else if (v != null && v.getId() == com.evririo.aqarahome.R.id.cell_ring_volume) {
            TextView tvCellRight = ((CommonCell) findViewCached(R.id.cell_ring_volume)).getTvCellRight();
            subId = tvCellRight.getText().toString();
            key = "ring_volume";
        } else if (v != null && v.getId() == com.evririo.aqarahome.R.id.cell_door_open_volume) {
            TextView tvCellRight = ((CommonCell) findViewCached(R.id.cell_door_open_volume)).getTvCellRight();
            subId = tvCellRight.getText().toString();
            key = "lock_open_volume";
        } else if (v != null && v.getId() == com.evririo.aqarahome.R.id.cell_door_language) {
            TextView tvCellRight = ((CommonCell) findViewCached(R.id.cell_door_language)).getTvCellRight();
            subId = tvCellRight.getText().toString();
            key = "spk_lang";
        }
        ConfigChooseActivity.companion.start(this, key, this.did, subId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ConfigEvent event) {
        // The keys match the ones onClick sends, and an event with any other key is ignored. The
        // event value is used as a string resource id, so the cell shows the localized text for
        // it.
        switch (event.getKey()) {
            case "spk_lang":
                ((CommonCell) findViewCached(R.id.cell_door_language)).setTvCellRight(getString(event.getValue()));
                return;
            case "lock_open_volume":
                ((CommonCell) findViewCached(R.id.cell_door_open_volume)).setTvCellRight(getString(event.getValue()));
                return;
            case "infrared":
                ((CommonCell) findViewCached(R.id.cell_infrared)).setTvCellRight(getString(event.getValue()));
                return;
            case "ring_volume":
                ((CommonCell) findViewCached(R.id.cell_ring_volume)).setTvCellRight(getString(event.getValue()));
                return;
            default:
                return;
        }
    }

    /**
     * After clearing, the next findViewCached call for any id queries the layout again.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Creates the map on first use, then returns the stored view for resId or looks it up and
     * stores it. A null result is stored too but reads back as null, so an id absent from the
     * layout is searched again on every call.
     */
    public View findViewCached(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(Integer.valueOf(resId), view);
        }
        return view;
    }
}
