/*
 * Shows a list of selectable rows built from a settings UI element, lets the user pick one and,
 * for rows whose widget lists several values, tick channel bits in a bottom dialog, then writes
 * the choice to the device. State is split between the device's values (currentMode, preChannels)
 * and the pending choice (preMode, currentChannels); the confirm button and the back key compare
 * the two pairs to decide whether anything must be saved. Saving takes two steps: a changed row
 * value is written under channelDataKey, and the property-change event for that key triggers the
 * write of the channel bitmask under modeDataKey. The event for modeDataKey, or a 7-second
 * re-query that finds both values matching, ends the page with success.
 */
package com.evririo.aqara.device.settingpage.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.BaseSingleLifeHelperListFragment;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingWidget.bean.SettingWidgetEntity;
import com.evririo.aqara.device.settingpage.view.bean.ChannelChoosePageEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.api.requests.DeviceApi;
import app.rallator.ircode.event.ModeEvent;
import app.device.DeviceRepository;
import app.device.settingwidget.PageRouter;
import app.device.util2.FastClickHelper;
import app.device.util2.ResultCallback;
import app.device.util2.TextParseUtils;
import app.ui.dialog.BottomMultiChoiceDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.widget.item.ActionItemBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class DeviceChannelChooseFragment extends BaseSingleLifeHelperListFragment {
    /**
     * Parsed from pageJson in initView; every read below null-checks it and its parts, falling
     * back to empty strings or null.
     */
    private ChannelChoosePageEntity pageEntity;
    /**
     * Target of property writes and queries, and the subject id that DevicePropChangeEvent must
     * match.
     */
    private String deviceId = "";
    private String model = "";
    private String nextPageAction = "";
    /**
     * Property key whose value identifies the selected row; rows are matched to it by their
     * "value" string.
     */
    private String channelDataKey = "";
    /**
     * Property key holding the channel bitmask; taken from the first element of the first mode
     * widget, so every row's bitmask is written under this one key.
     */
    private String modeDataKey = "";
    private String title = "";
    /**
     * Obtained from the activity, so it is shared with other fragments of the same activity.
     */
    private DeviceViewModel deviceViewModel;
    /**
     * One widget per row, read by the same index as the rows of the UI element's value list; index
     * 0 also supplies modeDataKey.
     */
    private ArrayList<SettingWidgetEntity> modeWidgetList;
    /**
     * Pending channel bitmask: the sum of the ticked choice values, or 1 when the chosen row
     * offers at most one value.
     */
    private int currentChannels;
    /**
     * Index of the row drawn as selected through its divider flag; -1 until some row value matches
     * currentMode.
     */
    private int currentChannelPosition = -1;
    /**
     * Row last clicked; changeMode reads the value to write from modeList at this index, and it is
     * 0 before any click.
     */
    private int modePosition;
    /**
     * Row value as last read from the page data or the device; only initView and the initial query
     * set it.
     */
    private String currentMode;
    /**
     * Channel bitmask as read from the device, the baseline that currentChannels is compared
     * against.
     */
    private int preChannels;
    /**
     * Starts as a copy of currentMode, then holds the value of the last clicked row, so a
     * difference between the two means the row changed.
     */
    private String preMode = "";
    // Asks before leaving with unsaved changes
    private CustomAlertDialog quitDialog;
    /**
     * Channel picker; any previous instance is dismissed before a new one is built.
     */
    private BottomMultiChoiceDialog singleChoiceDialog;

    /**
     * Same array the rows are built from, so row i maps to entry i here.
     */
    private JSONArray modeList;

    /**
     * Set once a save outcome has closed the page; showSaveFailed and the bitmask event check it
     * so they do not pop again.
     */
    private boolean isPopped;

    @Override
    public void configTitleBar(@NotNull TitleBar titleBar) {
        // Shows the element's title value, or parses null when the entity or element is absent;
        // initView also sets the centre text from the next page's params.
        titleBar.setTextCenter(TextParseUtils.parseText(pageEntity != null && pageEntity.mUIElement != null ? pageEntity.mUIElement.getTitleValue() : null));
    }

    @Override
    public void initView(@NotNull View view) {
        super.initView(view);
        // The entity arrives as JSON text; with no pageJson every field derived below keeps its
        // empty default.
        pageEntity = pageJson != null ? JSON.parseObject(pageJson, ChannelChoosePageEntity.class) : null;
        nextPageAction = pageEntity != null && pageEntity.mUIElement != null && pageEntity.mUIElement.getNextPageAction() != null ? pageEntity.mUIElement.getNextPageAction() : "";
        deviceId = pageEntity != null && pageEntity.did != null ? pageEntity.did : "";
        model = pageEntity != null && pageEntity.model != null ? pageEntity.model : "";
        modeList = pageEntity != null && pageEntity.mUIElement != null ? pageEntity.mUIElement.getValueList() : null;
        modeWidgetList = pageEntity != null && pageEntity.mSettingWidgetEntity != null ? pageEntity.mSettingWidgetEntity.getWidgetIds() : null;
        //获取datakey
        channelDataKey = pageEntity != null && pageEntity.mUIElement != null && pageEntity.mUIElement.getDataKey() != null ? pageEntity.mUIElement.getDataKey() : "";
        // Index 0 is read without a size check, so a widget list that is present must hold at
        // least one widget.
        modeDataKey = getDataKeyFromSettingWidget(modeWidgetList != null ? modeWidgetList.get(0) : null);
        //初始化
        currentMode = pageEntity != null && pageEntity.valueList != null && pageEntity.valueList.get(channelDataKey) != null ? pageEntity.valueList.get(channelDataKey).getValue() : null;
        preChannels = FastClickHelper.parseInt(pageEntity != null && pageEntity.valueList != null && pageEntity.valueList.get(modeDataKey) != null ?
                pageEntity.valueList.get(modeDataKey).getValue() : null);
        preMode = currentMode == null ? "" : currentMode;
        currentChannels = preChannels;
        getTitleBar().setTextCenter(TextParseUtils.parseText(pageEntity != null && pageEntity.mUIElement != null && pageEntity.mUIElement.getNextPage() != null && pageEntity.mUIElement.getNextPage().getParams() != null
                && pageEntity.mUIElement.getNextPage().getParams().getTitle() != null
                ? pageEntity.mUIElement.getNextPage().getParams().getTitle() : ""));
        getTitleBar().showRightTextColored(getString(R.string.confirm), getResources().getColor(R.color.color_7096E5));
        getTitleBar().getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@Nullable View view) {
                // Confirm closes at once when neither the row nor the bitmask differs from the
                // device values; otherwise it starts the save.
                if (preChannels == currentChannels && TextUtils.equals(currentMode, preMode)) {
                    pop();
                } else {
                    changeMode();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        if (deviceViewModel == null) {
            deviceViewModel = ViewModelProviders.of(getActivity()).get(DeviceViewModel.class);
        }
        getRecyclerView().addItemDecoration(new CommonItemDecoration(getContext()));
        // Without a known row value the device is queried, and its reply replaces the state and
        // rebuilds the list; meanwhile the list below is built from whatever the page data held.
        if (TextUtils.isEmpty(currentMode)) {
            queryProps(true);
        }
        buildChannelList();
    }

    /**
     * Rebuilds the rows from the UI element's value list, marking the one whose value equals
     * currentMode and remembering its index. Example: values "a", "b", "c" with currentMode "b"
     * mark row 1 and set currentChannelPosition to 1. If no row matches, currentChannelPosition
     * keeps its previous value.
     */
    private void buildChannelList() {
        if (pageEntity != null && pageEntity.mUIElement != null) {
            JSONArray valueList = pageEntity.mUIElement.getValueList();
            if (valueList != null) {
                getMShowItems().clear();
                int size = valueList.size();
                for (int i = 0; i < size; i++) {
                    JSONObject valueListJsonObject = valueList.getJSONObject(i);
                    String name = TextParseUtils.parseText(valueListJsonObject.getString("name"));
                    ActionItemBean bean = new ActionItemBean();
                    bean.setActionType(102);
                    bean.setTitle(TextParseUtils.formatResult(name));
                    bean.setData(valueListJsonObject.getString("value"));
                    bean.setShowDivider(Objects.equals(bean.getData(), currentMode));
                    if (bean.isShowDivider()) {
                        currentChannelPosition = i;
                    } else {
                        // Only unselected rows are cleared here; updateModeSubtitle then rewrites
                        // subtitles for all rows.
                        bean.setSubtitle("");
                    }
                    getMShowItems().add(bean);
                }
            }
        }
        updateModeSubtitle(currentChannelPosition);
        getMAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull RecycleActionBean viewBean) {
        // The clicked row only becomes pending here: its value goes into preMode, and it is marked
        // selected only after a channel choice is confirmed or when no choice is needed.
        modePosition = getMShowItems().indexOf(viewBean);
        preMode = modeList != null && modeList.getJSONObject(modePosition) != null && modeList.getJSONObject(modePosition).getString("value") != null
                ? modeList.getJSONObject(modePosition).getString("value") : "";
        JSONArray valueList = getValueListFromSettingWidget(modeWidgetList != null ? modeWidgetList.get(modePosition) : null);
        // A row whose widget lists more than one value opens the channel picker; with one value or
        // none the bitmask is fixed to 1 and the row is marked at once.
        if (valueList != null) {
            if (valueList.size() > 1) {
                showChannelDialog(modeWidgetList != null ? modeWidgetList.get(modePosition) != null ? modeWidgetList.get(modePosition).getUiElement() : null : null);
            } else {
                currentChannels = 1;
                applyModeSelection();
            }
        } else {
            currentChannels = 1;
            applyModeSelection();
        }
    }

    /**
     * Moves the selected marker from the previously marked row to modePosition, then refreshes
     * subtitles for the new row. Callers set currentChannels first, since the subtitle is derived
     * from it.
     */
    private void applyModeSelection() {
        if (currentChannelPosition >= 0) {
            Object o = getMShowItems().get(currentChannelPosition);
            if (o instanceof ActionItemBean) {
                ((ActionItemBean) o).setShowDivider(false);
            }
        }
        Object o = getMShowItems().get(modePosition);
        if (o instanceof ActionItemBean) {
            ((ActionItemBean) o).setShowDivider(true);
        }
        currentChannelPosition = modePosition;
        updateModeSubtitle(currentChannelPosition);
        getMAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemRightClickListener(@NotNull View v, @NotNull String action, @NotNull RecycleActionBean viewBean) {

    }

    @java.lang.Override
    public boolean openRefresh() {
        return false;
    }

    /**
     * Both helpers read the first UI element of a widget; a missing widget, element list or
     * element yields "" here and null in the next helper.
     */
    private String getDataKeyFromSettingWidget(SettingWidgetEntity entity) {
        return entity != null && entity.getUiElement() != null && CollectionsKt.firstOrNull(entity.getUiElement()) != null ? CollectionsKt.firstOrNull(entity.getUiElement()).getDataKey() : "";
    }

    private JSONArray getValueListFromSettingWidget(SettingWidgetEntity entity) {
        return entity != null && entity.getUiElement() != null && CollectionsKt.firstOrNull(entity.getUiElement()) != null ? CollectionsKt.firstOrNull(entity.getUiElement()).getValueList() : null;
    }

    /**
     * Writes one property through the view model. With hasDialog true (the bitmask write) success
     * refreshes the device panel and failure dismisses the loading text; with false (the row
     * write) the callback does nothing and the outcome is left to the property event and the
     * delayed check. Without a view model nothing is sent.
     */
    private void updateProps(String key, String value, boolean hasDialog) {
        HashMap<String, String> fullProps = new HashMap<>();
        fullProps.put(key, value);
        if (deviceViewModel != null) {
            deviceViewModel.sendDevicePropsWithCallback(deviceId, fullProps, new ResultCallback<String>() {
                @Override
                public void onSuccess(@Nullable String data) {
                    if (hasDialog) {
                        DeviceApi.refreshViewPanel(deviceId, "shortcut");
                    }
                }

                @Override
                public void onFailed(int errorCode, @Nullable String errorStr) {
                    if (hasDialog) {
                        dismissLoading();
                    }
                }
            });
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is always consumed; when the row or bitmask differs from the device values the user
        // is asked before leaving.
        if (preChannels == currentChannels && TextUtils.equals(currentMode, preMode)) {
            pop();
        } else {
            showQuitDialog();
        }
        return true;
    }

    private void showQuitDialog() {
        // An already showing prompt is dismissed so only one quit prompt exists.
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
        quitDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.common_modify_quit_tips))
                .setLeftText(getString(android.R.string.cancel), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@Nullable View v) {
                        quitDialog.cancel();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setRightText(getString(R.string.common_exit), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@Nullable View v) {
                        quitDialog.cancel();
                        // Exit closes the page without writing anything to the device.
                        pop();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .build();
        if (quitDialog != null) {
            quitDialog.show();
        }
    }

    @java.lang.Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded against a second register call, and onDestroy undoes it; without
        // it onDevicePropChangeEvent would receive nothing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // Re-reads the props after 7 seconds to check whether the save took effect
    @SuppressLint("AutoDispose")
    private void startCountDown() {
        // The timer is added to the shared disposables, so showSaveSuccess disposing them also
        // stops a pending check.
        disposables.add(Single.timer(7L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@Nullable Long aLong) {
                        queryProps(false);
                    }
                }));
    }

    /**
     * 进行获取属性
     */
    @SuppressLint("AutoDispose")
    public final void queryProps(boolean isForInit) {
        // Queries both keys in one request on the io scheduler and handles the reply on the main
        // thread. With isForInit the reply seeds both device and pending state and rebuilds the
        // list; otherwise it verifies a save.
        ArrayList<String> propsArray = new ArrayList<>();
        propsArray.add(channelDataKey);
        propsArray.add(modeDataKey);
        disposables.add(DeviceRepository.getInstance().queryPropsWithRx(deviceId, propsArray)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        dismissLoading();
                        JSONObject result = JSON.parseObject(s);
                        if (result != null) {
                            if (isForInit) {
                                // Keys missing from the reply leave the existing values untouched.
                                if (result.containsKey(channelDataKey)) {
                                    currentMode = result.getString(channelDataKey);
                                    preMode = currentMode == null ? "" : currentMode;
                                }
                                if (result.containsKey(modeDataKey)) {
                                    preChannels = result.getIntValue(modeDataKey);
                                    currentChannels = preChannels;
                                }
                                buildChannelList();
                            } else {
                                if (result.containsKey(channelDataKey) && result.containsKey(modeDataKey)) {
                                    // A save counts as done only when the device reports the
                                    // pending row value and a bitmask string equal to
                                    // currentChannels in decimal; a pending bitmask of 5 needs the
                                    // reply "5".
                                    if (TextUtils.equals(preMode, result.getString(channelDataKey)) && TextUtils.equals(String.valueOf(currentChannels), result.getString(modeDataKey))) {
                                        showSaveSuccess();
                                    } else {
                                        showSaveFailed();
                                    }
                                } else {
                                    showSaveFailed();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissLoading();
                        // Errors during the initial read are silent; during verification they
                        // count as a failed save.
                        if (!isForInit) {
                            showSaveFailed();
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showSaveFailed() {
        showToast(getString(R.string.view_retry_to_save_fail));
        // The page is popped at most once, even if both the delayed check and an error report
        // failure.
        if (!isPopped) {
            pop();
            isPopped = true;
        }
    }

    /**
     * Ends the page after a confirmed save, disposing the queued work and marking the page closed
     * before popping so the bitmask event does not act again.
     */
    private void showSaveSuccess() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        ModeEvent.postMode(0);
        EventBus.getDefault().post(Unit.INSTANCE);
        showToast(getString(R.string.view_save_success));
        isPopped = true;
        pop();
    }

    /**
     * Builds a bottom multi-choice dialog from the first UI element of the row's widget. A choice
     * starts ticked only when the clicked row is the device's current row and its bit is set in
     * preChannels; for any other row all start unticked. Example: preChannels 6 ticks values 2 and
     * 4 but not 1.
     */
    private void showChannelDialog(List<SettingUIElement> uiElement) {
        if (singleChoiceDialog != null) {
            singleChoiceDialog.dismiss();
        }
        if (uiElement != null) {
            SettingUIElement element = uiElement.get(0);
            ArrayList<BottomMultiChoiceDialog.ChoiceItem> choices = new ArrayList<>();
            for (int i = 0; i < element.getValueList().size(); i++) {
                JSONObject headJson = element.getValueList().getJSONObject(i);
                int modelChannel = headJson.getIntValue("value");
                BottomMultiChoiceDialog.ChoiceItem choiceItem =
                        new BottomMultiChoiceDialog.ChoiceItem(TextParseUtils.parseText(headJson.getString("name")), headJson.getString("value"));
                if (TextUtils.equals(currentMode, preMode) && (preChannels & modelChannel) > 0) {
                    choiceItem.setSelected(true);
                }
                choices.add(choiceItem);
            }
            singleChoiceDialog = new BottomMultiChoiceDialog.MultiChoiceDialogBuilder(getActivity())
                    .setTitle(TextParseUtils.parseText(element.getTitleValue()))
                    .setChoices(choices)
                    .setIcons(R.mipmap.checkbox_selected, R.mipmap.checkbox_unselected)
                    .setCancelButton(getString(R.string.cancel),
                            new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // Cancelling resets modePosition and preMode to the row already
                                    // marked, so a later Confirm on the title bar still writes the
                                    // previous choice.
                                    modePosition = currentChannelPosition;
                                    preMode = modeList != null && modePosition >= 0 && modeList.getJSONObject(modePosition) != null && modeList.getJSONObject(modePosition).getString("value") != null
                                            ? modeList.getJSONObject(modePosition).getString("value") : (currentMode == null ? "" : currentMode);
                                    if (singleChoiceDialog != null) {
                                        singleChoiceDialog.dismiss();
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            })
                    .setConfirmButton(getString(R.string.confirm),
                            new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    //选择完成后应该返回多选的情况
                                    if (singleChoiceDialog != null && singleChoiceDialog.getChoices() != null) {
                                        List<BottomMultiChoiceDialog.ChoiceItem> choiceItems =
                                                singleChoiceDialog.getChoices();
                                        // The bitmask is rebuilt by adding the ticked values, so
                                        // they are meant to be distinct bits: ticking 1 and 4
                                        // gives 5, ticking nothing gives 0.
                                        currentChannels = 0;
                                        for (int i = 0; i < choiceItems.size(); i++) {
                                            if (choiceItems.get(i).isSelected()) {
                                                currentChannels += FastClickHelper.parseInt(choiceItems.get(i).getValue());
                                            }
                                        }
                                        applyModeSelection();
                                    }
                                    if (singleChoiceDialog != null) {
                                        singleChoiceDialog.dismiss();
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            })
                    .build();
            if (singleChoiceDialog != null) {
                singleChoiceDialog.show();
            }
        }
    }

    /**
     * Clears every subtitle, then, if the row's widget offers several values, lists the names
     * whose bit is set in currentChannels on that row. Example: values 1 "A", 2 "B", 4 "C" with
     * currentChannels 5 build "A | C | ", cut before the last bar to "A | C ". A negative position
     * leaves every subtitle untouched.
     */
    private void updateModeSubtitle(int position) {
        if (position < 0) {
            return;
        }
        int size = getMShowItems().size();
        for (int i = 0; i < size; i++) {
            Object o = getMShowItems().get(i);
            if (o instanceof ActionItemBean) {
                ((ActionItemBean) o).setSubtitle("");
            }
        }

        JSONArray valueList = getValueListFromSettingWidget(modeWidgetList != null ? modeWidgetList.get(position) : null);
        if (valueList != null && valueList.size() > 1) {

            SettingUIElement element = modeWidgetList != null ?
                    modeWidgetList.get(position) != null ? modeWidgetList.get(position).getUiElement() == null ?
                            null : CollectionsKt.firstOrNull(modeWidgetList.get(position).getUiElement()) : null : null;
            if (element == null) {
                return;
            }
            StringBuilder channelText = new StringBuilder();
            for (int i = 0; i < element.getValueList().size(); i++) {
                JSONObject headJson = element.getValueList().getJSONObject(i);
                int modelChannel = headJson.getIntValue("value");
                String name = TextParseUtils.parseText(headJson.getString("name"));
                if ((modelChannel & currentChannels) > 0) {
                    channelText.append(name).append(" | ");
                }
            }
            // No bar means no bit matched, so the subtitle stays empty.
            if (channelText.lastIndexOf("|") >= 0) {
                Object o = getMShowItems().get(position);
                if (o instanceof ActionItemBean) {
                    ((ActionItemBean) o).setSubtitle(channelText.substring(0, channelText.lastIndexOf("|")));
                }
            }
        }
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Void createHeaderSpaceBean() {
        return null;
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Void createFooterSpaceBean() {
        return null;
    }

    /**
     * Drives the second half of a save: any change of the row key for this device, not only one
     * caused here, triggers the bitmask write, and a change of the bitmask key ends the page with
     * success unless it is already closed. Events for other devices are ignored.
     */
    @Subscribe
    public final void onDevicePropChangeEvent(@NotNull DevicePropChangeEvent event) {
        if (!TextUtils.equals(event.getSubjectId(), deviceId)) {
            return;
        }
        if (TextUtils.equals(event.getAttr(), channelDataKey)) {
            saveChannel();
        }
        if (TextUtils.equals(event.getAttr(), modeDataKey)) {
            if (!isPopped) {
                DeviceApi.refreshViewPanel(deviceId, "shortcut");
                isPopped = true;
                dismissLoading();
                showSaveSuccess();
            }
        }
    }

    /**
     * Writes currentChannels as a decimal string, so 5 becomes "5".
     */
    private void saveChannel() {
        updateProps(modeDataKey, String.valueOf(currentChannels), true);
    }

    /**
     * Starts the countdown and loading text before writing, then writes the row value when it
     * differs from the device, or only the bitmask when the row is unchanged. If modeList or the
     * row's value is missing, nothing is written and the page stays open.
     */
    private void changeMode() {
        String value = modeList != null && modeList.getJSONObject(modePosition) != null ?
                modeList.getJSONObject(modePosition).getString("value") : null;
        if (value != null) {
            startCountDown();
            showLoadingText(getString(R.string.view_wait_to_save), 0);
            if (!TextUtils.equals(currentMode, preMode)) {
                updateProps(channelDataKey, value, false);
            } else {
                saveChannel();
            }
        }
    }

    public final void setPopped(boolean popped) {
        this.isPopped = popped;
    }

    public final boolean isPopped() {
        return isPopped;
    }

    public static final class Companion {
        @NotNull
        public final DeviceChannelChooseFragment createInstance(@org.jetbrains.annotations.Nullable String did, @NotNull Map<String, WidgetData> valueList, @org.jetbrains.annotations.Nullable SettingUIElement uiel, @org.jetbrains.annotations.Nullable SettingWidgetEntity modeEntity) {
            DeviceChannelChooseFragment fragment = new DeviceChannelChooseFragment();
            Bundle args = new Bundle();
            ArrayMap<String, WidgetData> valueMap = new ArrayMap<>();
            valueMap.putAll(valueList);
            ChannelChoosePageEntity entity = new ChannelChoosePageEntity();
            entity.did = did;
            entity.valueList = valueMap;
            entity.mUIElement = uiel;
            entity.mSettingWidgetEntity = modeEntity;
            args.putString(PageRouter.EXTRA_OBJECT_KEY, JSON.toJSONString(entity));
            fragment.setArguments(args);
            return fragment;
        }

        public Companion() {
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Views are looked up once per id and cached; with no view yet created the lookup returns
        // null and caches nothing.
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }
        View view = (View) cachedViews.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(id);
                cachedViews.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache so no view outlives the hierarchy it was found in.
        _$_clearFindViewByIdCache();
    }

    private HashMap cachedViews;

    public static final Companion companion = new Companion();
}
