/*
 * A bottom-sheet dialog fragment that lists an alert setup's trigger conditions and abnormal
 * devices, and then lets the user cancel or continue. Companion.newInstance stores a
 * SecuritySelectEntity in the arguments. In onViewCreated the views are bound first, then initView
 * builds the adapter around the shared showItems list, and then initData fills that list from the
 * arguments. onStart sizes and dims the window. Both buttons report to the optional ClickListener,
 * dismiss the dialog and record the click for analytics.
 */
package com.evririo.aqara.ifttt.homealert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.ifttt.describe.TriggerTextFormatter;
import app.ifttt.alert.constant.SettingAlertBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 警戒联动-设置说明
 */
public final class SettingHomeAlertDialog extends AppCompatDialogFragment {
    /**
     * Created in initView and wrapped around showItems, so it reflects any change to that list
     * once notifyDataSetChanged is called.
     */
    public BaseMultiTypeAdapter adapter;

    /**
     * 警戒解除通知view
     */
    @BindView(value = R.id.rv_abnormal_device)
    @NotNull
    public RecyclerView abnormalDeviceView;

    /**
     * 取消设置View
     */
    @BindView(value = R.id.tv_cancel_setting)
    @NotNull
    public TextView cancelSettingView;

    /**
     * 继续设置View
     */
    @BindView(value = R.id.tv_continue_setting)
    @NotNull
    public TextView continueSettingView;
    /**
     * Lazy id-to-view cache for _$_findCachedViewById; onDestroyView empties it.
     */
    public HashMap _$_findViewCache;
    /**
     * The adapter holds this same instance, so it must be cleared and refilled, never reassigned,
     * after initView.
     */
    public Items showItems;

    /**
     * Read at click time, so it can be set any time before a button is pressed; while it is null
     * the buttons only dismiss.
     */
    @Nullable
    public ClickListener clickListener;

    /**
     * Row clicks only record analytics; they do not change the list or the dialog.
     */
    public final View.OnClickListener onItemClickListener = AutoTrackClickListener.INSTANCE;

    public static final SettingHomeAlertDialog.Companion Companion = new SettingHomeAlertDialog.Companion((DefaultConstructorMarker) null);

    /**
     * 初始化数据，触发条件和非正常设备数据
     */
    private final void initData() {
        this.showItems.clear();

        SecuritySelectEntity securitySelectEntity = getArguments().getParcelable("select_entity");
        if (securitySelectEntity != null) {
            Iterable entries = securitySelectEntity.getTrigger();
            Collection mappedItems = null;
            String model = null;
            String deviceName = null;
            String positionText = null;
            Collection alertItems = null;

            if (entries != null) {
                // Presizes the list to the source size when it is a Collection; otherwise it falls
                // back to a capacity of 10.
                int capacity = entries instanceof Collection ? ((Collection) entries).size() : 10;
                mappedItems = new ArrayList(capacity);
                for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
                    SecuritySelectEntity.TriggerBean it = (SecuritySelectEntity.TriggerBean) iterator.next();

                    model = it.getSubjectModel();
                    String name = it.getSubjectName();
                    // A null or empty subject name becomes an empty string, so the row never
                    // receives a null device name.
                    if ((name != null ? name : "").length() == 0) {
                        deviceName = "";
                    } else {
                        deviceName = it.getSubjectName() != null ? it.getSubjectName() : "";

                    }
                    if (it.getPositionName() != null) {
                        positionText = it.getPositionName();
                    } else {
                        positionText = "";
                    }

                    TriggerTextFormatter instance = TriggerTextFormatter.INSTANCE;
                    Context context = this.getContext();
                    String triggerDefinitionId = it.getTriggerDefinitionId();
                    String triggerName = it.getTriggerName();
                    String subjectModel = it.getSubjectModel();
                    String subjectName = it.getSubjectName();
                    // Each trigger is described as a single occurrence.
                    int n = 1;

                    String triggerText = instance.describeTrigger(context, triggerDefinitionId, triggerName, subjectModel, subjectName, n, it.getParams());
                    // Trigger rows get the formatted trigger text and a final flag of true, while
                    // abnormal-device rows pass false there, which keeps the two kinds apart in
                    // the shared list.
                    SettingAlertBean element = new SettingAlertBean(model, deviceName, positionText, triggerText, 1, false, true, 32, (DefaultConstructorMarker) null);
                    mappedItems.add(element);
                }
                alertItems = mappedItems;
            }
            if (alertItems != null) {
                this.showItems.addAll(alertItems);
            }

            // The working variables are reset so that nothing from the trigger pass leaks into the
            // abnormal-device pass.
            entries = securitySelectEntity.getAbnormalDevice();
            mappedItems = null;
            model = null;
            deviceName = null;
            positionText = null;
            alertItems = null;

            if (entries != null) {
                int capacity = entries instanceof Collection ? ((Collection) entries).size() : 10;
                mappedItems = new ArrayList(capacity);

                for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
                    SecuritySelectEntity.AbnormalDevice it = (SecuritySelectEntity.AbnormalDevice) iterator.next();

                    // set when the device reports a low battery
                    boolean lowBattery = false;

                    Iterable attrs = it.getAttrs();
                    if (attrs != null) {
                        for (Iterator attrIterator = attrs.iterator(); attrIterator.hasNext(); ) {
                            SecuritySelectEntity.AbnormalDevice.AbnormalAttrs attr = (SecuritySelectEntity.AbnormalDevice.AbnormalAttrs) attrIterator.next();
                            // The flag is set when any attribute named low_battery_power has the
                            // value "1"; null attributes are skipped, and a later attribute cannot
                            // clear the flag once it is set. For example, the attributes [other,
                            // low_battery_power="1"] give true.
                            if (attr != null && "low_battery_power".equals(attr.getAttr())) {
                                if ("1".equals(attr.getValue())) {
                                    lowBattery = true;
                                }
                            }
                        }
                    }

                    model = it.getModel();
                    deviceName = it.getDeviceName();
                    positionText = it.getPositionName();
                    // Abnormal-device rows have no trigger text and take their state number
                    // directly from the entity.
                    SettingAlertBean element = new SettingAlertBean(model, deviceName, positionText, "", it.getAbnormalState(), lowBattery, false);
                    mappedItems.add(element);
                }
                alertItems = mappedItems;
            }

            if (alertItems != null) {
                this.showItems.addAll(alertItems);
            }
        }
        // The adapter is non-null after initView; this refreshes the RecyclerView once both passes
        // are done.
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyDataSetChanged();
        }

    }

    private final void initView() {

        // The slide animation is set on the dialog window as soon as the view exists.
        Dialog it = this.getDialog();
        if (it != null) {
            Window window = it.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.anim_dialog_bottom);
            }
        }

        this.showItems = new Items();
        // The adapter keeps a reference to showItems, which is what lets initData update the list
        // in place.
        this.adapter = new BaseMultiTypeAdapter(this.showItems);
        RecyclerView recyclerView = this.abnormalDeviceView;
        recyclerView.setAdapter(this.adapter);
        recyclerView = this.abnormalDeviceView;
        Context context = this.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // One vertical column, with one row per trigger or device.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter != null) {
            Class<SettingAlertBean> itemClass = SettingAlertBean.class;
            View.OnClickListener itemClickListener = this.onItemClickListener;
            // Only SettingAlertBean is registered, so every item placed in showItems must be of
            // that type.
            multiTypeAdapter.register(itemClass, new SettingAlertViewBinder(itemClickListener));
        }

        TextView textView = this.cancelSettingView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                // The listener is notified before the dialog is dismissed, so it runs while the
                // fragment is still showing.
                ClickListener listener = SettingHomeAlertDialog.this.getClickListener();
                if (listener != null) {
                    listener.cancel();
                }

                Dialog dialog = SettingHomeAlertDialog.this.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it);

            }
        });
        textView = this.continueSettingView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                // Same order as cancel, but calls setting() instead.
                ClickListener listener = SettingHomeAlertDialog.this.getClickListener();
                if (listener != null) {
                    listener.setting();
                }

                Dialog dialog = SettingHomeAlertDialog.this.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        });
    }

    public final void setAbnormalDeviceView(@NotNull RecyclerView abnormalDeviceView) {
        this.abnormalDeviceView = abnormalDeviceView;
    }

    public final void setContinueSettingView(@NotNull TextView continueSettingView) {
        this.continueSettingView = continueSettingView;
    }

    @NotNull
    public final RecyclerView getAbnormalDeviceView() {
        return this.abnormalDeviceView;
    }

    @NotNull
    public final TextView getCancelSettingView() {
        return this.cancelSettingView;
    }

    @Nullable
    public final ClickListener getClickListener() {
        return this.clickListener;
    }

    @NotNull
    public final TextView getContinueSettingView() {
        return this.continueSettingView;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Attaches to nothing here; the dialog adds the inflated view to its own window.
        return inflater.inflate(R.layout.dialog_setting_home_alert, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is configured in onStart, once the dialog and its window exist.
        Dialog it = this.getDialog();
        if (it != null) {
            // Touches outside the dialog do not close it, so the user must choose one of the two
            // buttons.
            it.setCanceledOnTouchOutside(false);
            Window window = it.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The dim amount is changed on a copy of the attributes and only takes effect
                // through setAttributes below.
                attributes.dimAmount = this.getDimAmount();
                // ColorDrawable(0) is fully transparent, so only the inflated layout's own
                // background shows.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setAttributes(attributes);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width
                // and is only as tall as its content.
                window.setLayout(this.getWidth(), this.getHeight());
            }
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because initView dereferences the bound views, and initView must
        // come before initData because initData uses showItems and the adapter.
        ButterKnife.bind(this, view);
        this.initView();
        this.initData();
    }

    public final void setCancelSettingView(@NotNull TextView cancelSettingView) {
        this.cancelSettingView = cancelSettingView;
    }

    public final void setClickListener(@Nullable ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private final float getDimAmount() {
        return 0.35F;
    }

    private final int getHeight() {
        return -2;
    }

    private final int getWidth() {
        return -1;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Creates the map on first use. A miss looks the id up in the fragment's root view and caches
     * the result, and the method returns null when no view hierarchy exists yet.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stale views from the destroyed hierarchy are dropped so that a recreated view is looked
        // up again.
        this._$_clearFindViewByIdCache();
    }

    /**
     * cancel() is called from the cancel button and setting() from the continue button, each just
     * before the dialog is dismissed.
     */
    public interface ClickListener {
        void cancel();

        void setting();
    }

    public static final class Companion {
        @NotNull
        public final SettingHomeAlertDialog newInstance(@NotNull SecuritySelectEntity selectEntity) {
            SettingHomeAlertDialog dialog = new SettingHomeAlertDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("select_entity", selectEntity);
            dialog.setArguments(bundle);
            return dialog;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

}
