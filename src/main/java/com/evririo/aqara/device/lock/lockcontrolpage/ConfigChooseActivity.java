package com.evririo.aqara.device.lock.lockcontrolpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListActivity;
import com.evririo.aqara.device.devicepage.subdevice.lock.LockDevice;

import org.greenrobot.eventbus.EventBus;

import app.automation.listener.ActionCell;
import app.device.DeviceRepository;
import app.device.util2.PageSkipUtils;
import app.lock.cmd.ConfigEvent;
import app.ui.widget.item.ActionItemBean;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Chooses one of a lock setting's values (voice language, prompt volume, doorbell volume; the
 * DQ1's infrared night vision, ring and unlock prompt volumes): the values are listed by their
 * names as LockDevice.parseValue2StringId gives them (the DQ1's as nameId does), the current one
 * checked; a tap writes the value to the lock's property and posts a ConfigEvent with the name of
 * the chosen value, then the page closes.
 */
public class ConfigChooseActivity extends LifeHelperListActivity {

    public static final Companion companion = new Companion();

    private static final String KEY_EXTRA = "page_key";
    private static final String CURRENT_EXTRA = "chooseResult";

    /**
     * The property values in the order shown: languages English, Chinese; volumes mute to high.
     */
    private static final String[] LANGUAGE_VALUES = {"2", "1"};
    private static final String[] VOLUME_VALUES = {"4", "3", "2", "1"};
    /**
     * The DQ1 lock's infrared night vision (auto, always on, always off) with its names, as the
     * lock's config choices (LockConfigChooseActivity) list them; its ring and unlock prompt
     * volumes are named as the lock's volumes.
     */
    private static final String[] INFRARED_VALUES = {"3", "2", "1"};
    private static final int[] INFRARED_NAMES = {R.string.action_auto_change, R.string.action_always_open, R.string.action_always_close};

    private String key = "";

    public static final class Companion {
        private Companion() {
        }

        /**
         * current is the shown name of the setting's value, which gets the check mark.
         */
        public final void start(Context context, String key, String did, String current) {
            Intent intent = new Intent(context, ConfigChooseActivity.class);
            intent.putExtra(KEY_EXTRA, key);
            intent.putExtra(CURRENT_EXTRA, current);
            intent.putExtra("did", did);
            PageSkipUtils.startIntent(context, intent);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        key = getIntent().getStringExtra(KEY_EXTRA);
        String current = getIntent().getStringExtra(CURRENT_EXTRA);
        mSwipeRefreshLayout.setEnabled(false);
        String[] values;
        if (LockDevice.PROP_SPK_LANG.equals(key)) {
            mTitleBar.setTextCenter(getString(R.string.voice_language));
            values = LANGUAGE_VALUES;
        } else if (LockDevice.PROP_DOOR_BELL_VOL.equals(key) || "ring_volume".equals(key)) {
            mTitleBar.setTextCenter(getString(R.string.door_bell));
            values = VOLUME_VALUES;
        } else if ("infrared".equals(key)) {
            mTitleBar.setTextCenter(getString(R.string.doorlock_irnightvision));
            values = INFRARED_VALUES;
        } else {
            mTitleBar.setTextCenter(getString(R.string.prompt_volume));
            values = VOLUME_VALUES;
        }
        mItems.add(new ActionCell(true, true));
        for (String value : values) {
            String name = getString(nameId(value));
            ActionItemBean item = new ActionItemBean();
            item.setActionType(100);
            item.setTitle(name);
            item.setData(value);
            item.setMaxLines(name.equals(current) ? R.mipmap.check : 0);
            mItems.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    private int nameId(String value) {
        if ("infrared".equals(key)) {
            return INFRARED_NAMES[java.util.Arrays.asList(INFRARED_VALUES).indexOf(value)];
        }
        boolean dq1Volume = "ring_volume".equals(key) || "lock_open_volume".equals(key);
        return LockDevice.parseValue2StringId(dq1Volume ? LockDevice.PROP_DOOR_BELL_VOL : key, value);
    }

    @Override
    public void onItemClick(View view) {
        if (!(view.getTag() instanceof ActionItemBean)) {
            return;
        }
        String value = (String) ((ActionItemBean) view.getTag()).getData();
        disposables.add(DeviceRepository.getInstance().setPropRx(did, key, value).toFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    EventBus.getDefault().post(new ConfigEvent(key, nameId(value)));
                    finish();
                }, this::onError));
    }
}
