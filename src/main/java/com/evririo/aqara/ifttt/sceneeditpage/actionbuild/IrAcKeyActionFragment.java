/*
 * Edits the air-conditioner state (mode, temperature, fan speed) sent by an infrared-remote action
 * in a scene or automation, then hands the edited action back to the editor screen. onCreateView
 * reads the arguments, which seed acValues from the action's stored IR code or a default, and then
 * starts an asynchronous fetch of the per-mode capability list. refreshList rebuilds the rows once
 * both acValues and acFunctions exist. Each row click opens a dialog, and each choice writes one
 * slot of acValues and rebuilds the list. saveAndReturn encodes acValues into the action's IR
 * parameter, posts it on EventBus with preIndex and reopens the scene or automation editor.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.viewbinder.ACSettingSelectBinder;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.viewbinder.ACSettingSelectBinder.SettingItem;
import com.evririo.aqara.device.meldador.bean.AcStatusFunctionsBean;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import org.greenrobot.eventbus.EventBus;

import app.net.error.ApiException2;
import app.api.requests.IftttRepository;
import app.device.util2.FastClickHelper;
import app.ui.picker.SinglePickerDialog;
import app.ui.dialog.OptionDialog;
import app.main.core.device.common.BaseEditPresenter;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;
import app.ifttt.actionbuild.ActionItemState;
import app.ifttt.actionbuild.AcStatusCallback;
import me.drakeet.multitype.Items;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class IrAcKeyActionFragment extends BaseFragment implements View.OnClickListener {

    public static final int VIEW_TYPE_AUTOMATION = 100;
    public static final int VIEW_TYPE_SCENE      = 101;
    /**
     * Chooses the screen saveAndReturn opens. It is overwritten from the "viewType" argument, and
     * a missing key yields 0, which selects SceneEditActivity.
     */
    public int viewType = VIEW_TYPE_AUTOMATION;

    public LinearLayout         emptyView;
    public RecyclerView         actionList;
    public TitleBar             titleBar;
    public MultiTypeAdapter     adapter = new MultiTypeAdapter();
    /**
     * onClick casts each clicked view's tag to a SettingItem and switches on its value, so rows
     * bound here must carry that tag.
     */
    public ACSettingSelectBinder settingBinder;

    public ActionEntity             actionEntity;
    /**
     * Stays null until loadFunctions succeeds. refreshList and the title-bar save action both do
     * nothing while it is null.
     */
    public List<AcStatusFunctionsBean> acFunctions;
    /**
     * Slot 1 holds the mode code, slot 2 the temperature in degrees Celsius and slot 3 the speed
     * code. Slots 0 and 4 are forced to 0 and 1 whichever source fills the array.
     */
    public Integer[]                acValues;

    /**
     * 0
     * 制冷, 1
     * 制热, 2
     * 自动, 3
     * 送风, 4
     * 除湿
     */
    public OptionDialog modeDialog;
    public OptionDialog speedDialog;
    public OptionDialog unusedDialog;
    public SinglePickerDialog<Integer> temperaturePicker;
    /**
     * Position of the edited action in the editor's list, -1 when not supplied. It is returned
     * through ActionItemState.setPosition.
     */
    public int preIndex = -1;
    /**
     * One list is reused for every rebuild. refreshList clears and refills it, and onDestroy
     * clears it.
     */
    public Items items = new Items();

    public static final long FLAG_ID_ONE     = 304093441L;
    public static final long FLAG_ID_TWO     = 287316225L;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // readArguments must run first because initViews reads actionEntity's name, and
        // loadFunctions runs after initViews because it drives titleBar.
        View view = inflater.inflate(R.layout.layout_ac_status_action_fragment, container, false);
        readArguments();
        initViews(view);
        loadFunctions();
        return view;
    }

    private void readArguments() {
        actionEntity = getArguments().getParcelable("data");
        preIndex = getArguments().getInt("preIndex", -1);
        viewType = getArguments().getInt("viewType");
        // acValues is filled only when the action has parameters. Otherwise it stays null, and
        // refreshList returns early every time.
        if (actionEntity != null && actionEntity.getParams() != null
                && actionEntity.getParams().size() != 0) {
            loadAcValues();
        }
    }

    private void loadAcValues() {
        ActionParams actionParams = BaseEditPresenter.findIrCodeParam(actionEntity);
        // The stored code is reused only when the IR parameter has an origin value and the action
        // type is 2. Its value has the form "subjectId,code", the same form saveAndReturn writes,
        // so element 1 of the split is the encoded state.
        if (actionParams != null && !TextUtils.isEmpty(actionParams.getOriginValue())
                && actionEntity.getType() == 2) {
            String[] actionStatus = actionParams.getValue().split(",");
            acValues = BaseEditPresenter.parseIrCode(actionStatus[1]);
            // The same two slots are pinned in both branches, so a loaded state and a default
            // state leave here with equal values at 0 and 4.
            acValues[0] = 0;
            acValues[4] = 1;
        } else {
            acValues = BaseEditPresenter.getDefaultAcState();
            acValues[0] = 0;
            acValues[4] = 1;
        }
    }

    private void loadFunctions() {
        // The title bar shows a loading state until the fetch succeeds or fails.
        titleBar.showLoadingState();
        // The callback-style request is wrapped in a Single through AcStatusCallback. The
        // subscription is kept in disposables, and results are observed on the main thread because
        // both handlers touch views.
        disposables.add(Single.create((SingleOnSubscribe<List<AcStatusFunctionsBean>>) emitter -> {
            IftttRepository.getAcFunctions(actionEntity.getSubjectId(), new AcStatusCallback(this, emitter));
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(functionsBeans -> {
            titleBar.showSuccessState();
            acFunctions = functionsBeans;
            refreshList();
        }, throwable -> {
            // On failure the title bar offers a retry. Each retry calls loadFunctions again and
            // adds a new subscription.
            titleBar.showUnderlinedRetry(getString(R.string.network_error_please), getString(R.string.try_again), () -> {
                titleBar.showLoadingState();
                loadFunctions();
            });
            // An ApiException2 passes its own code to onError2. Any other error is reported with
            // code -1 and its message.
            if (throwable instanceof ApiException2) {
                ApiException2 exception = (ApiException2) throwable;
                onError2(exception.getCode(), exception.getMessage());
            } else {
                onError2(-1, throwable.getMessage());
            }
        }));
    }

    public void initViews(View view) {
        emptyView = view.findViewById(R.id.layout_empty_view);
        actionList = view.findViewById(R.id.action_list);
        titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTextCenter(actionEntity.getActionName());
        titleBar.setOnRightClickListener(() -> {
            // Saving is ignored until capabilities arrive, because saveAndReturn passes
            // acFunctions to clampAcValues.
            if (acFunctions == null) {
                return;
            }
            saveAndReturn();
        });
        settingBinder = new ACSettingSelectBinder(this, null);
        // The adapter has two row types: setting rows and the spacer rows placed above and below
        // them.
        adapter.register(ACSettingSelectBinder.SettingItem.class, settingBinder);
        adapter.register(CommonRvSpaceBean.class, new CommonRvSpaceBeanViewBinder());
        actionList.setAdapter(adapter);
    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        actionList.setVisibility(View.VISIBLE);
        titleBar.getTvRight().setVisibility(View.VISIBLE);
    }

    private void refreshList() {
        // acValues is set synchronously in readArguments, so in practice the first full rebuild
        // happens when the capability fetch succeeds.
        if (acValues == null || acFunctions == null) {
            return;
        }
        if (acFunctions != null) {
            // An empty capability list shows the empty view and hides the save text. The method
            // still goes on to rebuild items.
            if (acFunctions.isEmpty()) {
                showEmptyState3();
            } else {
                showList();
            }
        }
        if (acValues[2] == null) {
            // A state with no temperature is shown and saved as 26.
            acValues[2] = 26;
        }
        // acValues is passed with the capabilities before any row text is built. saveAndReturn
        // passes them again before encoding.
        BaseEditPresenter.clampAcValues(acValues, acFunctions);
        items.clear();
        CommonRvSpaceBean header = new CommonRvSpaceBean(true, true);
        items.add(header);
        String modeValue = BaseEditPresenter.describeIrValue(getActivity(), acValues[1], 1);
        // The trailing 1, 2 and 3 given to the row builders are the ids onClick reads back through
        // getValue to decide which dialog to open.
        SettingItem modeSetting = ACSettingSelectBinder.SettingItem.rightTextItem(
                getString(R.string.rallator_control_mode), modeValue, 1);
        items.add(modeSetting);

        int currentMode = acValues[1];
        AcStatusFunctionsBean acStatus = null;
        // Only the first capability entry whose mode equals the current mode is used. If none
        // matches, the list holds only the mode row between its spacers.
        for (AcStatusFunctionsBean status : acFunctions) {
            if (currentMode != status.getMode()) {
                continue;
            }
            acStatus = status;
            int tempCount = acStatus.getTemps().size();
            int speedCount = acStatus.getSpeeds().size();
            // More than one temperature gives a selectable row, exactly one gives a plain display
            // row and none gives no row. onClick also requires more than one before it opens the
            // picker.
            if (tempCount > 1) {
                String tempName = acValues[2] + getString(R.string.temperature_suffix);
                items.add(SettingItem.rightTextItem(getString(R.string.temperature), tempName, 2));
            } else if (tempCount == 1) {
                String tempName = acValues[2] + getString(R.string.temperature_suffix);
                items.add(SettingItem.plainItem(getString(R.string.temperature), tempName, 2));
            }
            // Speed rows follow the same rule as temperature: more than one value is selectable,
            // one value is display only and zero values show no row.
            if (speedCount > 1) {
                String speedValue = BaseEditPresenter.describeIrValue(getActivity(), acValues[3], 3);
                items.add(SettingItem.rightTextItem(getString(R.string.rallator_control_speed), speedValue, 3));
            } else if (speedCount == 1) {
                String speedValue = BaseEditPresenter.describeIrValue(getActivity(), acValues[3], 3);
                items.add(SettingItem.plainItem(getString(R.string.rallator_control_speed), speedValue, 3));
            }
            break;
        }
        CommonRvSpaceBean footItem = new CommonRvSpaceBean(true, false);
        items.add(footItem);
        // setItems is called on every rebuild, followed by a full refresh, because items is
        // cleared and refilled in place.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    private void showEmptyState3() {
        emptyView.setVisibility(View.VISIBLE);
        actionList.setVisibility(View.GONE);
        titleBar.getTvRight().setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Taps that FastClickHelper marks as too fast are dropped, but the click is still reported
        // to tracking.
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SettingItem item = (SettingItem) v.getTag();
        int itemId = item.getValue();
        // The mode is read before the switch so that the temperature and speed cases look up the
        // capabilities of the current mode.
        int mode = acValues[1];
        switch (itemId) {
            case 1: {
                /*
                 * control_mode
                 */
                if (modeDialog != null && modeDialog.isShowing()) {
                    modeDialog.dismiss();
                }
                OptionDialog.OptionDialogBuilder builder = new OptionDialog.OptionDialogBuilder(getActivity());
                // Options are offered only for modes present in acFunctions, in list order. A mode
                // code outside 0 to 4 gets no option.
                for (AcStatusFunctionsBean functions : acFunctions) {
                    int modeId = functions.getMode();
                    switch (modeId) {
                        case 0: {
                            builder.addOption(getString(R.string.rallator_status_mode_cool), view -> {
                                setMode(0);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            });
                            break;
                        }
                        case 1: {
                            builder.addOption(getString(R.string.rallator_status_mode_heat), view -> {
                                setMode(1);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            });
                            break;
                        }
                        case 2: {
                            builder.addOption(getString(R.string.rallator_status_mode_auto), view -> {
                                setMode(2);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            });
                            break;
                        }
                        case 3: {
                            builder.addOption(getString(R.string.ir_ac_mode_fan), view -> {
                                setMode(3);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            });
                            break;
                        }
                        case 4: {
                            builder.addOption(getString(R.string.rallator_status_mode_dry), view -> {
                                setMode(4);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            });
                            break;
                        }
                    }
                }
                modeDialog = builder.build();
                modeDialog.show();
                break;
            }
            case 2: {
                /*
                 * temperature
                 */
                AcStatusFunctionsBean acState = BaseEditPresenter.findAcStatusByMode(mode, acFunctions);
                if (acState != null && acState.getTemps().size() > 1) {
                    if (temperaturePicker != null && temperaturePicker.isShowing()) {
                        temperaturePicker.dismiss();
                    }
                    List<Integer> temperatureLabels = new ArrayList<>();
                    int itemIndex = 0;
                    // The picker lists every integer from the first to the last entry of temps,
                    // inclusive. For temps [16, 30] it shows the 15 values 16 to 30, and a current
                    // value of 26 selects index 10. A current value outside that range leaves
                    // index 0 selected.
                    int minT = acState.getTemps().get(0);
                    int maxT = acState.getTemps().get(acState.getTemps().size() - 1);
                    int selectValue = acValues[2];
                    for (int i = minT; i <= maxT; i++) {
                        temperatureLabels.add(i);
                        if (i == selectValue) {
                            itemIndex = temperatureLabels.indexOf(i);
                        }
                    }
                    temperaturePicker = new SinglePickerDialog<>(getActivity(), temperatureLabels);
                    temperaturePicker.setLabel("℃");
                    // The chosen value goes to setTemperature, which stores it in slot 2 and
                    // rebuilds the list.
                    temperaturePicker.setOnItemPickListener(findId -> setTemperature(findId));
                    temperaturePicker.setCurrentItem(itemIndex);
                    temperaturePicker.show();
                } else {
                    // With no matching mode, or one temperature or fewer, the tap only reaches
                    // tracking and no picker opens.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                break;
            }
            case 3: {
                /*
                 * speed
                 */
                AcStatusFunctionsBean acState = BaseEditPresenter.findAcStatusByMode(mode, acFunctions);
                if (acState != null && acState.getSpeeds().size() > 1) {
                    if (speedDialog != null && speedDialog.isShowing()) {
                        speedDialog.dismiss();
                    }
                    OptionDialog.OptionDialogBuilder builder = new OptionDialog.OptionDialogBuilder(getActivity());
                    // Null entries are skipped, and only speed codes 0 to 3 produce an option.
                    for (Integer speed : acState.getSpeeds()) {
                        if (speed == null) {
                            continue;
                        }
                        switch (speed) {
                            case 0: {
                                builder.addOption(getString(R.string.rallator_status_speed_auto), view -> {
                                    selectSpeed(0);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                });
                                break;
                            }
                            case 1: {
                                builder.addOption(getString(R.string.rallator_status_speed_low), view -> {
                                    selectSpeed(1);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                });
                                break;
                            }
                            case 2: {
                                builder.addOption(getString(R.string.rallator_status_speed_medium), view -> {
                                    selectSpeed(2);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                });
                                break;
                            }
                            case 3: {
                                builder.addOption(getString(R.string.rallator_status_speed_high), view -> {
                                    selectSpeed(3);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                });
                                break;
                            }
                        }
                    }
                    speedDialog = builder.build();
                    builder.build();
                    speedDialog.show();
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                break;
            }
        }
        // Every tap that opened a dialog is reported to tracking here. The fast-click and
        // no-dialog paths report it before returning.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Rebuilding after a mode change makes the temperature and speed rows follow the new mode's
     * capabilities.
     */
    private void setMode(int mode) {
        acValues[1] = mode;
        modeDialog.dismiss();
        refreshList();
    }

    /**
     * Stores the chosen speed code in slot 3, closes the speed dialog and rebuilds the rows.
     */
    private void selectSpeed(int speed) {
        acValues[3] = speed;
        speedDialog.dismiss();
        refreshList();
    }

    /**
     * Stores the picked temperature in slot 2, closes the picker and rebuilds the rows.
     */
    private void setTemperature(Integer temperature) {
        acValues[2] = temperature;
        temperaturePicker.dismiss();
        refreshList();
    }

    public void saveAndReturn() {
        // The status is set to 1 before the parameter lookup, so it stays set even when the method
        // returns early because no IR parameter exists.
        actionEntity.setStatus(1);
        ActionParams actionParams = BaseEditPresenter.findIrCodeParam(actionEntity);
        if (actionParams == null) {
            return;
        }
        // The readable parameter name is built from acValues before they pass through
        // clampAcValues. The stored value is built after that call.
        actionParams.setParamName(BaseEditPresenter.formatIrCode(getActivity(), acValues));
        BaseEditPresenter.clampAcValues(acValues, acFunctions);
        // Writes "subjectId,code", the form loadAcValues splits on the comma when the screen
        // reopens.
        actionParams.setValue(actionEntity.getSubjectId() + "," + BaseEditPresenter.buildIrCode(acValues));
        ActionItemState state = new ActionItemState(actionEntity);
        state.setPosition(preIndex);
        // The editor receives the action and its list position through this event on the default
        // EventBus.
        EventBus.getDefault().post(state);
        Class cls = SceneEditActivity.class;
        cls = viewType == VIEW_TYPE_AUTOMATION ? AutomationEditPage.class : cls;
        Intent intent = new Intent(getActivity(), cls);
        // CLEAR_TOP returns to an existing instance of the editor and closes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Packs the "data", "viewType" and "preIndex" keys that readArguments reads, marking the
     * fragment as editing an automation.
     */
    public static IrAcKeyActionFragment newAutomationFragment(
            ActionEntity actionEntity, int preIndex) {
        IrAcKeyActionFragment fragment = new IrAcKeyActionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", actionEntity);
        bundle.putInt("viewType", VIEW_TYPE_AUTOMATION);
        bundle.putInt("preIndex", preIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newAutomationFragment, but viewType is set to VIEW_TYPE_SCENE, so saving returns to
     * SceneEditActivity.
     */
    public static IrAcKeyActionFragment newSceneFragment(ActionEntity actionEntity, int preIndex) {
        IrAcKeyActionFragment fragment = new IrAcKeyActionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", actionEntity);
        bundle.putInt("viewType", VIEW_TYPE_SCENE);
        bundle.putInt("preIndex", preIndex);
        fragment.setArguments(bundle);
        return fragment;
    }
}
