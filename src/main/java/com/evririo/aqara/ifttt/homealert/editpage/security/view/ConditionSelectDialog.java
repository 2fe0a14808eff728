/*
 * Bottom-sheet dialog that lists the kinds of trigger a user can pick and reports the chosen one
 * back through ClickListener. A caller builds it with Companion.newInstance, which puts a group id
 * and a type into the arguments, and registers a listener with setOnItemClickListener. In
 * onViewCreated, ButterKnife binds the list, initView builds the adapter and its item list, and
 * initData reads the arguments and fills the rows; onStart then sizes and dims the window. A row
 * click dismisses the dialog and hands the row's TriggerEntity to the listener.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.automation.listener.SceneCellAdapter;
import app.automation.listener.SceneCellItem;
import app.locale.BaseUrlManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @file: ConditionSelectDialog
 * @description: Condition Select Dialog
 */
public final class ConditionSelectDialog extends AppCompatDialogFragment {

    /**
     * Filled by ButterKnife.bind in onViewCreated, so it is usable only from then on; initView
     * calls setAdapter on it directly with no null check.
     */
    @NotNull
    @BindView(R.id.rv_condition_list)
    public RecyclerView conditionListView;

    /**
     * May stay null, in which case a row click only dismisses the dialog.
     */
    public ClickListener itemClickListener;

    /**
     * Falls back to "" when the arguments or the "groupId" key are missing, so it is never null
     * after initData.
     */
    public String linkageGroupId = "";

    /**
     * Row beans are kept in fields as well as in showItems; weatherEntityBean stays null when the
     * weather row is not added.
     */
    public SceneCellItem timerTriggerEntityBean;

    public SceneCellItem deviceEntityBean;

    public SceneCellItem automationEntityBean;

    public SceneCellItem homeAlarmEntityBean;

    public SceneCellItem weatherEntityBean;

    public int type;

    /**
     * The same list object is given to the adapter, so rows added later are shown once
     * notifyDataSetChanged runs.
     */
    public Items showItems;
    public BaseMultiTypeAdapter adapter;

    /**
     * Static holder for the factory; newInstance is the path that sets the "groupId" and "type"
     * arguments that initData reads.
     */
    public static final Companion Companion = new Companion();

    /**
     * Must run after ButterKnife.bind and before initData, because initData fills the showItems
     * list created here.
     */
    private final void initView() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.anim_dialog_bottom);
            }
        }

        // A new list is made on each view creation, so a recreated view does not keep rows from
        // before.
        this.showItems = new Items();
        Items items = showItems;

        this.adapter = new BaseMultiTypeAdapter(items);
        RecyclerView listView = this.conditionListView;
        listView.setAdapter(this.adapter);
        listView = this.conditionListView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter != null) {
            // The registered click handler is a field initializer, so it is already set by the
            // time the view lifecycle reaches this point.
            multiTypeAdapter.register(SceneCellItem.class, new SceneCellAdapter(this.onItemClickListener));
        }

    }

    @NotNull
    public final RecyclerView getConditionListView() {
        RecyclerView listView = this.conditionListView;

        return listView;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is only inflated here; binding and filling happen in onViewCreated.
        return inflater.inflate(R.layout.dialog_condition_select, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }

        // The window is set up in onStart because the dialog's window is in place by then.
        Dialog currentDialog = this.getDialog();
        if (currentDialog != null) {
            Window window = currentDialog.getWindow();
            if (window != null) {
                // The dim amount is set on this attributes object, which only takes effect when
                // setAttributes is called below.
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.dimAmount = this.getDimAmount();
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setAttributes(attributes);
                // The result is a window of full width (MATCH_PARENT) and content height
                // (WRAP_CONTENT), anchored to the bottom centre with a transparent background and
                // a dim behind it.
                window.setLayout(this.getWidth(), this.getHeight());
            }
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding first fills conditionListView, which initView uses right away.
        ButterKnife.bind(this, view);
        this.initView();
        this.initData();
    }

    /**
     * A factor of 0.35 means the content behind the dialog is darkened by 35%.
     */
    private final float getDimAmount() {
        return 0.35F;
    }

    private final int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private final int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached view lookups so that references to the destroyed view hierarchy are not
        // reused.
        this._$_clearFindViewByIdCache();
    }

    /**
     * Builds the home-alert row with status 1; its label is taken from the entity's subject name,
     * which is set just above from the string resource.
     */
    private SceneCellItem createHomeAlarmEntityBean() {
        TriggerEntity entity = new TriggerEntity();
        entity.setSubjectName(this.getString(R.string.security_guard_title));
        entity.setSubjectModel("app.ifttt.alert_home");
        entity.setStatus(1);
        return new SceneCellItem(R.drawable.auto_security, entity.getSubjectName(), entity);
    }

    /**
     * Adds rows in a fixed order: timer, device, automation and home alarm, then weather only when
     * the check below passes. The list therefore has 4 or 5 rows.
     */
    private void generateConditionData() {
        TriggerEntity timerTriggerEntity = new TriggerEntity();
        timerTriggerEntity.setSubjectName(this.getString(R.string.timing));
        timerTriggerEntity.setSubjectModel("app.timer.v1");
        timerTriggerEntity.setStatus(1);
        this.timerTriggerEntityBean = new SceneCellItem(R.drawable.auto_timing, timerTriggerEntity.getSubjectName(), timerTriggerEntity);
        Items items = this.showItems;

        items.add(this.timerTriggerEntityBean);
        // The device row carries an empty TriggerEntity with no subject model or status, unlike
        // the other rows.
        this.deviceEntityBean = new SceneCellItem(R.drawable.auto_device, this.getString(R.string.device_hint), new TriggerEntity());
        items = this.showItems;

        items.add(this.deviceEntityBean);
        TriggerEntity automationEntity = new TriggerEntity();
        automationEntity.setSubjectName(this.getString(R.string.automation));
        automationEntity.setSubjectModel("app.ifttt.v1");
        automationEntity.setStatus(1);
        this.automationEntityBean = new SceneCellItem(R.drawable.auto_auto, automationEntity.getSubjectName(), automationEntity);
        items = this.showItems;

        items.add(this.automationEntityBean);
        this.homeAlarmEntityBean = this.createHomeAlarmEntityBean();
        items = this.showItems;

        items.add(this.homeAlarmEntityBean);
        TriggerEntity weatherEntity = new TriggerEntity();
        weatherEntity.setSubjectName(this.getString(R.string.automation_outdoor_weather));
        weatherEntity.setSubjectModel("app.weather");
        weatherEntity.setStatus(1);
        BaseUrlManager urlManager = BaseUrlManager.getInstance();
        // the weather condition is only listed when the URL manager allows it
        if (urlManager.isChinaTestEnv()) {
            this.weatherEntityBean = new SceneCellItem(R.drawable.aut_weather, weatherEntity.getSubjectName(), weatherEntity);
            items = this.showItems;

            items.add(this.weatherEntityBean);
        }

    }

    /**
     * Clears the list before filling it, then tells the adapter to redraw.
     */
    private void initData() {
        Items items = this.showItems;

        items.clear();
        Bundle arguments = this.getArguments();
        String groupId;
        if (arguments != null) {
            groupId = arguments.getString("groupId");
            if (groupId == null) {
                groupId = "";
            }
        } else {
            groupId = "";
        }

        this.linkageGroupId = groupId;
        Bundle typeArguments = this.getArguments();
        int conditionType;
        if (typeArguments != null) {
            // Bundle.getInt returns 0 when the key is missing, which matches the no-arguments
            // default.
            conditionType = typeArguments.getInt("type");
        } else {
            conditionType = 0;
        }

        this.type = conditionType;
        this.generateConditionData();
        BaseMultiTypeAdapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyDataSetChanged();
        }

    }

    public final void setConditionListView(@NotNull RecyclerView listView) {
        this.conditionListView = listView;
    }

    public final void setOnItemClickListener(@NotNull ClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Static accessor that the anonymous click handler uses to read the listener.
     */
    public static final ClickListener getItemClickListener(ConditionSelectDialog dialog) {
        return dialog.itemClickListener;
    }

    public static final void setItemClickListener(ConditionSelectDialog dialog, ClickListener clickListener) {
        dialog.itemClickListener = clickListener;
    }

    /**
     * Shared by every row through the SceneCellAdapter registered in initView.
     */
    public final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View v) {
            Object tag = v.getTag();
            // Clicks on views whose tag is not a SceneCellItem do nothing but the tracking call.
            if (tag instanceof SceneCellItem) {
                TriggerEntity entity = ((SceneCellItem) tag).getTriggerEntity();
                // The dialog is dismissed before the listener runs, so the callback sees the
                // dialog already closing.
                ConditionSelectDialog.this.dismiss();
                ClickListener listener = ConditionSelectDialog.getItemClickListener(ConditionSelectDialog.this);
                if (listener != null) {
                    listener.onItemClick(entity);
                }

            }
            // Runs on every click, whatever the tag holds.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Raw map from view id to view, created on first lookup.
     */
    public HashMap cachedViews;


    public void _$_clearFindViewByIdCache() {
        HashMap views = this.cachedViews;
        if (views != null) {
            views.clear();
        }
    }

    /**
     * Returns null while the fragment has no view; otherwise it looks the view up once and caches
     * it.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View) this.cachedViews.get(viewId);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(viewId);
            // A null lookup result is stored too, but because get then yields null, the search is
            // simply repeated on the next call.
            this.cachedViews.put(viewId, view);
        }

        return view;
    }

    /**
     * Receives the TriggerEntity of the tapped row.
     */
    public interface ClickListener {
        void onItemClick(@NotNull TriggerEntity entity);
    }

    public static final class Companion {

        public Companion() {
        }

        @NotNull
        public final ConditionSelectDialog newInstance(@NotNull String linkageGroupId, int type) {
            // The keys below must match the ones initData reads: "groupId" and "type".
            ConditionSelectDialog dialog = new ConditionSelectDialog();
            Bundle bundle = new Bundle();
            bundle.putString("groupId", linkageGroupId);
            bundle.putInt("type", type);
            dialog.setArguments(bundle);
            return dialog;
        }

    }
}
