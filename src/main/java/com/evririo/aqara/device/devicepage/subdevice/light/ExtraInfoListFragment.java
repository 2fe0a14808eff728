/*
 * Shows a full-page list for editing one setting of a dynamic light effect: either its loop mode
 * or what happens when it ends. newInstance stores which setting to edit and its current value,
 * and onViewCreated reads them, sets up the title bar and builds the option rows. Tapping a row
 * moves the single check mark and copies that row's data into currentValue; the custom-count row
 * also opens a count picker. Save returns the value in a bundle keyed by the setting. Back or the
 * left button returns without data, asking first if the value changed.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import app.ui.dialog.CustomAlertDialog;
import app.ui.picker.SinglePickerDialog;
import app.ui.widget.item.ActionItemBean;
import app.automation.listener.ActionCell;

import org.jetbrains.annotations.NotNull;

public class ExtraInfoListFragment extends LifeHelperListFragment implements TitleBar.OnRightClickListener,
        TitleBar.OnLeftClickListener {

    /**
     * Result key that carries the chosen loop value when actionType is ACTION_LOOP_TYPE.
     */
    public static final String LOOP_TYPE_KEY = "loop.type";

    public static final String END_CONDITION_KEY = "end.condition";

    public static final int ACTION_LOOP_TYPE = 0;

    public static final int ACTION_END_CONDITION = 1;

    /**
     * Decides which option set is built and which result key is used.
     */
    public int actionType = ACTION_LOOP_TYPE;

    /**
     * The value being edited: for loops, 0 means always, 1 means once and larger values a set
     * count; for the end condition, 0 and 1 map to the two rows.
     */
    public int currentValue;

    /**
     * The value at entry, compared with currentValue to decide whether leaving needs confirmation.
     */
    public int initialValue;

    /**
     * Position of the checked row in mShowItems; position 0 holds the leading ActionCell, so
     * option rows sit at 1 and up, and any value above 0 means a row is chosen.
     */
    public int selectedIndex = -1;

    /**
     * Picker choices 2 through 99, built on first use.
     */
    public List<Integer> timesOptions;

    public static final int LOOP_ALWAYS = 0;

    public static final int LOOP_ONCE = 1;

    public CustomAlertDialog exitDialog;

    public SinglePickerDialog<Integer> timesPicker;

    /**
     * onViewCreated reads these back; without arguments, actionType stays ACTION_LOOP_TYPE and
     * both values stay 0.
     */
    public static ExtraInfoListFragment newInstance(int action, int value) {
        ExtraInfoListFragment fragment = new ExtraInfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        bundle.putInt("value", value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            actionType = getArguments().getInt("action");
            currentValue = getArguments().getInt("value");
            initialValue = currentValue;
        }
        // The right-hand title-bar text becomes the save button.
        mTitleBar.getTvRight().setVisibility(View.VISIBLE);
        mTitleBar.getTvRight().setText(getResources().getString(com.evririo.aqara.R.string.save));
        int title;
        switch (actionType) {
            case ACTION_LOOP_TYPE:
                title = com.evririo.aqara.R.string.device_dynamic_cyclic_mode;
                mTitleBar.setTextCenter(getString(title));
                break;
            case ACTION_END_CONDITION:
                title = com.evririo.aqara.R.string.device_dynamic_end_state;
                mTitleBar.setTextCenter(getString(title));
                break;
        }
        mTitleBar.setOnRightClickListener(this::onRightClick);
        mTitleBar.setOnLeftClickListener(this);
        // Pull-to-refresh is turned off because the options are built locally.
        mSwipeRefreshLayout.setEnabled(false);

        buildOptions();

    }

    private void buildOptions() {
        // The leading ActionCell takes position 0, which is why option positions start at 1.
        mShowItems.add(new ActionCell());
        switch (actionType) {
            case ACTION_LOOP_TYPE: {
                ActionItemBean alwaysCycleItem = new ActionItemBean.ActionItemBuilder()
                        .data(LOOP_ALWAYS)
                        .checked(currentValue == LOOP_ALWAYS)
                        .title(getString(com.evririo.aqara.R.string.device_dynamic_always_cycling))
                        .actionType(102)
                        .build();
                ActionItemBean cycleTimeItem = new ActionItemBean.ActionItemBuilder()
                        .data(LOOP_ONCE)
                        .title(String.format(getString(com.evririo.aqara.R.string.device_dynamic_cycle_times), String.valueOf(LOOP_ONCE)))
                        .actionType(102)
                        .build();
                // The custom-count row shows the current count when it is above 2, and 2
                // otherwise; for example, 5 gives 5, while 0 or 1 gives 2.
                int defaultTime = currentValue > 2 ? currentValue : 2;
                ActionItemBean changeLoopTimesItem = new ActionItemBean.ActionItemBuilder()
                        .data(defaultTime)
                        .title(String.format(getString(com.evririo.aqara.R.string.device_dynamic_cycle_times), String.valueOf(defaultTime)))
                        .subtitle(getString(com.evririo.aqara.R.string.device_dynamic_change_loops_number))
                        .actionType(102)
                        .build();
                // Maps the value to a row: 0 checks position 1, 1 checks position 2, and anything
                // else, including a negative value, checks the custom-count row at position 3.
                if (currentValue == LOOP_ALWAYS) {
                    selectedIndex = 1;
                    alwaysCycleItem.setChecked(true);
                } else if (currentValue == LOOP_ONCE ) {
                    selectedIndex = 2;
                    cycleTimeItem.setChecked(true);
                } else {
                    selectedIndex = 3;
                    changeLoopTimesItem.setChecked(true);
                }

                mShowItems.add(alwaysCycleItem);
                mShowItems.add(cycleTimeItem);
                mShowItems.add(changeLoopTimesItem);
            }
            break;
            case ACTION_END_CONDITION:
                ActionItemBean lastTime = new ActionItemBean.ActionItemBuilder()
                        .data(0)
                        .checked(currentValue == 0)
                        .title(getString(com.evririo.aqara.R.string.device_dynamic_last_sequence_state))
                        .actionType(102)
                        .build();
                ActionItemBean closeLight = new ActionItemBean.ActionItemBuilder()
                        .data(1)
                        .checked(currentValue == 1)
                        .title(getString(com.evririo.aqara.R.string.device_dynamic_turn_off_light))
                        .actionType(102)
                        .build();
                // Any value other than 0 checks the turn-off-light row.
                if (currentValue == 0) {
                    selectedIndex = 1;
                    lastTime.setChecked(true);
                } else {
                    selectedIndex = 2;
                    closeLight.setChecked(true);
                }
                mShowItems.add(lastTime);
                mShowItems.add(closeLight);
                break;
        }
        // All rows are added in one pass, so a single full refresh is enough.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressedSupport() {
        // With no change, leaving returns result 0 at once; a changed value first asks through the
        // discard dialog. Returning true marks the press as handled.
        if (initialValue == currentValue) {
            finishWithResult(0);
        } else {
            showDiscardDialog();
        }
        return true;
    }

    private void finishWithResult(int result) {
        Bundle bundle = new Bundle();
        // Only result -1, which save sends, carries the value; other results send an empty bundle.
        if (result == -1) {
            switch (actionType) {
                case ACTION_LOOP_TYPE:
                    bundle.putInt(LOOP_TYPE_KEY, currentValue);
                    break;
                case ACTION_END_CONDITION:
                    bundle.putInt(END_CONDITION_KEY, currentValue);
                    break;
            }
        }
        setFragmentResult(result, bundle);
        // pop closes this page after the result is set.
        pop();
    }

    @Override
    public void onLeftClick() {
        onBackPressedSupport();
    }


    @Override
    public void onItemClickListener(@NotNull View view) {
        super.onItemClickListener(view);
        // Unchecks the previous row before checking the tapped one, which is found through the
        // bean stored in the view tag, so at most one row is checked.
        if (selectedIndex > 0) {
            ActionItemBean oldBean = (ActionItemBean) mShowItems.get(selectedIndex);
            oldBean.setChecked(false);
            mAdapter.notifyItemChanged(selectedIndex);
        }
        ActionItemBean bean = (ActionItemBean) view.getTag();
        int position = mShowItems.indexOf(bean);
        bean.setChecked(true);
        mAdapter.notifyItemChanged(position);
        selectedIndex = position;
        // The value is read before the button update; for the custom-count row this also opens the
        // picker.
        readSelectedValue();
        updateSaveButton();
    }

    private void updateSaveButton() {
        // Save is enabled whenever some option row is checked.
        boolean enabled = selectedIndex > 0;
        mTitleBar.getTvRight().setEnabled(enabled);
    }

    private void readSelectedValue() {
        ActionItemBean item = (ActionItemBean) mShowItems.get(selectedIndex);
        // For the custom row this takes the count already shown, which is at least 2, until the
        // picker replaces it.
        currentValue = (int) item.getData();
        if (actionType == ACTION_LOOP_TYPE && selectedIndex == 3) {
            showTimesPicker();
        }
    }

    private void showTimesPicker() {
        if (timesOptions == null || timesOptions.size() == 0) {
            timesOptions = new ArrayList<>();
            // Fills the list with 2 through 99, so each list index equals the count minus 2.
            for (int i = 2; i <= 99; i++) {
                timesOptions.add(i);
            }
        }
        timesPicker = new SinglePickerDialog<>(getContext(),
                getString(com.evririo.aqara.R.string.device_dynamic_choose_times),
                true,
                timesOptions,
                com.evririo.aqara.R.layout.layout_base_picker_dialog_new_ui);
        timesPicker.setLabel(getString(com.evririo.aqara.R.string.info_sensor_aqara_lock_error_times));
        timesPicker.setTitle(getString(com.evririo.aqara.R.string.device_dynamic_choose_times));
        // Preselects the current count; for example, a value of 5 selects index 3.
        timesPicker.setCurrentItem(currentValue - 2);
        // On a pick, the count is stored in currentValue and in the custom row's data and title,
        // so reopening the picker or saving uses it.
        timesPicker.setOnItemPickListener(integer -> {
            timesPicker.dismiss();
            currentValue = integer;
            ActionItemBean bean = (ActionItemBean) mShowItems.get(3);
            bean.setData(currentValue);
            bean.setTitle(getString(com.evririo.aqara.R.string.device_dynamic_cycle_times, String.valueOf(currentValue)));
            mAdapter.notifyDataSetChanged();
        });
        timesPicker.show();
    }

    @Override
    public void onRightClick() {
        // Save returns the current value under the key for actionType.
        finishWithResult(-1);
    }

    private void showDiscardDialog() {
        // A dialog that is still showing is dismissed before the new one replaces it.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(com.evririo.aqara.R.string.common_modify_quit_tips))
                .setLeftText(getString(android.R.string.cancel), v -> {
                    exitDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setRightText(getString(com.evririo.aqara.R.string.common_exit), v -> {
                    exitDialog.cancel();
                    finishWithResult(0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        exitDialog.show();
    }

}
