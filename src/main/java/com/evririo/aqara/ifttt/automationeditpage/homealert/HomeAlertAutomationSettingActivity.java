/*
 * Lets the user pick one home alert item and sends it back over the EventBus. onCreate reads the
 * extras, takes the current position as the subject id, sets up a MultiTypeAdapter over the shared
 * items list and calls loadActions. loadActions switches to loadConditions when no action was
 * passed. Each loader fetches from IftttRepository, stamps the alert's subject fields on every
 * result, rebuilds items and ends the list with a spacer row. The click listener then posts either
 * a TriggerState or an ActionItemState and closes the page.
 */
package com.evririo.aqara.ifttt.automationeditpage.homealert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.automation.listener.ActionCell;
import app.automation.listener.ActionItem;
import app.automation.listener.SingleCellAdapter;
import app.core.client.ifttt.IftttRepository;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.home.ui.PositionManager;
import app.ifttt.actionbuild.ActionItemState;
import app.ifttt.automation.ui.TriggerState;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The home alert ("app.ifttt.alert_home") action of an automation or scene: lists the actions the
 * current home's alert offers, loaded like a device's actions, and posts the tapped one to the
 * editing page, then closes. When an existing action is edited, its action is shown selected.
 * Started with no action (as the condition list starts it), it lists the alert's conditions (its
 * trigger definitions) instead, and the tapped one goes to the editing page as a new condition.
 */
public class HomeAlertAutomationSettingActivity extends BaseActivity {
    /**
     * Model key used for the fetch calls and also stamped as the subject model on every loaded
     * action or trigger.
     */
    public static final String SUBJECT_MODEL = "app.ifttt.alert_home";

    public TitleBar titleBar;
    public RecyclerView listView;
    public MultiTypeAdapter adapter;
    public Items items = new Items();
    /**
     * Null means condition mode: it decides which loader runs and which branch the click listener
     * takes.
     */
    public ActionEntity preAction;
    public boolean isEdit;
    /**
     * Current position (home), read once in onCreate; it is the fetch key and the subject id of
     * every loaded item.
     */
    public String positionId;
    /**
     * Filled only in condition mode, in the same order as the ActionItem rows, so a row's index in
     * items is also its index here; the spacer row comes last and is never an ActionItem.
     */
    public List<TriggerEntity> conditions = new ArrayList<>();

    /**
     * Both extras are read back in onCreate, preAction with getParcelableExtra; passing a null
     * action opens condition mode.
     */
    public static void start(Context context, ActionEntity action, boolean isEdit) {
        Intent intent = new Intent(context, HomeAlertAutomationSettingActivity.class);
        intent.putExtra("preAction", action);
        intent.putExtra("isEdit", isEdit);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * The view tag is read as an index into items; rows that are not an ActionItem, such as the
     * trailing spacer, only get the click tracking.
     */
    public View.OnClickListener itemClickListener = v -> {
        Object tag = v.getTag();
        if (tag instanceof Integer && items.get((Integer) tag) instanceof ActionItem && preAction == null) {
            // Condition rows carry no action, so the entity comes from conditions at the same
            // index.
            TriggerState state = new TriggerState(conditions.get((Integer) tag));
            state.setIndex(-1);
            EventBus.getDefault().post(state);
            finish();
        } else if (tag instanceof Integer && items.get((Integer) tag) instanceof ActionItem) {
            ActionEntity action = ((ActionItem) items.get((Integer) tag)).getAction();
            EventBus.getDefault().post(new ActionItemState(action));
            finish();
        }
        // Runs for every click, even after finish(), because finish only schedules the close.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_build);
        preAction = getIntent().getParcelableExtra("preAction");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        positionId = PositionManager.getDefault().getCurrentPositionValue();

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.security_guard_title));
        listView = findViewById(R.id.action_list);
        adapter = new MultiTypeAdapter(items);
        // ActionCell rows render as spacers; ActionItem rows get the listener that posts the
        // choice.
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(ActionItem.class, new SingleCellAdapter(itemClickListener));
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        loadActions();
    }

    private void loadActions() {
        // Set before the branch so the condition path also shows loading; each loader's callback
        // replaces it with success or a retry.
        titleBar.showLoadingState();
        if (preAction == null) {
            loadConditions();
            return;
        }
        IftttRepository.getInstance().fetchActionsByKey(SUBJECT_MODEL, positionId, null, new MainThreadCallback<List<ActionEntity>>() {
            @Override
            public void onSuccessMain(List<ActionEntity> data) {
                // The callback can arrive after the page is closed; returning early keeps it from
                // touching a destroyed activity's views and resources.
                if (isDestroyed()) {
                    return;
                }
                titleBar.showSuccessState();
                // The list is rebuilt from scratch on each load, so a retry never duplicates rows;
                // with null data only the spacer remains.
                items.clear();
                if (data != null) {
                    String subjectName = getString(R.string.security_guard_title);
                    for (ActionEntity entity : data) {
                        // Each action gets the alert's subject model, the current position as
                        // subject id, the page title as subject name and status 1, so the posted
                        // ActionEntity carries all four.
                        entity.setSubjectModel(SUBJECT_MODEL);
                        entity.setSubjectId(positionId);
                        entity.setSubjectName(subjectName);
                        entity.setStatus(1);
                        ActionItem item = new ActionItem();
                        item.setName(entity.getActionName());
                        item.setAction(entity);
                        // Only when editing: a row is selected when its actionDefinitionId equals
                        // the edited action's, e.g. equal ids mark that row; a loaded action with
                        // a null id stays unselected.
                        if (isEdit && preAction != null && entity.getActionDefinitionId() != null) {
                            item.setSelected(entity.getActionDefinitionId().equals(preAction.getActionDefinitionId()));
                        }
                        items.add(item);
                    }
                }
                // Trailing spacer row; because it is an ActionCell, the click listener ignores it.
                items.add(new ActionCell(true, false));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailedMain(int errCode, String err) {
                if (isDestroyed()) {
                    return;
                }
                showError(errCode, err);
                // Retry reruns loadActions, which goes through the same mode check again.
                titleBar.showFailRetry(() -> loadActions());
            }
        });
    }

    /**
     * Fills conditions and items side by side and names each row by its trigger name; these rows
     * get no action set.
     */
    private void loadConditions() {
        IftttRepository.getInstance().fetchTriggersByIds(positionId, SUBJECT_MODEL, new MainThreadCallback<List<TriggerEntity>>() {
            @Override
            public void onSuccessMain(List<TriggerEntity> data) {
                if (isDestroyed()) {
                    return;
                }
                titleBar.showSuccessState();
                items.clear();
                // Cleared together with items so the indexes stay aligned after a reload.
                conditions.clear();
                if (data != null) {
                    for (TriggerEntity entity : data) {
                        entity.setSubjectModel(SUBJECT_MODEL);
                        entity.setSubjectId(positionId);
                        entity.setSubjectName(getString(R.string.security_guard_title));
                        entity.setStatus(1);
                        ActionItem item = new ActionItem();
                        item.setName(entity.getTriggerName());
                        conditions.add(entity);
                        items.add(item);
                    }
                }
                items.add(new ActionCell(true, false));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailedMain(int errCode, String err) {
                if (isDestroyed()) {
                    return;
                }
                showError(errCode, err);
                // Retry goes through loadActions; preAction is still null there, so control
                // returns to loadConditions.
                titleBar.showFailRetry(() -> loadActions());
            }
        });
    }
}
