/*
 * Edits the target state of an air-conditioner "assign status" action that belongs to an
 * automation or a scene. initData decodes the saved PD.assignStatus value into mValueMap and then
 * queries the device's ac_ctr_range property. The reported models fill modelsBeanList, and
 * buildUIElement turns one model into rows for mode, temperature, wind speed and wind direction.
 * Row clicks open option or picker dialogs that write into mValueMap and refresh the row caption.
 * Confirming encodes mValueMap back into the parameter, posts an ActionItemState carrying preIndex
 * on EventBus, and returns to the edit page with CLEAR_TOP.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.DefaultSingleLifeHelperListFragment;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity.ACIntervalParamsEntity;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.viewbinder.ACSettingSelectBinder;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import app.rallator.codec.AcStatusCodec;
import app.ui.dialog.OptionDialog;
import app.ui.picker.PickerDialog;
import app.ui.picker.SinglePickerDialog;
import app.ui.widget.item.ActionItemFactory;
import app.ui.widget.item.ActionItemBean;
import app.device.DeviceRepository;
import app.core.common.base.context.AppContext;
import app.ifttt.describe.AutomationTextBuilder;
import app.ifttt.actionbuild.ActionItemState;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.text.StringsKt;

/**
 * 联动配置界面的空调设定界面
 */
public final class ACStatusActionFragmentPro extends DefaultSingleLifeHelperListFragment {
    /**
     * Values stored under "viewType". initData reads that key without a default, so a missing key
     * yields 0. Confirm treats every value other than VIEW_TYPE_AUTOMATION as a scene.
     */
    public static final int VIEW_TYPE_AUTOMATION = 100;
    public static final int VIEW_TYPE_SCENE = 101;
    /**
     * Holds the factory methods that build the argument bundle this fragment reads in initData.
     */
    public static final Companion Companion = new Companion();
    @NotNull
    public MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    /**
     * The action being edited, parcelled under "data". Its PD.assignStatus parameter is decoded in
     * initData and overwritten on confirm.
     */
    public ActionEntity actionEntity;
    public int mViewType = VIEW_TYPE_AUTOMATION;
    /**
     * Position of the action in the caller's list, copied into the posted event. It is -1 when the
     * argument is absent.
     */
    public int preIndex = -1;
    /**
     * Shared working state keyed by "mode", "temperature", "wind_speed", "wind_direction" and
     * "swing_flap". It is seeded from the saved code, filled with defaults by buildUIElement,
     * changed by the dialogs and encoded on confirm.
     */
    public HashMap<String, Integer> mValueMap = new HashMap<>();
    @NotNull
    public List<ActionItemBean> mItems = new ArrayList<>();
    /**
     * Starts empty so that the isEmpty check in the device callback stops rendering when no models
     * arrive. The mode dialog lists these entries.
     */
    public List<? extends ACIntervalParamsEntity.ModelsBean> modelsBeanList = new ArrayList<>();
    @Nullable
    public ACIntervalParamsEntity.ModelsBean currentModelBean;
    @Nullable
    public OptionDialog mSheetsDialog;
    @Nullable
    public SinglePickerDialog<Integer> mTempDialog;
    @Nullable
    public ACSettingSelectBinder mBinder;
    /**
     * Cache from view id to view, used by _$_findCachedViewById.
     */
    public HashMap findViewCache;

    @Nullable
    public final ACIntervalParamsEntity.ModelsBean getCurrentModelBean() {
        return this.currentModelBean;
    }

    public final void setCurrentModelBean(@Nullable ACIntervalParamsEntity.ModelsBean bean) {
        this.currentModelBean = bean;
    }

    @Nullable
    public final ACSettingSelectBinder getMBinder() {
        return this.mBinder;
    }

    public final void setMBinder(@Nullable ACSettingSelectBinder binder) {
        this.mBinder = binder;
    }

    @NotNull
    public final List<ActionItemBean> getMItems() {
        return this.mItems;
    }

    public final void setMItems(@NotNull List<ActionItemBean> list) {
        this.mItems = list;
    }

    @Nullable
    public final OptionDialog getMSheetsDialog() {
        return this.mSheetsDialog;
    }

    public final void setMSheetsDialog(@Nullable OptionDialog dialog) {
        this.mSheetsDialog = dialog;
    }

    @Nullable
    public final SinglePickerDialog<Integer> getMTempDialog() {
        return this.mTempDialog;
    }

    public final void setMTempDialog(@Nullable SinglePickerDialog<Integer> dialog) {
        this.mTempDialog = dialog;
    }

    @NotNull
    public final MultiTypeAdapter getMultiTypeAdapter() {
        return this.multiTypeAdapter;
    }

    public final void setMultiTypeAdapter(@NotNull MultiTypeAdapter adapter) {
        this.multiTypeAdapter = adapter;
    }

    @Override
    public void onDestroy() {
        // Drops the rows and the working values together with the fragment.
        this.getMItems().clear();
        this.mValueMap.clear();
        super.onDestroy();
    }

    @Override
    public void initData() {
        // The arguments are expected to be the bundle built by Companion.newInstance.
        this.actionEntity = (ActionEntity) this.getArguments().getParcelable("data");
        this.preIndex = this.getArguments().getInt("preIndex", -1);
        this.mViewType = this.getArguments().getInt("viewType");
        // Without a non-empty parameter list the title, the confirm button and the device query
        // are all skipped, so the page stays empty.
        if (this.actionEntity != null && this.actionEntity.getParams() != null && !this.actionEntity.getParams().isEmpty()) {
            this.getTitleBar().setTextCenter(this.actionEntity != null ? this.actionEntity.getActionName() : null);
            this.getTitleBar().setTextViewRight(this.getString(R.string.confirm));

            ActionParams params = AutomationTextBuilder.findParamById("PD.assignStatus", this.actionEntity.getParams());
            if (params != null) {
                String value = params.getValue();
                // For "a,b" the status code is "b", and for "b" it is "b". With more parts,
                // everything after the second is ignored, so "a,b,c" gives "b".
                List<String> parts = StringsKt.split(value, new String[]{","}, false, 0);
                // 取逗号后的状态码，没有逗号时取整个值
                String statusCode;
                if (parts.size() > 1) {
                    statusCode = parts.get(1);
                } else if (parts.size() == 1) {
                    statusCode = parts.get(0);
                } else {
                    statusCode = "";
                }

                Map statusMap = AcStatusCodec.parseStatusCode(statusCode);
                // The saved values are merged first, so buildUIElement keeps them and only adds
                // defaults for keys that are still missing.
                this.mValueMap.putAll(statusMap);
                List<String> props = new ArrayList<>();
                // Only the range property is requested, and the callback reads only that key from
                // the reply.
                props.add("ac_ctr_range");
                this.getDeviceStatus(this.actionEntity.getSubjectId(), props);
            }
        }
    }

    @Override
    public void onTitleBarRightBtnClick() {
        super.onTitleBarRightBtnClick();
        // The status is set before the parameter lookup. If the parameter is missing, the entity
        // is still marked but no event is posted and no navigation happens.
        this.actionEntity.setStatus(1);
        ActionParams params = AutomationTextBuilder.findParamById("PD.assignStatus", this.actionEntity.getParams());
        if (params != null) {
            // Serialises every entry currently in mValueMap, including defaults that
            // buildUIElement inserted.
            String code = AcStatusCodec.buildCodeString(this.mValueMap);
            params.setValue(code);
            // The receiver gets the edited entity and the list position it came from.
            ActionItemState event = new ActionItemState(this.actionEntity);
            event.setPosition(this.preIndex);
            EventBus.getDefault().post(event);
            Class target;
            if (this.mViewType == VIEW_TYPE_AUTOMATION) {
                target = AutomationEditPage.class;
            } else {
                target = SceneEditActivity.class;
            }

            // CLEAR_TOP returns to an existing instance of the target page in the back stack and
            // finishes the activities above it.
            Intent intent = new Intent(this.getActivity(), target);
            // FLAG_ACTIVITY_CLEAR_TOP
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }
    }

    private final void getDeviceStatus(String did, List<String> props) {
        // The subscription is registered with disposableHelper. Results are observed on the main
        // thread because the callback builds list rows. Failures go to handleError.
        disposableHelper.addDisposable(DeviceRepository.getInstance().queryDeviceProps(did, props).toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public final void accept(@Nullable String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Stays empty when the reply, the range object or its models field is missing. In
                // that case modelsBeanList keeps its previous contents.
                String tempString = "";

                JSONObject root = JSON.parseObject(result);
                if (root != null) {
                    JSONObject range = root.getJSONObject("ac_ctr_range");
                    if (range != null) {
                        String models = range.getString("models");
                        if (models != null) {
                            tempString = models;
                        }
                    }
                }

                if (!StringsKt.isBlank(tempString)) {
                    // The models string is itself a JSON array and is parsed into mode
                    // descriptions.
                    ACStatusActionFragmentPro.this.modelsBeanList = JSON.parseArray(tempString, ACIntervalParamsEntity.ModelsBean.class);
                }

                if (ACStatusActionFragmentPro.this.modelsBeanList.isEmpty()) {
                    return;
                }

                // 优先选中与已保存模式一致的模式
                for (ACIntervalParamsEntity.ModelsBean bean : ACStatusActionFragmentPro.this.modelsBeanList) {
                    int mode = bean.getMode();
                    Integer savedMode = ACStatusActionFragmentPro.this.mValueMap.get("mode");
                    if (savedMode == null || mode != savedMode.intValue()) {
                        continue;
                    }
                    ACStatusActionFragmentPro.this.buildUIElement(bean);
                    return;
                }

                // Used when no mode was saved or no model matches it. For example, with a saved
                // mode 2 and models with modes 0 and 2, the loop picks the second model; with no
                // saved mode it takes the first.
                ACStatusActionFragmentPro.this.buildUIElement(ACStatusActionFragmentPro.this.modelsBeanList.get(0));
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(@Nullable Throwable throwable) {
                ACStatusActionFragmentPro.this.handleError(throwable);
            }
        }));
    }

    final void buildUIElement(ACIntervalParamsEntity.ModelsBean bean) {
        // A null bean returns before the rows are cleared, so the rows already shown stay on
        // screen.
        this.currentModelBean = bean;
        if (this.currentModelBean == null) {
            return;
        }

        // The chosen model's mode overwrites any saved mode, keeping the encoded code consistent
        // with the rows.
        this.mValueMap.put("mode", this.currentModelBean.getMode());
        // Rows are rebuilt from scratch in a fixed order: mode, then temperature, speed and
        // direction where the model supports them.
        this.getMItems().clear();
        String modeTitle = this.getString(R.string.rallator_control_mode);
        ActionItemBean modeViewBean = ActionItemFactory.createSubtitleItem(modeTitle, this.currentModelBean.getModeName(), "mode");
        modeViewBean.setToggleOn(true);
        this.getMItems().add(modeViewBean);
        if (this.currentModelBean.getTemps() != null && !this.currentModelBean.getTemps().isEmpty()) {
            // An existing temperature is reused as is. Otherwise the first listed temperature
            // becomes the value; for temps starting at 16 with none saved, 16 is stored and shown
            // as "16℃".
            Integer temp = this.mValueMap.get("temperature");
            if (temp == null) {
                temp = this.currentModelBean.getTemps().get(0);
                this.mValueMap.put("temperature", temp);
            }

            ActionItemBean tempViewBean = ActionItemFactory.createSubtitleItem(this.getString(R.string.temperature), temp + "℃", "temperature");
            tempViewBean.setToggleOn(true);
            this.getMItems().add(tempViewBean);
        }

        // Wind speed is only offered when the model supports it and lists at least one speed.
        if (this.currentModelBean.isSupportWindSpeed() && this.currentModelBean.getSpeeds() != null && !this.currentModelBean.getSpeeds().isEmpty()) {
            Integer speed = this.mValueMap.get("wind_speed");
            if (speed == null) {
                speed = this.currentModelBean.getSpeeds().get(0);
                this.mValueMap.put("wind_speed", speed);
            }

            // A speed value the codec has no text for produces no row, although its value stays in
            // mValueMap.
            int speedStrId = AcStatusCodec.getCommandTextRes(speed.intValue(), "wind_speed");
            if (speedStrId != 0) {
                String speedText = this.getString(speedStrId);
                ActionItemBean speedViewBean = ActionItemFactory.createSubtitleItem(this.getString(R.string.rallator_control_speed), speedText, "wind_speed");
                // The row becomes clickable only with more than one speed, matching the wind_speed
                // dialog, which adds options only in that case.
                if (this.currentModelBean.getSpeeds().size() > 1) {
                    speedViewBean.setToggleOn(true);
                }

                this.getMItems().add(speedViewBean);
            }
        }

        if (this.currentModelBean.isSupportDirect()) {
            Integer direction = this.mValueMap.get("wind_direction");
            if (direction == null) {
                // Direction defaults to 0, the same value the first option of the direction dialog
                // writes.
                direction = 0;
                this.mValueMap.put("wind_direction", direction);
            }

            int directionStrId = AcStatusCodec.getCommandTextRes(direction.intValue(), "wind_direction");
            // An unknown direction code falls back to the generic unknown text rather than leaving
            // the caption empty.
            int textRes = directionStrId == 0 ? R.string.unknow : directionStrId;
            ActionItemBean itemBean = ActionItemFactory.createSubtitleItem(this.getString(R.string.rallator_control_swing), AppContext.get().getString(textRes), "wind_direction");
            itemBean.setToggleOn(true);
            this.getMItems().add(itemBean);
        }

        // The rebuilt list is handed to the base list and redrawn.
        this.setItems(this.getMItems());
        this.refreshList();
    }

    @Override
    public void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull ActionItemBean viewBean) {
        if (this.currentModelBean == null) {
            return;
        }
        switch (action) {
            case "wind_direction": {
                // Offers exactly two choices: direction 0, and the model's first listed direction.
                OptionDialog.OptionDialogBuilder builder = new OptionDialog.OptionDialogBuilder(this.getActivity());
                int defaultTextRes = AcStatusCodec.getCommandTextRes(0, "wind_direction");
                if (defaultTextRes == 0) {
                    defaultTextRes = R.string.unknow;
                }
                final int firstTextRes = defaultTextRes;

                builder.addOption(this.getString(firstTextRes), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public final void onClick(View clicked) {
                        // Each option writes the value, updates the caption of the shown row,
                        // redraws that row by its index in the shown items and closes the sheet.
                        ACStatusActionFragmentPro.this.mValueMap.put("wind_direction", 0);
                        RecycleActionBean bean = ACStatusActionFragmentPro.this.findItemByAction("wind_direction");
                        if (bean instanceof ActionItemBean) {
                            ((ActionItemBean) bean).setCaption(ACStatusActionFragmentPro.this.getString(firstTextRes));
                        }

                        ACStatusActionFragmentPro.this.getMAdapter().notifyItemChanged(ACStatusActionFragmentPro.this.getMShowItems().indexOf(bean));
                        OptionDialog dialog = ACStatusActionFragmentPro.this.getMSheetsDialog();
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
                    }
                });
                // Falls back to 1 when the model lists no directions.
                int directValue = 1;
                if (this.currentModelBean.getDirects() != null && !this.currentModelBean.getDirects().isEmpty()) {
                    directValue = ((Number) this.currentModelBean.getDirects().get(0)).intValue();
                }
                final int direction = directValue;

                int directTextRes = AcStatusCodec.getCommandTextRes(direction, "wind_direction");
                if (directTextRes == 0) {
                    directTextRes = R.string.unknow;
                }
                final int secondTextRes = directTextRes;

                builder.addOption(this.getString(secondTextRes), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public final void onClick(View clicked) {
                        ACStatusActionFragmentPro.this.mValueMap.put("wind_direction", direction);
                        RecycleActionBean bean = ACStatusActionFragmentPro.this.findItemByAction("wind_direction");
                        if (bean instanceof ActionItemBean) {
                            ((ActionItemBean) bean).setCaption(ACStatusActionFragmentPro.this.getString(secondTextRes));
                        }

                        ACStatusActionFragmentPro.this.getMAdapter().notifyItemChanged(ACStatusActionFragmentPro.this.getMShowItems().indexOf(bean));
                        OptionDialog dialog = ACStatusActionFragmentPro.this.getMSheetsDialog();
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
                    }
                });
                this.mSheetsDialog = builder.build();
                Dialog dialog = this.mSheetsDialog;
                if (dialog != null) {
                    dialog.show();
                }
                break;
            }
            case "mode": {
                OptionDialog.OptionDialogBuilder builder = new OptionDialog.OptionDialogBuilder(this.getActivity());
                // One option per reported model. Each listener receives the model, this fragment
                // and the builder.
                for (ACIntervalParamsEntity.ModelsBean bean : this.modelsBeanList) {
                    builder.addOption(bean.getModeName(), new ModelClickListener(bean, this, builder));
                }

                this.mSheetsDialog = builder.build();
                Dialog dialog = this.mSheetsDialog;
                if (dialog != null) {
                    dialog.show();
                }
                break;
            }
            case "temperature": {
                List temps = this.currentModelBean.getTemps();
                // The picker is rebuilt from the current model's temperature list on every click,
                // so it follows mode changes.
                this.mTempDialog = new SinglePickerDialog<>(this.getActivity(), temps);
                SinglePickerDialog<Integer> picker = this.mTempDialog;
                if (picker != null) {
                    picker.setLabel("℃");
                }

                picker = this.mTempDialog;
                if (picker != null) {
                    picker.setOnItemPickListener(new SinglePickerDialog.OnItemPickListener() {
                        @Override
                        public void onItemPick(Object item) {
                            this.pickTemperature(((Number) item).intValue());
                        }

                        public final void pickTemperature(int temperature) {
                            SinglePickerDialog<Integer> dialog = ACStatusActionFragmentPro.this.getMTempDialog();
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // The picked value replaces the working temperature, and only the
                            // caption of the shown temperature row is refreshed.
                            ACStatusActionFragmentPro.this.mValueMap.put("temperature", temperature);
                            RecycleActionBean bean = ACStatusActionFragmentPro.this.findItemByAction("temperature");
                            if (bean instanceof ActionItemBean) {
                                ((ActionItemBean) bean).setCaption(temperature + "℃");
                            }

                            ACStatusActionFragmentPro.this.getMAdapter().notifyItemChanged(ACStatusActionFragmentPro.this.getMShowItems().indexOf(bean));
                        }
                    });
                }

                PickerDialog basePicker = this.mTempDialog;
                if (basePicker != null) {
                    basePicker.show();
                }
                break;
            }
            case "wind_speed": {
                OptionDialog.OptionDialogBuilder builder = new OptionDialog.OptionDialogBuilder(this.getActivity());
                ACIntervalParamsEntity.ModelsBean bean = this.currentModelBean;
                if (bean != null) {
                    List<Integer> speeds = bean.getSpeeds();
                    // With zero or one speed no options are added, and the empty sheet is still
                    // built and shown.
                    if (speeds != null && speeds.size() > 1) {
                        for (Integer value : speeds) {
                            int strId = AcStatusCodec.getCommandTextRes(value.intValue(), "wind_speed");
                            if (strId == 0) {
                                // Speeds the codec cannot name are left out of the sheet.
                                continue;
                            }
                            String speedText = this.getString(strId);
                            builder.addOption(speedText, new WindSpeedClickListener(value, speedText, this, builder));
                        }
                    }
                }

                this.mSheetsDialog = builder.build();
                Dialog dialog = this.mSheetsDialog;
                if (dialog != null) {
                    dialog.show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemRightClickListener(@NotNull View v, @NotNull String action, @NotNull ActionItemBean viewBean) {
        super.onItemRightClickListener(v, action, viewBean);
        if ("swing_flap".equals(action)) {
            // The checked state is stored as 1 or 0 and encoded with the other values on confirm.
            int checked = viewBean.isChecked() ? 1 : 0;
            this.mValueMap.put("swing_flap", checked);
        }

    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        // A failed lookup stores null, which reads as a miss next time, so the lookup is retried.
        View view = (View) this.findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Returns null before the view hierarchy exists or after it is gone.
                return null;
            }

            view = root.findViewById(id);
            this.findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops views from a destroyed hierarchy being returned after the view
        // is recreated.
        this._$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final ACStatusActionFragmentPro newInstance(@Nullable ActionEntity entity, int preIndex) {
            // Defaults to the automation variant.
            return newInstance(entity, preIndex, true);
        }

        @NotNull
        public final ACStatusActionFragmentPro newInstance(@Nullable ActionEntity entity, int preIndex, boolean isAutomation) {
            ACStatusActionFragmentPro fragment = new ACStatusActionFragmentPro();
            Bundle bundle = new Bundle();
            // Packs the three arguments initData reads: the entity, the view type derived from
            // isAutomation, and preIndex.
            bundle.putParcelable("data", entity);
            if (isAutomation) {
                bundle.putInt("viewType", VIEW_TYPE_AUTOMATION);
            } else {
                bundle.putInt("viewType", VIEW_TYPE_SCENE);
            }

            bundle.putInt("preIndex", preIndex);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
