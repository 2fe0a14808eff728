/*
 * Shows and edits a lock's alarm settings as a list of switch rows, threshold rows and a volume
 * row. initViews builds the rows; loadSettings then queries the five keys in attrKeys and sends
 * each non-empty value through applyAttribute. applyAttribute is also the success callback of
 * every write, so rows reflect a value only after the device reports or accepts it. A long press
 * toggles a switch row (action type 101) via sendAttribute, a threshold row opens a 1–30 second
 * picker, and the volume row opens a four-item dialog. defaultUnlockValue and defaultUnclosedValue
 * remember the last non-zero threshold, so switching an alarm back on restores it.
 */
package com.evririo.aqara.device.lock.moresettingpage;

import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dialog.ActionItemsDialog;
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListActivity;
import com.evririo.aqara.common.ui.lifehelper.LifeHelperViewBean;
import com.evririo.aqara.device.devicepage.subdevice.lock.LockDevice;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.device.DeviceRepository;
import app.bluetooth.gateway.model.StringWrapper;
import app.device.util2.PageSkipUtils;
import app.ui.picker.SinglePickerDialog;
import app.ui.widget.item.ActionItemBean;
import app.automation.listener.ActionCell;

import io.reactivex.android.schedulers.AndroidSchedulers;

import me.drakeet.multitype.Items;

public class LockAlarmSettingPage extends LifeHelperListActivity {

    /**
     * Property names queried by loadSettings; their order is the order in which applyAttribute
     * receives them on each load.
     */
    public List<String> attrKeys = new ArrayList<>();
    public SinglePickerDialog optionPicker;
    /**
     * Threshold in seconds that is sent when the unlock alarm is switched on; applyAttribute
     * replaces it with the last non-zero value read or written.
     */
    public String defaultUnlockValue = "3";
    /**
     * Plays the same role for the unclosed-door alarm and starts at 5 seconds.
     */
    public String defaultUnclosedValue = "5";
    /**
     * Last value chosen by sendAttribute; each request captures its own copy in sentValue.
     */
    public String currentValue = "";

    public static void start(Context context, LifeHelperViewBean viewBean, String did) {
        Intent intent = new Intent(context, LockAlarmSettingPage.class);
        intent.putExtra("view_bean", viewBean);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }

    public ActionItemBean unlockDurationItem;
    public ActionItemBean unlockThresholdItem;
    public ActionItemBean unclosedThresholdItem;
    public ActionItemBean unclosedDurationItem;

    /**
     * Toggles an alarm from its current checked state: a checked row sends 0, an unchecked row
     * sends its stored threshold, or 1 for the pry alarm. For example, an unchecked unlock alarm
     * with defaultUnlockValue 7 sends unlock_alarm_cfg=7.
     */
    private void sendAttribute(ActionItemBean itemBean) {
        // With no device id no request can be made, so an error is shown and nothing is sent.
        if (TextUtils.isEmpty(did)) {
            showError(-1, "did is empty");
            return;
        }
        String attribute = itemBean.getData().toString();
        if (itemBean.isChecked()) {
            currentValue = "0";
        } else {
            if (itemBean.getData().equals("unlock_alarm_cfg")) {
                currentValue = defaultUnlockValue;
            } else if (itemBean.getData().equals("unclose_alarm_cfg")) {
                currentValue = defaultUnclosedValue;
            } else if (itemBean.getData().equals("pry_enable")) {
                currentValue = "1";
            }
        }
        // Captured in a final local because the callback runs later, when another tap may already
        // have changed currentValue.
        final String sentValue = currentValue;
        disposables.add(DeviceRepository.getInstance().setPropRx(did, attribute, sentValue).toFlowable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseProtoEntity -> applyAttribute(attribute, sentValue), this::onError));
    }

    /**
     * Writes a picked threshold as-is; the row updates only after success, through applyAttribute.
     */
    private void sendAttributeValue(String attri, String value) {
        if (TextUtils.isEmpty(did)) {
            showError(-1, "did is empty");
            return;
        }
        disposables.add(DeviceRepository.getInstance().setPropRx(did, attri, value).toFlowable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseProtoEntity ->
                        applyAttribute(attri, value), this::onError));
    }

    @Override
    public void onItemClick(View view) {
        // Rows without an ActionItemBean tag are ignored.
        if (!(view.getTag() instanceof ActionItemBean)) return;
        ActionItemBean itemBean = (ActionItemBean) view.getTag();
        //switch item return
        if (itemBean.getActionType() == 101) {
            return;
        }
        if (itemBean.getData().equals("alarm_vol_cfg")) {
            showVolumeDialog(itemBean);
            return;
        }
        // Non-string data becomes an empty string, and the click is then dropped.
        String data = itemBean.getData() instanceof String ? (String) itemBean.getData() : "";
        if (TextUtils.isEmpty(data)) return;

        // LinkedHashMap keeps insertion order, so the picker lists 1 to 30 seconds in order and a
        // label's list index equals its seconds minus 1.
        HashMap<String ,String> valueMap = new LinkedHashMap<>();
        int currentIndex = 0;
        // Each generated label is compared with the row caption to find the current choice; for
        // example, a caption for 5 seconds gives currentIndex 5.
        for(int i = 1 ;i <= 30 ; i++) {
            String timeHint = getString(R.string.sec_later, i + "");
            valueMap.put(timeHint, String.valueOf(i));
            if (timeHint.equals(itemBean.getCaption())) {
                currentIndex = i;

            }
        }

        // The index is one less than the seconds value because labels start at 1, so 5 seconds
        // opens the picker at index 4.
        showTimePicker(itemBean.getTitle(), (String) itemBean.getData(), currentIndex - 1, valueMap);

    }

    /**
     * Only switch rows react to a long press, which flips the alarm through sendAttribute.
     */
    @Override
    public void onItemLongClick(View view) {
        if (!(view.getTag() instanceof ActionItemBean)) return;
        ActionItemBean itemBean = (ActionItemBean) view.getTag();
        if (itemBean.getActionType() == 101) {
            sendAttribute(itemBean);
        }
    }

    /**
     * Maps a property name to a row update, then refreshes the whole list. The position numbers
     * are local to this method and are not list indexes; an unknown key leaves position at -1 and
     * only triggers the refresh.
     */
    public void applyAttribute(String attri, String value) {
        com.orhanobut.logger.Logger.d(new Object[]{"attr:" + attri + "-----value:" + value});
        int position = -1;
        switch (attri) {
            case "unlock_alarm_cfg":
                position = 0;
                break;
            case "unclose_alarm_cfg":
                position = 1;
                break;

            case "alarm_time_cfg":
                position = 2;
                break;

            case "pry_enable":
                position = 3;
                break;

            case "alarm_vol_cfg":
                position = 4;
                break;
        }
        switch (position) {
            case 0: {
                // The first ActionItemBean with this key is the switch row, because initViews adds
                // it before the threshold row that shares the same key.
                ActionItemBean lockUnlockedBean = findItem(mItems, attri);
                if (lockUnlockedBean != null) {
                    int lockUnlockedPosition = mItems.indexOf(lockUnlockedBean);
                    // The caption is updated even while the threshold row is hidden, so it is
                    // already correct when the row is reinserted.
                    unlockThresholdItem.setCaption(getString(R.string.sec_later, value));
                    if (!"0".equals(value)) {
                        defaultUnlockValue = value;
                    }
                    // nothing to change while the switch is on and the value is not 0
                    if (!lockUnlockedBean.isChecked() || "0".equals(value)) {
                        // Only a change of state reaches here. For example, value 0 unchecks the
                        // switch and removes the threshold row, while value 8 on an unchecked
                        // switch checks it and inserts the row.
                        lockUnlockedBean.setChecked(!"0".equals(value));
                        if (lockUnlockedBean.isChecked()) {
                            // The row goes directly below its switch; the condition above keeps it
                            // from being added twice while the switch is already on.
                            mItems.add(lockUnlockedPosition + 1, unlockThresholdItem);
                        } else {
                            mItems.remove(unlockThresholdItem);
                        }
                    }
                }
            }
            break;
            case 1: {
                // Follows the same rules as the unlock alarm, using the unclosed threshold row and
                // defaultUnclosedValue.
                ActionItemBean unlockClosedBean = findItem(mItems, attri);
                if (unlockClosedBean != null) {
                    int unlockClosedPosition = mItems.indexOf(unlockClosedBean);
                    unclosedThresholdItem.setCaption(getString(R.string.sec_later, value));
                    if (!"0".equals(value)) {
                        defaultUnclosedValue = value;
                    }
                    // nothing to change while the switch is on and the value is not 0
                    if (!unlockClosedBean.isChecked() || "0".equals(value)) {
                        unlockClosedBean.setChecked(!"0".equals(value));
                        if (unlockClosedBean.isChecked()) {
                            mItems.add(unlockClosedPosition + 1, unclosedThresholdItem);
                        } else {
                            mItems.remove(unclosedThresholdItem);
                        }
                    }
                }
            }
            break;
            case 2:
                // the alarm duration is not shown, nothing to update
                break;
            case 3: {
                ActionItemBean lockPickBean = findItem(mItems, attri);
                if (lockPickBean != null) {
                    // The pry alarm has no threshold row; any value other than 0 turns its switch
                    // on.
                    lockPickBean.setChecked(!"0".equals(value));
                }
            }
            break;
            case 4: {
                ActionItemBean pickBean = findItem(mItems, attri);
                if (TextUtils.isDigitsOnly(value) && pickBean != null) {
                    // Only numeric values are used; the value is shifted down by one to index
                    // volValueId, so value 2 reads volValueId[1].
                    pickBean.setCaption(getString(LockDevice.volValueId[Integer.valueOf(value) - 1]));
                }
            }
            break;
        }
        // The whole list is refreshed because rows may have been inserted or removed above.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Every switch starts checked with default captions, so both threshold rows are present at
     * first; loadSettings then corrects them from the device.
     */
    @Override
    public void initViews() {
        super.initViews();
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        attrKeys.add("unlock_alarm_cfg");
        attrKeys.add("unclose_alarm_cfg");
        attrKeys.add("alarm_time_cfg");
        attrKeys.add("alarm_vol_cfg");
        attrKeys.add("pry_enable");
        mItems.add(new ActionCell(true, true));
        ActionItemBean actionItemBean = new ActionItemBean();
        // Action type 101 marks a switch row: onItemClick ignores it and onItemLongClick toggles
        // it.
        actionItemBean.setActionType(101);
        actionItemBean.setTitle(getString(R.string.Door_Unlocked_Alarm));
        actionItemBean.setChecked(true);
        actionItemBean.setData("unlock_alarm_cfg");
        mItems.add(actionItemBean);
        unlockThresholdItem = new ActionItemBean();
        unlockThresholdItem.setTitle(getString(R.string.AlarmThreshold));
        unlockThresholdItem.setCaption(getString(R.string.sec_later, defaultUnlockValue));
        unlockThresholdItem.setToggleOn(true);
        unlockThresholdItem.setData("unlock_alarm_cfg");
        unlockDurationItem = new ActionItemBean();
        unlockDurationItem.setTitle(getString(R.string.AlarmDuration));
        unlockDurationItem.setCaption(getString(R.string.sec_later, "10"));
        unlockDurationItem.setToggleOn(true);
        unlockDurationItem.setData("unlock_alarm_cfg");
        // The threshold row shares the switch's data key, so a picked time writes the same
        // property that the switch toggles.
        mItems.add(unlockThresholdItem);
        mItems.add(new ActionCell(true, true));
        actionItemBean = new ActionItemBean();
        actionItemBean.setActionType(101);
        actionItemBean.setTitle(getString(R.string.DoorUnclosedAlarm));
        actionItemBean.setChecked(true);
        actionItemBean.setData("unclose_alarm_cfg");
        mItems.add(actionItemBean);
        unclosedThresholdItem = new ActionItemBean();
        unclosedThresholdItem.setTitle(getString(R.string.AlarmThreshold));
        unclosedThresholdItem.setCaption(getString(R.string.sec_later, defaultUnclosedValue));
        unclosedThresholdItem.setData("unclose_alarm_cfg");
        unclosedThresholdItem.setToggleOn(true);
        unclosedDurationItem = new ActionItemBean();
        unclosedDurationItem.setTitle(getString(R.string.AlarmDuration));
        unclosedDurationItem.setCaption(getString(R.string.sec_later, "10"));
        unclosedDurationItem.setToggleOn(true);
        unclosedDurationItem.setData("unclose_alarm_cfg");
        mItems.add(unclosedThresholdItem);
        mItems.add(new ActionCell(true, true));
        actionItemBean = new ActionItemBean();
        actionItemBean.setActionType(101);
        actionItemBean.setTitle(getString(R.string.DoorPickedAlarm));
        actionItemBean.setChecked(true);
        actionItemBean.setData("pry_enable");
        mItems.add(actionItemBean);
        mItems.add(new ActionCell(true, true));
        actionItemBean = new ActionItemBean();
        actionItemBean.setTitle(getString(R.string.AlarmVolume));
        actionItemBean.setCaption(getString(R.string.high));
        actionItemBean.setToggleOn(true);
        actionItemBean.setData("alarm_vol_cfg");
        mItems.add(actionItemBean);
        mItems.add(new ActionCell(true, false, getString(R.string.lock_alarm_cancle_hint_word)));
        mAdapter.notifyDataSetChanged();
        // Runs after all rows are in the list, so applyAttribute can find them.
        loadSettings();
    }

    public void loadSettings() {
        // The response is parsed as one JSON object keyed by property name.
        disposables.add(DeviceRepository.getInstance().queryDeviceProps(did, attrKeys).toFlowable().map(JSON::parseObject)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(jsonObject -> {
            // Stops the refresh indicator on success; onError stops it on failure.
            mSwipeRefreshLayout.setRefreshing(false);
            for (String key : attrKeys) {
                String value = jsonObject.getString(key);
                // Missing or empty keys are skipped, which leaves those rows as they were.
                if (value == null || "".equals(value)) continue;
                applyAttribute(key, value);
            }
        }, throwable -> onError(throwable)));
    }

    @Override
    public void onDestroy() {
        if (attrKeys != null) {
            attrKeys.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh queries every property again; the checks in applyAttribute keep
        // threshold rows from being duplicated.
        loadSettings();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a marker event each time the page resumes.
        EventBus.getDefault().post(new StringWrapper("LockAlarmSettingPage---"));
    }

    private void showVolumeDialog(ActionItemBean itemBean) {
        new ActionItemsDialog.Builder()
                .title(getString(R.string.choose_vol))
                .addItem(getString(R.string.vol_mute))
                .addItem(getString(R.string.vol_low))
                .addItem(getString(R.string.vol_middle))
                .addItem(getString(R.string.vol_high))
                .style(100)
                .clickListener((dialog, which) -> {
                    // The dialog stays open in this case, and the click is still tracked before
                    // returning.
                    if (TextUtils.isEmpty(did)) {
                        showError(-1, "did is empty");
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        return;
                    }

                    // the volume value counts down from the last item
                    disposables.add(DeviceRepository.getInstance().setPropRx(did, itemBean.getData().toString(), String.valueOf(4 - which))
                            .toFlowable().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(baseProtoEntity ->
                                    applyAttribute(itemBean.getData().toString(), String.valueOf(4 - which)), this::onError));
                    // Items run mute, low, middle, high, so tapping mute (which 0) sends 4 and
                    // high (which 3) sends 1. The dialog closes at once, but the caption changes
                    // only after the write succeeds.
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).build()
                .show(getSupportFragmentManager(), "changeVolDialog");
    }

    private void showTimePicker(String title, String attribute, int initIndex, HashMap<String, String> valueMap) {
        // Picker entries are the labels in map order; the chosen label is mapped back to its
        // number before sending.
        ArrayList<String> valueLists = new ArrayList<>(valueMap.keySet());
        optionPicker = new SinglePickerDialog<>(this, title, valueLists);
        optionPicker.setCurrentItem(initIndex);
        optionPicker.setOnItemPickListener((SinglePickerDialog.OnItemPickListener<String>) item -> {
            optionPicker.dismiss();
            String value = valueMap.get(item);
            sendAttributeValue(attribute, value);
        });
        optionPicker.show();
    }

    /**
     * Returns the first ActionItemBean whose data equals the key, or null if none matches; order
     * matters because switch and threshold rows share keys.
     */
    @Nullable
    private ActionItemBean findItem(Items items, String data) {
        for (int i = 0; i < items.size(); i++) {
            Object object = mItems.get(i);
            if (object instanceof ActionItemBean) {
                ActionItemBean itemBean = (ActionItemBean) object;
                if (data.equals(itemBean.getData())) {
                    return itemBean;
                }
            }
        }
        return null;
    }

    /**
     * Also stops the refresh spinner, so a failed load or write does not leave it running.
     */
    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
