/*
 * Runs a colour-temperature light panel with four controls: a picker ring for brightness and
 * colour temperature, an on/off switch, a dialog for typing a temperature, and a bottom sheet of
 * scene profiles that can be dragged open. The device is known either from a BlockDetailEntity or
 * from a device id and model, which are kept in pendingValue and pendingKey. parseAttrs turns the
 * block's attributes into the inherited fields (isLightOn, brightnessFraction, colorTempFraction,
 * colorTemperature), and refreshPanel copies those fields into the views. bindViews must therefore
 * run before the first refreshPanel. User edits go out through sendDeviceProperty, and local
 * on/off and brightness state changes in onPropertySaved. EventBus delivers online/offline and
 * rename events, and reloadDevice refetches the block under a 10-second timeout.
 */
package com.evririo.aqara.service.mainpage.subpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.ProfilesAdapter;
import com.evririo.aqara.common.ui.colorpicker.BaseColorPickerFragment;
import com.evririo.aqara.common.ui.colorpicker.ColorPickerView;
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.event.DeviceOnlineOfflineEvent;
import com.evririo.aqara.device.lock.moresettingpage.ProfilesActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;
import com.evririo.aqara.service.repository.ServiceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.home.ui.PositionManager;
import app.api.requests.DeviceApi;
import app.device.util2.MainThreadCallback;
import app.device.util2.DateUtils3;
import model.AttrHolder;
import app.rallator.codec.ColorUtils;
import app.ui.dialog.ClearableEditDialog;
import app.bluetooth.gateway.model.ChangeDeviceNameEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ColorTempPanelFragment extends BaseColorPickerFragment implements View.OnClickListener {

    /**
     * Stores the block under "service_info", a key this class never reads itself. showSwitch is
     * always set to true here, and the isFullScreen flag is later copied into isDirty by
     * onCreateView.
     */
    public static ColorTempPanelFragment newInstance(BlockDetailEntity blockDetailEntity, boolean isFullScreen) {
        ColorTempPanelFragment colorTempPanelFragment = new ColorTempPanelFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("service_info", blockDetailEntity);
        bundle.putBoolean("showSwitch", true);
        bundle.putBoolean("isFullScreen", isFullScreen);
        colorTempPanelFragment.setArguments(bundle);
        return colorTempPanelFragment;
    }

    /**
     * Used when only the device id and model are known. With blockDetail null, onCreateView copies
     * these into pendingValue and pendingKey, and the block itself is fetched by reloadDevice,
     * which refreshState calls because showSwitch is true.
     */
    public static ColorTempPanelFragment newInstance(String did, String model, boolean isFullScreen) {
        ColorTempPanelFragment colorTempPanelFragment = new ColorTempPanelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putBoolean("showSwitch", true);
        bundle.putBoolean("isFullScreen", isFullScreen);
        colorTempPanelFragment.setArguments(bundle);
        return colorTempPanelFragment;
    }

    //     control bar
    public RelativeLayout controlLayout;
    /**
     * Only one of the two is visible, chosen by showSwitch in bindViews. Both route through
     * onClick to the same on/off write.
     */
    public ImageView switchButton, switchButtonTop;
    public boolean showSwitch;
    /**
     * Kept as a field so the confirm lambda can replace its text with a bound and dismiss it.
     */
    public ClearableEditDialog colorTempDialog;
    /**
     * Its layout height is written directly in pixels while dragging, always clamped between
     * collapsedHeight and expandedHeight.
     */
    public FrameLayout bottomPanel;
    public RecyclerView profilesRecycler;
    public TextView profilesButton;

    public ProfilesAdapter profilesAdapter;
    public float screenWidth, screenHeight;
    /**
     * Raw screen coordinates captured on ACTION_DOWN. Both touch listeners share these fields and
     * panelState.
     */
    public float touchDownX, touchDownY;
    public float currentX, currentY, navigationBarHeight;
    /**
     * expandedHeight and collapsedHeight come from dimension resources in onCreateView.
     * panelHeight is the live value during a drag.
     */
    public float panelHeight, expandedHeight, collapsedHeight;
    /**
     * Cleared and recomputed only on ACTION_MOVE in the profiles list listener. So the value
     * returned for ACTION_DOWN and ACTION_UP is whatever the last move left.
     */
    public boolean isDragging;
    /**
     * reloadDevice sets reloadPending and starts this timer. Either load callback clears the flag
     * and disposes the timer; if the timer fires first, an error is reported.
     */
    public Disposable reloadTimer;
    public boolean reloadPending = false;

    /**
     * Holds default actions first, then user actions, then an optional trailing "add" entry. The
     * adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    public List<ProfilesEntity.DefaultCustomActionsBean> profiles = new ArrayList<>();
    public int panelState = 0; // 0 close 1 open

    /**
     * Sends off (0) when brightness was dragged to zero while the light is on. Sends the
     * brightness when it is above zero. Zero brightness with the light already off sends nothing.
     */
    @Override
    public void scheduleDelayedHide() {
        if (brightnessFraction == 0 && isLightOn) {
            sendSwitchValue(0);
        } else if (brightnessFraction > 0) {
            sendBrightness();
        }
    }

    @Override
    public void onBrightnessChanged() {

    }

    @Override
    public void openFullScreen() {
        DeviceActivity.startFromPanel(getActivity(), blockDetail);
    }

    @Override
    public void onColorTempChanged() {
    }

    @Override
    public void onColorSelected() {

    }

    /**
     * The new temperature is sent as soon as this callback fires, using the current
     * colorTempFraction.
     */
    @Override
    public void onColorTempStart() {
        sendColorTemp();
    }

    @Override
    public void onColorPicked() {

    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Attributes are parsed before the activity check, so the fields stay current even when the
     * views are not refreshed. The reload, the profile query and the navigation bar height follow
     * only while the activity is alive.
     */
    public void refreshState() {
        parseAttrs();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (showSwitch) {
            reloadDevice();
        }
        loadProfiles();
        if (hasSoftNavigation(getActivity())) {
            // 如果有虚拟键盘 需要重新计算状态
            navigationBarHeight = getNavigationBarHeight(getActivity());
        } else {
            navigationBarHeight = 0;
        }
    }


    /**
     * Only called with false. It cancels a pending long press on the focused row, so a drag across
     * the profile grid does not also open a profile's settings.
     */
    private void cancelLongPress(boolean ignored) {
        if (!ignored) {
            View view = profilesRecycler.getFocusedChild();
            if (null != view) {
                view.cancelLongPress();
            }
        }
    }

    /**
     * When colorTemp is true, the ring's brightness and temperature positions are left as the user
     * set them, and only switch images, enabled state and text are refreshed. With the light off,
     * the brightness ring is always forced to 0 whatever the flag says.
     */
    private void refreshPanel(boolean colorTemp) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // isEditing mirrors the device's online state (state 1), so every control is disabled
        // while the device is offline.
        if (isEditing) {
            resetControlState();
            colorPickerView.setControlEnable(true);
            switchButton.setEnabled(true);
            switchButtonTop.setEnabled(true);
        } else {
            colorPickerView.setControlEnable(false);
            switchButton.setEnabled(false);
            switchButtonTop.setEnabled(false);
        }
        if (isLightOn) {
            colorPickerView.showLightOn();
            switchButton.setImageResource(R.drawable.light_switchbutton_on);
            switchButtonTop.setImageResource(R.drawable.light_switchbutton_on);
            // For example, brightnessFraction 0.42 gives 42.
            showBrightnessPercent((int) (brightnessFraction * 100));
            if (!colorTemp) {
                colorPickerView.setBrightnessRate(brightnessFraction);
            }
        } else {
            colorPickerView.showLightOff();
            switchButton.setImageResource(R.drawable.light_switchbutton_off);
            switchButtonTop.setImageResource(R.drawable.light_switchbutton_off);
            colorPickerView.setBrightnessRate(0);
        }
        if (!colorTemp) {
            colorPickerView.setColorTempRate(colorTempFraction);
        }
        infoText.setText(getInfoText());
    }

    /**
     * Silently does nothing until blockDetail is known, since the service id comes from it.
     */
    private void sendSwitchValue(int value) {
        if (null == blockDetail) {
            return;
        }
        sendDeviceProperty(blockDetail.getServiceId(), "on_off", String.valueOf(value));
    }

    /**
     * Puts the size span over only the last character, the "%" sign, e.g. "42%".
     */
    private void showBrightnessPercent(int brightness) {
        SpannableString spannableString = new SpannableString(brightness + "%");
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp18));
        spannableString.setSpan(absoluteSizeSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Writes local state back into the block's attribute list. colour_temperature and rgb_value
     * both receive the temperature converted from colorTempFraction. Brightness is clamped to
     * 0–100 in the field itself before being written, so 130 becomes 100.
     */
    private void updateAttrValues() {
        for (BlockDetailAttrsEntity attrsEntity : blockDetail.getAttrs()) {
            switch (attrsEntity.getAttr()) {
                case "corridor_light_status":
                    attrsEntity.setValue(isLightOn ? "1" : "0");
                    break;
                case "colour_temperature":

                case "rgb_value":
                    attrsEntity.setValue("" + ColorUtils.rateToColorTemp(colorTempFraction, minColorTemp, maxColorTemp));
                    break;

                case "brightness_level":
                    if (brightnessPercent < 0) {
                        brightnessPercent = 0;

                    } else if (brightnessPercent > 100) {
                        brightnessPercent = 100;
                    }
                    attrsEntity.setValue(String.valueOf(brightnessPercent));
                    break;
            }
        }
    }

    private void toggleLight() {
        isLightOn = !isLightOn;
        // Turning on with zero brightness restores savedBrightness, so the light does not come on
        // at 0%.
        if (isLightOn && brightnessFraction == 0f) {
            brightnessFraction = savedBrightness;
        }

        BlockDetailAttrsEntity blockDetailAttrsEntity = new BlockDetailAttrsEntity();
        blockDetailAttrsEntity.setServiceId(blockDetail.getServiceId());
        blockDetailAttrsEntity.setSubjectId(blockDetail.getSubjectId());

        blockDetailAttrsEntity.setAttr("on_off");
        // The posted value is the text "true" or "false", built from the boolean.
        blockDetailAttrsEntity.setValue(isLightOn + "");
        blockDetailAttrsEntity.setTime(System.currentTimeMillis());

        EventBus.getDefault().post(new AttrHolder(blockDetailAttrsEntity));
    }

    private void sendColorTemp() {
        if (null == blockDetail) {
            return;
        }
        // Reuses the attribute that supplied the colour in parseAttrs. Before any attribute was
        // seen, it falls back to the model's default colour key.
        lastModel = TextUtils.isEmpty(lastModel) ? getColorModeKey(pendingKey) : lastModel;
        String colorTemper = ColorUtils.rateToColorTemp(this.colorTempFraction, minColorTemp, maxColorTemp) + "";
        sendDeviceProperty(blockDetail.getServiceId(), lastModel, "" + colorTemper);
    }

    private void sendBrightness() {
        if (null == blockDetail) {
            return;
        }
        // The attribute name depends on the model, via getBrightnessKey(pendingKey).
        String attr = getBrightnessKey(pendingKey);
        sendDeviceProperty(blockDetail.getServiceId(), attr, String.valueOf(brightnessPercent));
    }

    /**
     * A quieter refetch than reloadDevice: no timeout and no online/offline update. Only the first
     * returned block is used, and an empty or null list leaves all state unchanged.
     */
    private void reloadBlockDetail() {
        // Before blockDetail exists, the lookup uses the device id passed in the arguments.
        ServiceHelper.getInstance().loadBlocksWithAttrs(blockDetail == null ? pendingValue : blockDetail.getSubjectId(),
                new MainThreadCallback<List<BlockDetailEntity>>() {
                    @Override
                    public void onFailedMain(int i, String s) {
                        onError2(i, s);
                    }

                    @Override
                    public void onSuccessMain(List<BlockDetailEntity> blockDetailEntities) {
                        if (blockDetailEntities != null && blockDetailEntities.size() > 0) {
                            blockDetail = blockDetailEntities.get(0);
                            parseAttrs();
                            refreshPanel(false);
                        }
                    }
                });
    }

    private void loadProfiles() {
        // Models without scene modes make no request, so profiles stays empty for them.
        if (!isProfileSupported()) {
            return;
        }
        DeviceApi.queryCustomAction(pendingValue, pendingKey, "scene_mode", null, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int i, String s) {
                // The callback can arrive after the fragment is detached, so it bails out before
                // touching the views or the context.
                if (!isAdded() || getContext() == null) {
                    return;
                }
                onError2(i, s);
            }

            @Override
            public void onSuccessMain(String o) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                ProfilesEntity profilesEntity = JSON.parseObject(o, ProfilesEntity.class);
                profiles.clear();
                // Default actions are placed before user actions, so indexes in the grid follow
                // that order.
                profiles.addAll(profilesEntity.getDefaultCustomActions());
                profiles.addAll(profilesEntity.getUserCustomActions());
                // The add cell has no action id, which is how the click listener tells it apart.
                // For example, 5 loaded profiles give 6 cells, and 8 or more give no add cell.
                if (profiles.size() < 8) {
                    ProfilesEntity.DefaultCustomActionsBean itemAddButton = new ProfilesEntity.DefaultCustomActionsBean();
                    itemAddButton.setCustomName(Objects.requireNonNull(getContext()).getResources().getString(R.string.add));
                    profiles.add(itemAddButton);
                }
                profilesAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 开关
            case R.id.iv_switch:
            case R.id.iv_switch_top:
                // Sends the opposite of the current state. isLightOn itself flips only later, in
                // onPropertySaved through toggleLight.
                sendSwitchValue(isLightOn ? 0 : 1);
                break;
            case R.id.tv_color_picker_msg:
                showColorTempDialog();
                break;
        }
    }

    /**
     * Each item view's tag holds its index into profiles. Clicks are ignored while offline. An
     * empty action id marks the add cell, which needs isPositionReady and otherwise shows a
     * confirm dialog. Any other entry applies its stored value at once.
     */
    public View.OnClickListener itemClickListener = v -> {

        int profileIndex = (int) v.getTag();

        if (!isEditing) {

            return;
        }

        if (TextUtils.isEmpty(profiles.get(profileIndex).getActionId())) {
            if (!PositionManager.getDefault().isPositionReady()) {
                showConfirmDialog(getString(R.string.homesetting_administrator_operation));

                return;
            }
            ProfilesActivity.startSetting(getContext(), pendingValue, pendingKey,
                    1, 0, minColorTemp, maxColorTemp, profiles.get(profileIndex), blockDetail);
        } else {
            applyProfileAction(profiles.get(profileIndex).getValue());
        }
    };

    /**
     * Always returns true so a long press never also fires the click. Settings open only for
     * entries with an action id whose actionType is not "0", and only while online with
     * isPositionReady.
     */
    public View.OnLongClickListener itemLongClickListener = v -> {
        int profileIndex = (int) v.getTag();
        if (!isEditing) {
            return true;
        }

        if (!PositionManager.getDefault().isPositionReady()) {

            return true;
        }

        if (!TextUtils.isEmpty(profiles.get(profileIndex).getActionId())
                && !"0".equals(profiles.get(profileIndex).getActionType())) {
            profiles.get(profileIndex).getValue();
            ProfilesActivity.startSetting(getContext(), pendingValue, pendingKey,
                    1, 0, minColorTemp, maxColorTemp, profiles.get(profileIndex), blockDetail);
        }
        return true;
    };

    /**
     * Both the panel and the grid inside it drag the sheet, so a swipe that starts on a profile
     * still moves the panel.
     */
    private void bindTouchListeners() {
        bottomPanel.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    currentX = touchDownX;
                    currentY = touchDownY;
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    currentX = event.getRawX();
                    currentY = event.getRawY();

                    // The height is the starting height plus the upward distance. For example,
                    // with collapsedHeight 106 and a finger moved up 50, the panel is 156 before
                    // clamping.
                    if (panelState == 0) {
                        panelHeight = collapsedHeight + (touchDownY - currentY);
                    } else {
                        panelHeight = expandedHeight + (touchDownY - currentY);
                    }

                    if (panelHeight >= expandedHeight) {
                        panelHeight = expandedHeight;
                    }

                    if (panelHeight <= collapsedHeight) {
                        panelHeight = collapsedHeight;
                    }

                    // This listener never changes panelState during a move; only ACTION_UP commits
                    // the new state.
                    setPanelHeight(panelHeight);

                }
                break;
                case MotionEvent.ACTION_UP: {
                    // On release, a net upward move of more than 100 raw pixels snaps open and a
                    // downward one of more than 100 snaps closed. Anything smaller returns to the
                    // state held before the drag. currentY is reset on ACTION_DOWN, so a tap with
                    // no ACTION_MOVE counts as no movement.
                    if (currentY - touchDownY < -100.0F) {
                        panelHeight = expandedHeight;
                        panelState = 1;
                    } else if (currentY - touchDownY > 100.0F) {
                        panelHeight = collapsedHeight;
                        panelState = 0;
                    } else {
                        if (panelState == 1) {
                            panelHeight = expandedHeight;
                        } else {
                            panelHeight = collapsedHeight;
                        }

                    }

                    setPanelHeight(panelHeight);

                }
                break;
            }
            // Consumes every event, so nothing under the panel receives touches.
            return true;
        });

        profilesRecycler.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    // currentX is not reset here, unlike in the panel listener.
                    currentY = touchDownY;
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    isDragging = false;
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    if (panelState == 0) {
                        panelHeight = collapsedHeight + (touchDownY - currentY);
                    } else {
                        panelHeight = expandedHeight + (touchDownY - currentY);
                    }

                    // Unlike the panel listener, reaching either limit commits panelState
                    // mid-drag. Later moves in the same gesture are then measured from the new
                    // base height.
                    if (panelHeight >= expandedHeight) {
                        panelHeight = expandedHeight;
                        panelState = 1;
                    }

                    if (panelHeight <= collapsedHeight) {
                        panelHeight = collapsedHeight;
                        panelState = 0;
                    }

                    setPanelHeight(panelHeight);

                    // Moving more than 5 pixels on either axis marks the gesture as a drag and
                    // cancels any pending long press on the focused row.
                    if (Math.abs(currentX - touchDownX) > 5 || Math.abs(currentY - touchDownY) > 5) {
                        isDragging = true;
                        cancelLongPress(false);
                    }
                }
                break;

                case MotionEvent.ACTION_UP: {
                    if (currentY - touchDownY < -100.0F) {
                        panelHeight = expandedHeight;
                        panelState = 1;
                    } else if (currentY - touchDownY > 100.0F) {
                        panelHeight = collapsedHeight;
                        panelState = 0;
                    } else {
                        if (panelState == 1) {
                            panelHeight = expandedHeight;
                        } else {
                            panelHeight = collapsedHeight;
                        }

                    }

                    setPanelHeight(panelHeight);
                }
                break;
            }
            // Returning false while not dragging lets taps and long presses reach the grid items.
            return isDragging;
        });
    }

    /**
     * Rebuilds local state from blockDetail's attributes. An unparsable brightness becomes 0, and
     * an unparsable colour temperature resets the fraction to 0 while colorTemperature keeps its
     * old value. The attribute that supplied the colour is remembered in lastModel for later
     * sends.
     */
    private void parseAttrs() {
        if (blockDetail != null) {
            for (BlockDetailAttrsEntity attrsEntity : blockDetail.getAttrs()) {
                switch (attrsEntity.getAttr()) {
                    case "on_off":
                        // Only the exact text "1" counts as on; any other value means off.
                        isLightOn = attrsEntity.getValue().equals("1");
                        break;
                    case "brightness_level":
                        try {
                            brightnessPercent = Integer.parseInt(attrsEntity.getValue());
                        } catch (Exception e) {
                            brightnessPercent = 0;
                        }
                        // For example, 42 becomes 0.42 before passing through normalizeRate.
                        brightnessFraction = (float) brightnessPercent / 100;
                        brightnessFraction = ColorUtils.normalizeRate(brightnessFraction);
                        break;
                    case "colour_temperature":
                    case "rgb_value":
                        lastModel = attrsEntity.getAttr();
                        try {
                            colorTempFraction = ColorUtils.colorTempToRate(attrsEntity.getValue(), minColorTemp, maxColorTemp);
                            colorTemperature = ColorUtils.parseColorTemp(attrsEntity.getValue(), minColorTemp, maxColorTemp);
                        } catch (Exception e) {
                            colorTempFraction = 0f;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Profile loading and the bottom panel's visibility both depend on this result.
     */
    private boolean isProfileSupported() {
        switch (pendingKey) {
            case "lumi.light.cbacn1":
            case "lumi.light.eicn02": // 不支持情景模式
                return false;
        }
        return true;
    }

    /**
     * The dialog opens with the current temperature. An out-of-range entry shows a toast and
     * replaces the text with the nearest bound, leaving the dialog open. For example, 2000 with a
     * minimum of 2700 becomes 2700.
     */
    private void showColorTempDialog() {
        ClearableEditDialog.ClearableEditBuilder builder = new ClearableEditDialog.ClearableEditBuilder(getActivity());
        colorTempDialog = builder.setTitle(getString(R.string.title_set_color_temp))
                .setText(String.valueOf(colorTemperature))
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build();
        colorTempDialog.setRightClickListener(text -> {
            text = text.trim();
            // Non-numeric text is rejected before Integer.valueOf is reached.
            if (!DateUtils3.isNumeric(text)) {
                showToast(getString(R.string.tip_input_right_number));
                return;
            }
            int temp = Integer.valueOf(text);
            if (temp < minColorTemp) {
                showToast(getString(R.string.tip_min_color_temp_value, minColorTemp));
                colorTempDialog.setText(String.valueOf(minColorTemp));
                return;
            }
            if (temp > maxColorTemp) {
                showToast(getString(R.string.tip_max_color_temp_value, maxColorTemp));
                colorTempDialog.setText(String.valueOf(maxColorTemp));
                return;
            }

            colorTemperature = temp;
            // Linear position within the range, e.g. min 2700, max 6500, input 4600 -> 1900/3800 =
            // 0.5. The value is shown locally and sent to the device.
            colorTempFraction = ColorUtils.normalizeRate((float) (colorTemperature - minColorTemp) / (maxColorTemp - minColorTemp));
            colorPickerView.setColorTempRate(colorTempFraction);
            infoText.setText(getInfoText());
            sendColorTemp();
            colorTempDialog.dismiss();
        });
        colorTempDialog.show();
    }

    /**
     * Acts only when hosted by DeviceActivity. The banner text depends on isPositionReady, and its
     * action is forwarded to the activity's title-right handler.
     */
    private void onDeviceOffline() {
        Activity activity = getActivity();
        if (activity instanceof DeviceActivity) {
            ((DeviceActivity) activity).getTitleBar()
                    .showDeviceOffline(getString(PositionManager.getDefault().isPositionReady() ? R.string.device_offline_title
                            : R.string.device_offline_hint), () -> ((DeviceActivity) activity).onTitleRightClick());
        }
    }

    /**
     * The picker is re-enabled only inside DeviceActivity. In other hosts, enabling waits for
     * refreshPanel.
     */
    private void onDeviceOnline() {
        if (getActivity() instanceof DeviceActivity) {
            ((DeviceActivity) getActivity()).getTitleBar().hideDeviceOffline();
            colorPickerView.setControlEnable(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView registers too. The isRegistered check stops EventBus from throwing on a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeDeviceNameEvent(ChangeDeviceNameEvent event) {
        // Compares against pendingValue, which holds the device id in both construction paths.
        if (event != null && event.getDid().equals(pendingValue) && getActivity() instanceof DeviceActivity) {
            ((DeviceActivity) getActivity()).getTitleBar().setTextCenter(event.getName());
        }
    }

    /**
     * The order matters. The panel heights and the ids are resolved first, because bindViews
     * switches on pendingKey (a null key would throw in the switch). bindViews must then run
     * before refreshState and refreshPanel touch the views.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        expandedHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px249);
        collapsedHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px106);
        View view = inflater.inflate(R.layout.fragment_rgb_panel, container, false);
        if (blockDetail != null) {
            pendingValue = blockDetail.getSubjectId();
            pendingKey = blockDetail.getSubjectModel();
            // Only state 1 makes the controls editable; any other state disables them.
            if (blockDetail.getState() == 1) {
                isEditing = true;
            } else {
                isEditing = false;
            }
            parseAttrs();
        } else {
            pendingValue = getArguments().getString("did");
            pendingKey = getArguments().getString("model");
        }

        showSwitch = getArguments().getBoolean("showSwitch", false);
        // isDirty holds the full-screen flag. It enlarges the picker, shows the info text and
        // allows the profile panel.
        isDirty = getArguments().getBoolean("isFullScreen", false);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        bindViews(view);
        refreshState();
        refreshPanel(false);
        updateDeviceState();

        return view;
    }


    @Override
    public void onDestroy() {
        // Unregisters, disposes the inherited disposable and empties the shared profile list.
        // reloadTimer is not touched here.
        checkServiceInfo();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (profiles != null) {
            profiles.clear();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOnlineOfflineEvent(DeviceOnlineOfflineEvent event) {
        // Events for other devices are ignored, as is everything before blockDetail is known.
        if (null == blockDetail || !blockDetail.getSubjectId().equals(event.getDid())) {
            return;
        }
        // The block's state is updated in place so that later reads of getState agree with the
        // event.
        if (event.isOnline()) {
            blockDetail.setState(1);
            isEditing = true;
            onDeviceOnline();
        } else {
            blockDetail.setState(0);
            isEditing = false;
            onDeviceOffline();
        }
        refreshPanel(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so edits made in ProfilesActivity appear on return.
        loadProfiles();
    }

    @Override
    public void reloadDevice() {
        // Needs either a block or a device id to look up; with neither, nothing is requested.
        if (null == blockDetail && null == pendingValue) {
            return;
        }
        dismissDeviceLoading();
        reloadPending = true;
        // The timeout applies only inside DeviceActivity. Elsewhere, a load that never answers
        // reports nothing.
        if (getActivity() != null && getActivity() instanceof DeviceActivity) {
            // Any earlier timer is disposed first, so only the latest request can time out.
            if (null != reloadTimer
                    && !reloadTimer.isDisposed()) {
                reloadTimer.dispose();
            }
            reloadTimer = Single.timer(10000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((aLong) -> {
                        if (reloadPending) {
                            reloadPending = false;
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }
                            // reloadPending is re-checked here, so a callback that already
                            // answered suppresses the error.
                            handleError(100, "");
                        }
                    });
        }
        ServiceHelper.getInstance().loadBlocksWithAttrs(blockDetail == null ? pendingValue : blockDetail.getSubjectId(),
                new MainThreadCallback<List<BlockDetailEntity>>() {
                    @Override
                    public void onFailedMain(int i, String s) {
                        reloadPending = false;
                        if (null != reloadTimer
                                && !reloadTimer.isDisposed()) {
                            reloadTimer.dispose();
                        }
                        onError2(i, s);
                    }

                    @Override
                    public void onSuccessMain(List<BlockDetailEntity> blockDetailEntities) {
                        reloadPending = false;
                        if (null != reloadTimer
                                && !reloadTimer.isDisposed()) {
                            reloadTimer.dispose();
                        }
                        if (blockDetailEntities != null && blockDetailEntities.size() > 0) {
                            blockDetail = blockDetailEntities.get(0);
                            if (blockDetail != null) {
                                // State 1 means online. The title bar and controls follow before
                                // the attributes are parsed and the panel is redrawn.
                                isEditing = blockDetail.getState() == 1;
                                if (isEditing) {
                                    onDeviceOnline();
                                } else {
                                    onDeviceOffline();
                                }
                            }
                            updateDeviceState();
                            parseAttrs();
                            refreshPanel(false);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unregisters with the view, so events stop while the fragment has no view; onCreateView
        // registers again for a new view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * An on_off confirmation flips local state through toggleLight and redraws everything. A
     * brightness confirmation above zero marks the light on and redraws with refreshPanel(true),
     * leaving the ring where the user left it. Other attributes get only the superclass handling.
     */
    @Override
    public void onPropertySaved(String attr, String value) {
        super.onPropertySaved(attr, value);
        switch (attr) {
            case "on_off":
                toggleLight();
                refreshPanel(false);
                break;
            case "brightness_level":
                if (brightnessPercent > 0) {
                    isLightOn = true;
                }
                refreshPanel(true);
                break;
        }
    }

    // 设备属性更新后收到
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChange(AttrHolder event) {
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and
        // getDimensionPixelSize(0) then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @SuppressLint("NewApi")
    public static boolean hasSoftNavigation(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        boolean hasMenuKey = vc.hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Soft navigation is assumed only when the device reports neither a permanent menu key nor
        // a hardware back key.
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * Each new block re-parses, reloads (showSwitch is true from both factories) and redraws, so
     * every call also starts a network fetch.
     */
    @Override
    public void setBlockDetail(BlockDetailEntity entity) {
        super.setBlockDetail(entity);
        refreshState();
        refreshPanel(false);
    }

    private void setPanelHeight(float panelHeight) {
        ViewGroup.LayoutParams layoutParams = bottomPanel.getLayoutParams();
        // The float height is truncated to whole pixels.
        layoutParams.height = (int) panelHeight;
        bottomPanel.setLayoutParams(layoutParams);
    }

    /**
     * Reads showSwitch, isDirty and pendingKey, so those must be set first, as onCreateView does.
     */
    public void bindViews(View view) {
        controlLayout = view.findViewById(R.id.rl_control_layout);
        if (showSwitch) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) controlLayout.getLayoutParams();
            // Lifts the control bar by the title bar height when the switch sits at the bottom.
            params.bottomMargin = getTitleBarHeight();
            controlLayout.setLayoutParams(params);
        }
        infoText = view.findViewById(R.id.tv_color_picker_msg);
        colorPickerView = view.findViewById(R.id.picker_view);
        // In full screen, the picker becomes a square of automation_panel_width.
        if (isDirty) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) colorPickerView.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.automation_panel_width);
            params.height = (int) getResources().getDimension(R.dimen.automation_panel_width);
            colorPickerView.setLayoutParams(params);
            infoText.setVisibility(View.VISIBLE);
        }
        colorPickerView.setIsSupportChangeMode(false);
        // Sets minColorTemp and maxColorTemp for this model before the picker type and the
        // adapter's display range use them.
        updateColorTempRange(pendingKey);
        switch (pendingKey) {
            case "lumi.light.cbacn1":
            case "lumi.light.eicn02":
                // These two models, which also lack profile support, get picker type 2. Every
                // other model gets type 0.
                colorPickerView.setType(2);
                break;
            case "lumi.light.aqcn01":
            case "lumi.light.aqcn02":
            case "lumi.light.cwopcn01":
            case "lumi.light.cwopcn02":
            case "lumi.light.cwopcn03":
                colorPickerView.setType(0);
                break;
            default:
                colorPickerView.setType(0);
        }
        switchButton = view.findViewById(R.id.iv_switch);
        switchButtonTop = view.findViewById(R.id.iv_switch_top);
        switchButton.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        switchButtonTop.setVisibility(showSwitch ? View.GONE : View.VISIBLE);
        switch (pendingKey) {
            case "lumi.light.cwacn1":
                // Only this model changes the minimum ring rotation.
                colorPickerView.setMinRingRotateAnglePercent(1.0f);
                break;
            default:
                break;
        }
        colorPickerView.setColorChangedListener(pickerListener);
        switchButton.setOnClickListener(this);
        switchButtonTop.setOnClickListener(this);
        //     control bar
        controlLayout = view.findViewById(R.id.rl_control_layout);
        bottomPanel = view.findViewById(R.id.fl_bottom_panel_view);
        // Shown only in full screen and for models that support profiles.
        bottomPanel.setVisibility(isDirty && isProfileSupported() ? View.VISIBLE : View.GONE);
        profilesRecycler = view.findViewById(R.id.gv_bottom_profiles);
        profilesButton = view.findViewById(R.id.bt_bottom_profiles);

        // Opens profile editing with the same gates as the add cell: the device must be online and
        // isPositionReady must hold.
        profilesButton.setOnClickListener((v) -> {
            if (!isEditing) {

                return;
            }

            if (!PositionManager.getDefault().isPositionReady()) {
                showConfirmDialog(getString(R.string.homesetting_administrator_operation));

                return;
            }

            ProfilesActivity.startEdit(getContext(), pendingValue, pendingKey,
                    0, minColorTemp, maxColorTemp);
        });

        bindTouchListeners();

        // Four columns, so a full set of 8 profiles fills exactly two rows.
        profilesRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        profilesRecycler.addItemDecoration(new CommonItemDecoration(getContext(),
                R.drawable.shape_divider_drawable));
        // The adapter receives the profiles list itself, which is why loadProfiles edits that list
        // in place.
        profilesAdapter = new ProfilesAdapter(getContext(), pendingKey, profiles,
                1, itemClickListener, itemLongClickListener);
        profilesAdapter.setDisplayParams(0, minColorTemp, maxColorTemp);
        profilesRecycler.setAdapter(profilesAdapter);

    }

    /**
     * The stored value is JSON with colour_temperature and light_level. Missing or non-numeric
     * light_level text makes Integer.valueOf throw. For example, light_level "60" gives 60 percent
     * and a fraction of 0.6. The ring and text update at once, and the device is written only when
     * blockDetail is known.
     */
    private void applyProfileAction(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(value);

        String autoCoTemp = jsonObject.getString("colour_temperature");
        brightnessPercent = Integer.valueOf(jsonObject.getString("light_level"));
        brightnessFraction = ColorUtils.normalizeRate(brightnessPercent / 100.0f);
        colorTempFraction = ColorUtils.colorTempToRate(autoCoTemp,
                minColorTemp, maxColorTemp);
        colorTemperature = ColorUtils.parseColorTemp(autoCoTemp,
                minColorTemp, maxColorTemp);
        colorPickerView.updateColorTempRate(colorTempFraction, true);
        colorPickerView.setBrightnessRate(brightnessFraction);
        infoText.setText(getInfoText());

        if (null != blockDetail) {
            String attr = getBrightnessKey(pendingKey);
            lastModel = TextUtils.isEmpty(lastModel) ? getColorModeKey(pendingKey) : lastModel;
            String colorTemp = String.valueOf(ColorUtils.rateToColorTemp(colorTempFraction, minColorTemp, maxColorTemp));
            // Brightness and colour go in a single request: brightness as the main attribute and
            // the colour appended through getAttrs2.
            ServiceHelper.AttrUpdateRequest request = new ServiceHelper.AttrUpdateRequest(blockDetail.getServiceId(), attr, String.valueOf(brightnessPercent));
            request.getAttrs2().add(new ServiceHelper.AttrValue(lastModel, colorTemp));
            requestColorInfo(attr, request);
        }

    }
}
