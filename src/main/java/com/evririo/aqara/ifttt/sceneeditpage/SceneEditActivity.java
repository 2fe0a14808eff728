/*
 * Runs the screen for creating, editing or viewing a scene as an ordered list of action rows, all
 * held in one Items list behind a MultiTypeAdapter. onCreate builds the fixed rows and reads the
 * mode and ids from the intent. It then either fetches the scene and rebuilds the rows from its
 * content, or starts a fresh SceneEditEntity for the current position. Rows are added or updated
 * through ActionItemState events on EventBus and removed through swipe menus or dialogs. A delay
 * is shown as its own row placed before the action it postpones, and collectActions folds those
 * delay rows back into the following action before showCopyDialog saves or creates the scene. The
 * shared flags hasChanges and contentChanged decide whether back-press warns and what the right
 * title-bar button does.
 */
package com.evririo.aqara.ifttt.sceneeditpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.common.base.context.AppContext;
import app.push.PushClientManager;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.device.common.DeviceResourceHelper;
import app.home.ui.PositionManager;
import app.location.timezone.PositionHelper;
import app.module.main.homepage.event.ShortcutChangedEvent;
import app.core.client.ifttt.IftttRepository;
import app.ifttt.describe.AutomationTextBuilder;
import app.automation.listener.ActionCell;
import app.automation.listener.AddCellAdapter;
import app.automation.listener.CommonCellAdapter;
import app.module.main.ifttt.edit.cell.CommonCellItem;
import app.automation.listener.ContentCellAdapter;
import app.automation.listener.IftttCellItem;
import app.automation.listener.ItemState;
import app.automation.listener.TitleAdapter;
import app.automation.listener.TitleItem;
import app.ifttt.actionbuild.ActionItemState;
import app.ifttt.scenemodel.SceneItemModel;
import app.push.PushClientManager;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.OptionDialog;
import app.ui.picker.TimePickerDialog;
import app.ui.widget.item.CellItem;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.recycleritem.SimpleItemBeanViewBinder;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.actionlistpage.IFTTTActionListActivity;
import com.evririo.aqara.ifttt.automationpage.AutoItemTouchCallback;
import com.evririo.aqara.ifttt.automationpage.CubeTriggerLiveData;
import com.evririo.aqara.ifttt.bean.BlockSortRequestEntity;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.ActionBuildActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.SceneEditEntity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场景编辑.
 */
public class SceneEditActivity extends BaseActivity implements View.OnClickListener,
        TitleBar.OnRightClickListener, TitleBar.OnLeftClickListener {

    /**
     * Modes read from the "isUpdateScene" extra. A launch without that extra, as startCreate
     * makes, falls back to MODE_CREATE.
     */
    public static final int MODE_CREATE = 1;
    public static final int MODE_EDIT = 2;
    public static final int MODE_VIEW = 3;

    public TitleBar titleBar;
    public SlideRecyclerView recyclerView;
    public Button confirmButton;
    public Button cancelButton;
    public ImageButton moreButton;

    /**
     * Single backing list for the adapter, and the order here is exactly the order on screen. It
     * holds the title, action and delay rows (IftttCellItem), the add entry, spacers and the test
     * entry, and the adapter picks a binder by each row's class. collectActions and executeScene
     * walk this same order.
     */
    public Items items = new Items();
    public MultiTypeAdapter adapter;

    public TitleItem addActionItem;
    /**
     * The add entry also marks where new actions go: bindLoadingCancelListener returns its index.
     * collectActions treats a delay row directly before it as a trailing delay.
     */
    public ItemState addItem;
    /**
     * Tapping this row sends the current actions once through executeScene without saving the
     * scene.
     */
    public CellItem testSceneItem;

    public ForegroundColorSpan redSpan;
    public String offlineText;
    public String removedText = "";

    /**
     * Empty or null means a new scene; readIntentExtras then builds a fresh entity instead of
     * fetching one.
     */
    public String sceneId = "";
    public String positionId;
    public String sceneName;
    public int sceneMode = MODE_CREATE;
    /**
     * The entity sent to the server. It is null until readIntentExtras creates it or loadScene's
     * success replaces it, which is why onRightClick returns early on null.
     */
    public SceneEditEntity sceneEditEntity;
    /**
     * Set only by dismissLoadingDelayed. In edit mode it switches the right button from opening
     * SceneMoreEditPage to saving.
     */
    public boolean contentChanged = false;

    /**
     * Request code for the icon picker launched from the icon row; onActivityResult accepts a
     * result only when this code matches.
     */
    public int iconRequestCode = 0x03E8;
    /**
     * Created only in create mode. showNameDialog and onActivityResult read it, and the icon row
     * is the only place that opens the picker.
     */
    public CommonCellItem iconItem;

    /**
     * Set by every edit path. onBackPressed asks for confirmation while it is true.
     */
    public boolean hasChanges = false;
    /**
     * Latest state of the add-to-homepage switch. After a successful create, addSceneShortcut
     * turns it into option 1 (true) or 2 (false).
     */
    public boolean sceneEnabled = true;
    /**
     * Stays null in view mode, because setupItemTouch attaches drag handling only in the other
     * modes.
     */
    public ItemTouchHelper itemTouchHelper = null;
    /**
     * exitDialog is built once and reused; the other dialogs are rebuilt on each use and kept here
     * so their own listeners can dismiss them.
     */
    public CustomAlertDialog exitDialog;
    public TimePickerDialog delayDialog;
    public CustomAlertDialog confirmDialog;
    public OptionDialog optionDialog;
    public ClearableEditDialog nameDialog;
    public CustomAlertDialog invalidDialog;

    /**
     * This inflation hook can run once per inflated view during setContentView. The isRegistered
     * check keeps it to a single EventBus registration, made before any event handler can be
     * needed.
     */
    @Override
    public View onCreateView(String parent, Context context, AttributeSet attrs) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(parent, context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_edit);
        // Views and the adapter must exist first, because readIntentExtras writes to titleBar and
        // calls adapter.notifyDataSetChanged. setupItemTouch runs after it because it depends on
        // the mode read from the intent.
        initViews();
        readIntentExtras();
        setupItemTouch();

        // Resets the shared CubeTriggerLiveData to an empty list each time this screen is created.
        CubeTriggerLiveData.getInstance().setValue(new ArrayList<>());
    }

    @Override
    public void onDestroy() {
        // Unregisters so EventBus stops delivering ActionItemState and SceneItemModel events to a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (null != items) {
            items.clear();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Swipe menus on rows are allowed only when PositionManager reports the position ready and
        // the screen is not read-only. This is rechecked on every resume, so it follows changes
        // made while another screen was in front.
        boolean beEnabled = PositionManager.getDefault().isPositionReady() && sceneMode != MODE_VIEW;
        recyclerView.setSlideEnable(beEnabled);
    }

    private void readIntentExtras() {
        // Mode, position, scene id and name come from the keys written by start and startCreate; a
        // missing mode means MODE_CREATE.
        sceneMode = getIntent().getIntExtra("isUpdateScene", MODE_CREATE);
        positionId = getIntent().getStringExtra("positionId");
        sceneId = getIntent().getStringExtra("sceneID");
        sceneName = getIntent().getStringExtra("sceneName");
        did = getIntent().getStringExtra("did");
        if (sceneMode == MODE_EDIT) {

            // Edit mode shows a more icon on the right, hidden when the position is not ready;
            // tapping it leads to onRightClick.
            titleBar.setImageViewRight(R.mipmap.more);
            titleBar.setTextCenter(sceneName);
            boolean beEnabled = PositionManager.getDefault().isPositionReady();
            titleBar.getIvRight().setVisibility(beEnabled ? View.VISIBLE : View.GONE);
        } else if (sceneMode == MODE_CREATE) {

            // Create mode appends, after the rows initViews added, a spacer, the icon row with the
            // default icon id, another spacer, the add-to-homepage switch row and a divider inset
            // on the left.
            items.add(ActionCell.builder().height(getResources().getDimensionPixelOffset(R.dimen.px9))
                    .bgColor(getResources().getColor(R.color.color_f8f8f8))
                    .build());

            titleBar.setTextCenter(getString(R.string.create_scene));
            titleBar.setTextViewRight(getString(R.string.save));

            iconItem = new CommonCellItem(getString(R.string.icon), "ctrl_scene_default");
            items.add(iconItem);
            items.add(ActionCell.builder().height(getResources().getDimensionPixelOffset(R.dimen.px9))
                    .bgColor(getResources().getColor(R.color.color_f8f8f8))
                    .build());

            CommonCellItem tempCellItem = new CommonCellItem(
                    getString(R.string.home_scene_add_to_homepage), true, true);
            items.add(tempCellItem);

            ActionCell space = ActionCell.builder()
                    .line(true)
                    .margins(new int[]{getResources().getDimensionPixelSize(R.dimen.px16), 0, 0,
                            0})
                    .build();
            items.add(space);
            adapter.notifyDataSetChanged();
        } else if (sceneMode == MODE_VIEW) {

            titleBar.setTextCenter(sceneName);
        }

        // With a scene id, the rows come from the server, and the title bar stays in its loading
        // state until loadScene succeeds or fails.
        if (!TextUtils.isEmpty(sceneId)) {
            titleBar.showLoadingState();
            loadScene();
        } else {
            // A new scene gets its position from the intent, or otherwise from the current
            // position, normalized in either case. Its position type is derived from that id, the
            // client id comes from PushClientManager, and its icon matches the default given to
            // iconItem.
            sceneEditEntity = new SceneEditEntity();
            if (!TextUtils.isEmpty(positionId)) {
                positionId = FastClickHelper.normalizePositionId(positionId);
            } else {
                positionId = FastClickHelper.normalizePositionId(
                        PositionManager.getDefault().getCurrentPositionValue());
            }
            sceneEditEntity.setPositionId(positionId);
            sceneEditEntity.setPositionType(PositionHelper.getTypeFromId(positionId));
            sceneEditEntity.setClientId(PushClientManager.getInstance().getClientId());
            sceneEditEntity.setIconId("ctrl_scene_default");
        }
    }

    private void setupItemTouch() {
        // Drag-to-reorder is attached only outside view mode. The callback's drag end is reported
        // through touchCallback, which marks the scene changed.
        if (sceneMode != MODE_VIEW) {
            AutoItemTouchCallback callback = new AutoItemTouchCallback();
            callback.setListener(touchCallback);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Builds the rows shared by every mode and registers one binder per row class. ItemState,
     * IftttCellItem, CommonCellItem and CellItem rows all route taps to itemClickListener.
     */
    private void initViews() {
        titleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setOnRightClickListener(this);
        titleBar.setOnLeftClickListener(this);

        addActionItem = new TitleItem(getString(R.string.add_action));
        addItem = new ItemState(getString(R.string.add));

        testSceneItem = new CellItem();
        testSceneItem.setTitle(getString(R.string.test_scene));

        redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_f75c43));
        offlineText = getResources().getString(R.string.offline);
        removedText = getResources().getString(R.string.device_removed);

        // Initial rows are the title, the add entry (while sceneMode is not MODE_VIEW), a spacer
        // and the test entry; refreshActionList later replaces them all.
        items.add(addActionItem);

        if (sceneMode != MODE_VIEW) {
            items.add(addItem);
        }

        items.add(ActionCell.builder().height(getResources().getDimensionPixelOffset(R.dimen.px9))
                .bgColor(getResources().getColor(R.color.color_f8f8f8))
                .build());
        items.add(testSceneItem);

        recyclerView = findViewById(R.id.rv_action_list);
        adapter = new MultiTypeAdapter(items);
        adapter.register(TitleItem.class, new TitleAdapter());
        adapter.register(ItemState.class, new AddCellAdapter(itemClickListener));
        adapter.register(IftttCellItem.class, new ContentCellAdapter(itemClickListener, actionItemListener));
        adapter.register(CommonCellItem.class, new CommonCellAdapter(itemClickListener, switchListener));
        adapter.register(CellItem.class, new SimpleItemBeanViewBinder(itemClickListener));
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Handles the delete button of a row's swipe menu.
     */
    public ContentCellAdapter.ContentCellListener actionItemListener = new ContentCellAdapter.ContentCellListener() {
        @Override
        public void onDeleteClicked(IftttCellItem cellItem) {
            // When the position is not ready, only a notice is shown and the row stays.
            if (!PositionManager.getDefault().isPositionReady()) {
                showConfirmDialog(getString(R.string.homesetting_administrator_operation));
                return;
            }
            // Only the first change in edit mode needs to switch the right button to save; after
            // that, contentChanged is already true.
            if (sceneMode == MODE_EDIT && !contentChanged) {
                dismissLoadingDelayed();
            }
            // Closes the open swipe menu, then removes the row at its current index and notifies
            // just that position.
            recyclerView.closeMenu();
            int index = items.indexOf(cellItem);
            items.remove(index);
            adapter.notifyItemRemoved(index);
            hasChanges = true;
        }

        @Override
        public void onTimeClicked(IftttCellItem cellItem) {
        }
    };

    public AutoItemTouchCallback.DragListener touchCallback = new AutoItemTouchCallback.DragListener() {
        @Override
        public void onDragStart() {
        }

        @Override
        public void onDragEnd() {
            // Every finished drag counts as an edit, so the right button shows save and the exit
            // prompt is armed.
            dismissLoadingDelayed();
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // No view ids are handled here; the click is only tracked.
        switch (v.getId()) {
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadScene() {
        // Fetches the scene by sceneId; both callbacks run on the main thread and return early
        // once the activity is destroyed.
        IftttRepository.getInstance().fetchSceneEdit(sceneId, new MainThreadCallback<SceneEditEntity>() {
            @Override
            public void onFailedMain(int code, String message) {
                if (isDestroyed()) {
                    return;
                }

                // On failure, shows the error and a retry in the title bar that calls loadScene
                // again.
                onError(code, message);
                titleBar.showFailRetry(() -> loadScene());
            }

            @Override
            public void onSuccessMain(SceneEditEntity entity) {
                if (isDestroyed()) {
                    return;
                }

                // A null body is shown as a failed state with no retry.
                if (entity == null) {
                    titleBar.showFailState();
                    return;
                }

                sceneEditEntity = entity;
                // A positionId passed in the intent overrides the position stored in the fetched
                // scene.
                if (!TextUtils.isEmpty(positionId)) {
                    sceneEditEntity.setPositionId(positionId);
                    sceneEditEntity.setPositionType(PositionHelper.getTypeFromId(positionId));
                }

                // Refreshes the client id before rebuilding the rows from the fetched content.
                sceneEditEntity.setClientId(PushClientManager.getInstance().getClientId());
                refreshActionList();
                titleBar.showSuccessState();
            }
        });
    }

    private void showNameDialog() {
        // Built once and reused, so the same listener handles every later confirm.
        if (nameDialog == null) {
            nameDialog = new ClearableEditDialog.ClearableEditBuilder(this)
                    .setTitle(getString(R.string.name))
                    .setLeftText(getString(android.R.string.cancel))
                    .setRightText(getString(R.string.confirm))
                    .build();

            nameDialog.setRightClickListener((ClearableEditDialog.OnRightClickListener) text -> {
                // An empty name, or one that DateUtils3.isValidName rejects, keeps the dialog open
                // and shows an error.
                if (TextUtils.isEmpty(text)) {
                    onError(-1, getString(R.string.name_can_not_null));
                    return;
                }

                if (!DateUtils3.isValidName(text)) {
                    onError(-1, getString(R.string.accessory_dialog_limit_character));
                    return;
                }

                // A valid name closes the dialog and copies the name and the icon chosen in
                // iconItem into the entity. It then shows the right-button loading and starts
                // creation through showCopyDialog.
                nameDialog.dismiss();
                sceneEditEntity.setName(text);
                sceneEditEntity.setIconId(iconItem.getIconId());
                titleBar.showRightLoading();
                showCopyDialog();
            });
        }
        nameDialog.show();
    }

    /**
     * 标记内容已修改, 右上角显示保存.
     */
    public void dismissLoadingDelayed() {
        // Switches the right button to save and raises both change flags.
        titleBar.setTextViewRight(getString(R.string.save));
        contentChanged = true;
        hasChanges = true;
    }

    /**
     * 新动作插入的位置, 即添加项所在的位置.
     */
    public int bindLoadingCancelListener() {
        // Returns the add entry's index, or 0 when it is absent. For example, with [title, lamp,
        // add, spacer, test] it returns 2; in view mode, with no add entry, new rows would go to
        // index 0, before the title.
        int index = items.indexOf(addItem);
        return index < 0 ? 0 : index;
    }

    /**
     * 保存场景.
     */
    public void showCopyDialog() {
        // At most 128 actions are accepted: 128 passes and 129 is refused with a toast. The
        // loading is stopped and save is restored so the user can trim the list and retry.
        if (sceneEditEntity.getContent().size() > 128) {
            titleBar.stopRightLoading();
            titleBar.setTextViewRight(getString(R.string.save));
            showToastShort(getString(R.string.scene_action_num_limit_tip));
            return;

        } else {
            // Edit mode updates the existing scene and closes the screen on success. On failure it
            // restores the save button and shows the error.
            if (sceneMode == MODE_EDIT) {

                IftttRepository.getInstance().saveScene(sceneEditEntity, new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int code, String message) {
                        if (isDestroyed()) {
                            return;
                        }
                        titleBar.stopRightLoading();
                        titleBar.setTextViewRight(getString(R.string.save));
                        onError(code, message);
                    }

                    @Override
                    public void onSuccessMain(String value) {
                        if (isDestroyed()) {
                            return;
                        }

                        titleBar.stopRightLoading();
                        finish();
                    }
                });

            } else {
                // Create mode uses the Rx repository. Results are observed on the main thread, and
                // AutoDispose ties the subscription to ON_DESTROY. The disposable is also added to
                // disposables.
                Disposable disposable = app.home.core.ifttt.data.dao.IftttRepository.getInstance(getApplication())
                        .createScene(sceneEditEntity)
                        .toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(),
                                Lifecycle.Event.ON_DESTROY)))
                        .subscribe(result -> {
                            // Result type 1 is success. The scene is added to the homepage
                            // shortcuts according to sceneEnabled, a SceneItemModel of type 102 is
                            // posted, and the name dialog is closed before the screen finishes.
                            if (result.getType() == 1) {

                                titleBar.stopRightLoading();
                                SceneEntity sceneEntity = result.getData();
                                // 添加到主页
                                addSceneShortcut(sceneEntity.getSceneId(), sceneEnabled);

                                // 发布新建场景事件
                                SceneItemModel itemModel = new SceneItemModel(102, sceneEntity);
                                EventBus.getDefault().post(itemModel);

                                nameDialog.dismiss();
                                finish();

                            } else {
                                // Any other result type shows its code and message. A thrown error
                                // shows code -1 with the throwable's message, and both paths
                                // restore the save button.
                                titleBar.stopRightLoading();
                                titleBar.setTextViewRight(getString(R.string.save));
                                onError(result.getCode(), result.getMessage());
                            }
                        }, throwable -> {
                            titleBar.stopRightLoading();
                            titleBar.setTextViewRight(getString(R.string.save));
                            onError(-1, throwable.getMessage());
                        });

                disposables.add(disposable);
            }
        }
    }

    /**
     * Converts the rows into the entity's content and reports whether saving may go on. Delay rows
     * are never saved themselves; their values move onto the next action. For example, [title,
     * delay 30, lamp, add] yields content [lamp] with lamp's delay time "30". A delay as the last
     * row or right before the add entry fails, and so do two delays in a row.
     */
    public boolean collectActions() {
        // Cleared first so repeated saves never append the same actions twice.
        sceneEditEntity.getContent().clear();
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof IftttCellItem) {
                ActionEntity action = ((IftttCellItem) object).getActionEntity();
                // 发现所有的delay动作
                if ("AD.delay".equals(action.getSubjectModel())) {
                    // A delay must be followed by an action. Being the final row, or the row just
                    // before the add entry, is rejected with the trailing-delay hint.
                    if (i == items.size() - 1 || items.get(i + 1) instanceof ItemState) {
                        onError(-1, getString(R.string.delay_hint_for_last_one));
                        return false;
                    }

                    // A delay directly followed by another delay is rejected with the sequence
                    // hint.
                    Object nextObject = items.get(i + 1);
                    if (nextObject instanceof IftttCellItem) {
                        ActionEntity nextAction = ((IftttCellItem) nextObject).getActionEntity();
                        if (nextAction.getSubjectModel().equals("AD.delay")) {
                            onError(-1, getString(R.string.delay_hint_for_sequence));
                            return false;
                        }
                    }
                } else {
                    // Every action is first reset to "0" delay fields. Its delay then comes only
                    // from the row directly above it, so an action dragged away from a delay row
                    // loses that delay.
                    action.setDelayType("0");
                    action.setDelayTime("0");
                    action.setDelayTimeUnit("0");

                    // Copies time, unit and type from a delay row directly above, which is how the
                    // pairing built by refreshActionList is turned back into one action.
                    if (i > 0) {
                        Object previousObject = items.get(i - 1);
                        if (previousObject instanceof IftttCellItem) {
                            ActionEntity previousAction = ((IftttCellItem) previousObject)
                                    .getActionEntity();
                            if ("AD.delay".equals(previousAction.getSubjectModel())) {
                                action.setDelayTime(previousAction.getDelayTime());
                                action.setDelayTimeUnit(previousAction.getDelayTimeUnit());
                                action.setDelayType(previousAction.getDelayType());
                            }
                        }
                    }
                    sceneEditEntity.getContent().add(action);
                }
            }
        }

        // Fails when no non-delay action is found, including the case where the list has only
        // delay rows.
        if (sceneEditEntity.getContent().isEmpty()) {
            onError(-1, getString(R.string.error_hint_add_actions));
            return false;
        }
        return true;
    }

    /**
     * Runs the current actions once as a draft, without saving. It applies the same delay checks
     * as collectActions, but pushes each delay forward onto the next row's ActionEntity. Non-delay
     * actions keep whatever delay fields they already hold.
     */
    public void executeScene() {
        SceneEditEntity entity = new SceneEditEntity();
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof IftttCellItem) {
                ActionEntity action = ((IftttCellItem) object).getActionEntity();
                // 发现所有的delay动作
                if ("AD.delay".equals(action.getSubjectModel())) {
                    if (i == items.size() - 1 || items.get(i + 1) instanceof ItemState) {
                        onError(-1, getString(R.string.delay_hint_for_last_one));
                        return;
                    }

                    Object nextObject = items.get(i + 1);
                    if (nextObject instanceof IftttCellItem) {
                        IftttCellItem item = (IftttCellItem) nextObject;
                        if (item.getActionEntity().getSubjectModel().equals("AD.delay")) {
                            onError(-1, getString(R.string.delay_hint_for_sequence));
                            return;
                        }
                        ActionEntity nextAction = item.getActionEntity();
                        // Writes into the ActionEntity held by the next row, so the copied delay
                        // stays on that row after the run.
                        nextAction.setDelayTime(action.getDelayTime());
                        nextAction.setDelayTimeUnit(action.getDelayTimeUnit());
                        nextAction.setDelayType(action.getDelayType());
                    }
                } else {
                    entity.getContent().add(action);
                }
            }
        }
        if (entity.getContent().isEmpty()) {
            onError(-1, getString(R.string.error_hint_add_actions));
            return;
        }

        // Success only shows a toast. Failure dismisses any loading and shows the error.
        IftttRepository.getInstance().saveSceneDraft(entity, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                dismissLoading();
                onError(code, message);
            }

            @Override
            public void onSuccessMain(String value) {
                showToast(getString(R.string.execute_success));
            }
        });
    }

    /**
     * Rebuilds every row from sceneEditEntity's content: title, then each action with its own
     * delay row placed before it when needed. Next comes the add entry when allowed, followed by a
     * spacer, the test entry and a divider. Rows not listed here, such as the create-mode icon and
     * switch rows, are not rebuilt.
     */
    public void refreshActionList() {
        items.clear();
        items.add(addActionItem);
        List<ActionEntity> content = sceneEditEntity.getContent();
        for (int i = 0; i < content.size(); i++) {
            ActionEntity action = content.get(i);
            IftttCellItem cellItem = new IftttCellItem();
            cellItem.setActionEntity(action);
            AutomationTextBuilder.describeAction(this, action, cellItem);

            // Chooses each row's look by subject model: automation and alert rows use type 203
            // with fixed icon names, and scene rows use type 202 with the scene's own icon and
            // name. Service-alert rows get the alarm drawable, and any other model gets a drawable
            // from DeviceResourceHelper plus an icon URL when its subject type is 1.
            if ("app.ifttt.v1".equals(action.getSubjectModel())) {
                cellItem.setItemType(203);
                cellItem.setIconUrl("automation_default_nor");
            } else if ("app.ifttt.alert_user01".equals(action.getSubjectModel())) {
                cellItem.setItemType(203);
                cellItem.setIconUrl("automation_alert_nor");
            } else if ("app.scene.v1".equals(action.getSubjectModel())) {
                cellItem.setSortOrder(0);
                cellItem.setIconUrl(action.getIconId());
                cellItem.setTitle(action.getSubjectName());
                cellItem.setItemType(202);
            } else if ("app.ifttt.service_alert".equals(action.getSubjectModel())) {
                cellItem.setSortOrder(R.drawable.ic_ifttt_home_alarm);
                cellItem.setTitle(action.getActionName());
            } else {
                cellItem.setSortOrder(DeviceResourceHelper.getIconRes(action.getSubjectModel()));
                if (action.getSubjectType() == 1) {
                    cellItem.setIconUrl(action.getSubjectModel());
                }
            }

            // A delay time that is non-empty and not "0" becomes a separate delay row before the
            // action. For "90", the text is built from formatDuration of 90 * 1000 = 90000 ms.
            // Long.parseLong requires that delay time to be plain digits.
            if (!TextUtils.isEmpty(action.getDelayTime()) && !"0".equals(action.getDelayTime())) {
                ActionEntity delayAction = new ActionEntity();
                delayAction.setSubjectModel("AD.delay");
                delayAction.setDelayTime(action.getDelayTime());
                delayAction.setDelayTimeUnit(action.getDelayTimeUnit());
                delayAction.setDelayType(action.getDelayType());
                delayAction.setActionName(getString(R.string.delay_later_hint, DateUtils3.formatDuration
                        (this, Long.parseLong(action.getDelayTime()) * 1000)));
                delayAction.setSubjectName(getString(R.string.delay));

                IftttCellItem delayCellItem = new IftttCellItem();
                delayCellItem.setTitle(delayAction.getActionName());
                delayCellItem.setSubtitle(delayAction.getSubjectName());
                delayCellItem.setActionEntity(delayAction);
                delayCellItem.setSortOrder(R.mipmap.aut_delay);

                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(delayAction.getSubjectName());
                delayCellItem.setStyledSubtitle(builder);
                items.add(delayCellItem);
            }
            items.add(cellItem);
        }

        // The add entry appears only when the position is ready and the screen is not read-only,
        // matching the check in onResume.
        if (PositionManager.getDefault().isPositionReady() && sceneMode != SceneEditActivity
                .MODE_VIEW) {
            items.add(addItem);
        }

        items.add(ActionCell.builder().height(getResources().getDimensionPixelOffset(R.dimen.px9))
                .bgColor(getResources().getColor(R.color.color_f8f8f8))
                .build());
        items.add(testSceneItem);
        items.add(ActionCell.builder()
                .line(true)
                .margins(new int[]{getResources().getDimensionPixelSize(R.dimen.px16), 0, 0, 0})
                .build());
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the delete option for action rows tagged on the view. It always returns true, so the
     * long press is consumed.
     */
    public View.OnLongClickListener longClickListener = v -> {
        Object object = v.getTag();
        if (object instanceof IftttCellItem) {
            showDeleteDialog((IftttCellItem) object);
        }
        return true;
    };

    /**
     * Dispatches row taps by the tag's class, in order. Each path tracks the click before
     * returning.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // While a swipe menu is open, a tap does nothing here beyond tracking.
            if (!recyclerView.isMenuClosed()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Object object = v.getTag();
            // The test entry runs the scene even in view mode, because this check comes before the
            // read-only check.
            if (object instanceof CellItem) {
                executeScene();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // In view mode, every other row ignores taps.
            if (sceneMode == MODE_VIEW) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 处理更换图标
            if (object instanceof CommonCellItem) {
                // Opens the icon picker only when the tapped CommonCellItem reports its switch
                // off, passing the current icon of iconItem.
                if (!((CommonCellItem) object).isSwitchOn()) {
                    ChangeIconActivity.startForResult(SceneEditActivity.this, iconItem.getIconId(), iconRequestCode);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 处理动作项点击
            if (object instanceof IftttCellItem) {
                // Editing an action requires a ready position; otherwise only a notice is shown.
                if (!PositionManager.getDefault().isPositionReady()) {
                    showConfirmDialog(getString(R.string.homesetting_administrator_operation));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                IftttCellItem cellItem = (IftttCellItem) object;
                // Removed actions offer deletion, scene actions are not editable here, and delay
                // rows open the time picker instead of the action builder.
                if (cellItem.getActionEntity().isRemoved()) {
                    showInvalidDialog(false, cellItem);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if ("app.scene.v1".equals(cellItem.getActionEntity().getSubjectModel())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if ("AD.delay".equals(cellItem.getActionEntity().getSubjectModel())) {
                    showDelayDialog(cellItem);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Passes the row index, which comes back as ActionItemState's position so
                // onActionBuildChangeEvent updates this same row.
                ActionBuildActivity.startSceneBuild(getActivity(), items.indexOf(v.getTag()), cellItem.getActionEntity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // 处理添加点击
            if (object instanceof ItemState) {
                // Without a device id, the action list is opened for the current position and
                // scene; with one, it is opened for that device.
                if (TextUtils.isEmpty(did)) {
                    IFTTTActionListActivity.start(SceneEditActivity.this,
                            PositionManager.getDefault().getCurrentPositionValue(), sceneId);
                } else {
                    IFTTTActionListActivity.startWithDevice(SceneEditActivity.this,
                            PositionManager.getDefault().getCurrentPositionValue(), did);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Only records the switch state; it is applied after a successful create in addSceneShortcut.
     */
    public CommonCell.OnSwitchClickListener switchListener = (v, on) -> {
        sceneEnabled = on;
    };

    /**
     * Receives actions built or edited elsewhere. A position of 0 or more updates the row at that
     * index; a negative position appends a new row at the add entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionBuildChangeEvent(ActionItemState state) {
        hasChanges = true;
        if (sceneMode == MODE_EDIT) {
            dismissLoadingDelayed();
        }

        ActionEntity action = state.getEntity();
        if (state.getPosition() >= 0) {
            // The row at this index must still be an action row, since the index was captured when
            // the builder was opened. Any other row is left unchanged, but the list is still
            // refreshed.
            Object object = items.get(state.getPosition());
            if (object instanceof IftttCellItem) {
                IftttCellItem cellItem = (IftttCellItem) object;
                AutomationTextBuilder.describeAction(this, action, cellItem);

                if ("app.ifttt.service_alert".equals(action.getSubjectModel())) {
                    cellItem.setSortOrder(R.drawable.ic_ifttt_home_alarm);
                    cellItem.setTitle(action.getActionName());
                } else {
                    cellItem.setSubtitle(action.getSubjectName());
                }

                // The row's existing ActionEntity is updated in place through update(action); a
                // row without one takes the new entity.
                ActionEntity actionEntity = cellItem.getActionEntity();
                if (actionEntity != null) {
                    actionEntity.update(action);
                } else {
                    cellItem.setActionEntity(action);
                }
            }

            adapter.notifyDataSetChanged();
        } else {

            // 新增动作, 插入到添加项之前
            IftttCellItem cellItem = new IftttCellItem();
            cellItem.setActionEntity(action);
            AutomationTextBuilder.describeAction(this, action, cellItem);
            cellItem.setSortOrder(DeviceResourceHelper.getIconRes(action.getSubjectModel()));

            if (action.getSubjectType() == 1) {
                cellItem.setIconUrl(action.getSubjectModel());
            }

            // A new row's look follows its subject model, similar to refreshActionList; every
            // model except scene, alert and the fallback case starts with a drawable from
            // DeviceResourceHelper.
            if ("AD.delay".equals(action.getSubjectModel())) {
                cellItem.setSortOrder(DeviceResourceHelper.getIconRes(cellItem.getActionEntity()
                        .getSubjectModel()));
                cellItem.setSubtitle(getString(R.string.delay));
            } else if ("app.ifttt.v1".equals(action.getSubjectModel())) {
                cellItem.setSortOrder(0);
                cellItem.setItemType(203);
                cellItem.setIconUrl("automation_default_nor");
            } else if ("app.ifttt.alert_user01".equals(action.getSubjectModel())) {
                cellItem.setSortOrder(0);
                cellItem.setItemType(203);
                cellItem.setIconUrl("automation_alert_nor");

            } else if ("app.scene.v1".equals(action.getSubjectModel())) {
                cellItem.setSortOrder(0);
                cellItem.setIconUrl(action.getIconId());
                cellItem.setTitle(action.getSubjectName());
            } else if ("app.ifttt.service_alert".equals(action.getSubjectModel())) {
                cellItem.setSortOrder(R.drawable.ic_ifttt_home_alarm);
                cellItem.setTitle(action.getActionName());
            } else {
                cellItem.setIconUrl(action.getSubjectModel());
            }
            // For example, with [title, lamp, add, spacer, test], the new row goes to index 2 and
            // the add entry moves to 3.
            items.add(bindLoadingCancelListener(), cellItem);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reacts only to events for this sceneId: type 101 updates the shown and stored name, and type
     * 103 closes the screen. Other types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneInfoChangeEvent(SceneItemModel itemModel) {
        if (itemModel.getSceneId().equals(sceneId)) {
            if (itemModel.getType() == 101) {
                titleBar.setTextCenter(itemModel.getName());
                sceneEditEntity.setName(itemModel.getName());
            }
            if (itemModel.getType() == 103) {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only an OK result for the icon request; the chosen icon id is set on iconItem
        // and just that row is redrawn.
        if (requestCode == iconRequestCode && resultCode == RESULT_OK) {
            hasChanges = true;
            String iconId = data.getStringExtra("iconId");
            iconItem.setIconId(iconId);
            adapter.notifyItemChanged(items.indexOf(iconItem));
        }
    }

    /**
     * Opens a minutes and seconds picker for a delay row. The stored delay must be whole seconds
     * as plain digits for Integer.parseInt. For 125 seconds, the first index is (int)(125 / 60f) =
     * 2 and the second is 125 % 60 = 5; picking "2" and "5" stores "125".
     */
    private void showDelayDialog(IftttCellItem cellItem) {
        delayDialog = new TimePickerDialog(this);
        int delay = Integer.parseInt(cellItem.getActionEntity().getDelayTime());
        delayDialog.setTitle(getString(R.string.delay));
        delayDialog.setFirstIndex((int) (delay / 60f));
        delayDialog.setSecondIndex(delay % 60);
        delayDialog.setOnPairPickListener((first, second) -> {
            dismissLoadingDelayed();
            int seconds = Integer.parseInt(first) * 60 + Integer.parseInt(second);
            cellItem.getActionEntity().setDelayTime("" + seconds);
            cellItem.setTitle(getString(R.string.delay_later_hint, DateUtils3.formatDuration
                    (this, seconds * 1000L)));
            adapter.notifyItemChanged(items.indexOf(cellItem));
            delayDialog.dismiss();
            delayDialog = null;
        });

        delayDialog.show();
    }

    /**
     * Warns about an action marked removed; choosing delete removes the row through removeAction.
     */
    private void showInvalidDialog(boolean isCondition, IftttCellItem cellItem) {
        if (invalidDialog != null && invalidDialog.isShowing()) {
            invalidDialog.dismiss();
        }

        String hintContent = getString(isCondition ? R.string.condition_invalid_hint : R.string
                .action_invalid_hint);
        invalidDialog = new CustomAlertDialog.Builder(this)
                .setLeftText(getString(R.string.cancel), v -> {
                    invalidDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setRightText(getString(R.string.delete), v -> {
                    invalidDialog.dismiss();
                    removeAction(cellItem);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setTitle(getString(R.string.tips))
                .setContent(hintContent)
                .build();
        invalidDialog.show();
    }

    private void showDeleteDialog(IftttCellItem cellItem) {
        // The index is taken before the row is removed, because indexOf on the removed row would
        // return -1 afterwards.
        optionDialog = new OptionDialog.OptionDialogBuilder(this)
                .addOption(getString(R.string.delete), v -> {
                    if (sceneMode == MODE_EDIT && !contentChanged) {
                        dismissLoadingDelayed();
                    }
                    hasChanges = true;
                    adapter.notifyItemRemoved(items.indexOf(cellItem));
                    items.remove(cellItem);
                    optionDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        optionDialog.show();
    }

    /**
     * Replaces any visible notice; confirming also closes an open swipe menu.
     */
    private void showConfirmDialog(String content) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new CustomAlertDialog.Builder(this)
                .setTitle(content)
                .setOkText(getString(R.string.confirm), v -> {
                    confirmDialog.dismiss();
                    recyclerView.closeMenu();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        confirmDialog.show();
    }

    /**
     * Removes the row only when it is still in the list; a missing row gives -1 and nothing
     * changes.
     */
    private void removeAction(IftttCellItem cellItem) {
        dismissLoadingDelayed();
        // 无效条件Dialog delete用到
        hasChanges = true;
        int index = items.indexOf(cellItem);
        if (index >= 0 && index < items.size()) {
            items.remove(cellItem);
            adapter.notifyItemRemoved(index);
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, asks before leaving; otherwise leaves directly.
        if (hasChanges) {
            if (exitDialog == null) {
                exitDialog = new CustomAlertDialog.Builder(this)
                        .setTitle(getString(R.string.common_modify_quit_tips))
                        .setLeftText(getString(R.string.cancel), v -> {
                            exitDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        })
                        .setRightText(getString(R.string.common_exit), v -> {
                            exitDialog.dismiss();
                            finish();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        })
                        .build();
            }
            exitDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRightClick() {
        // Edit mode with changes validates and saves. Edit mode without changes opens the more
        // page for this entity. Every other mode validates and then asks for a name before
        // creating.
        final SceneEditEntity tempSceneEditEntity = sceneEditEntity;
        if (tempSceneEditEntity == null) {
            return;
        }

        if (sceneMode == MODE_EDIT) {
            if (contentChanged) {
                if (collectActions()) {
                    titleBar.showRightLoading();
                    showCopyDialog();
                }
            } else {
                SceneMoreEditPage.start(this, tempSceneEditEntity);
            }

        } else {
            if (collectActions()) {
                showNameDialog();
            }
        }
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    public static void startEdit(Context context, String sceneId, String sceneName, String sceneIcon,
                                 String positionId) {
        startEdit(context, sceneId, sceneName, sceneIcon, positionId, "");
    }

    /**
     * Does nothing when sceneId is empty. The mode goes under the "isUpdateScene" key that
     * readIntentExtras reads.
     */
    public static void start(Context context, String sceneId, String sceneName, String sceneIcon,
                             String positionId, String did, int mode) {
        if (TextUtils.isEmpty(sceneId)) {
            return;
        }
        Intent intent = new Intent(context, SceneEditActivity.class);
        intent.putExtra("isUpdateScene", mode);
        intent.putExtra("sceneID", sceneId);
        intent.putExtra("sceneName", sceneName);
        intent.putExtra("sceneIcon", sceneIcon);
        intent.putExtra("positionId", positionId);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startEdit(Context context, String sceneId, String sceneName, String sceneIcon,
                                 String positionId, String did) {
        start(context, sceneId, sceneName, sceneIcon, positionId, did, MODE_EDIT);
    }

    public static void startCreate(Context context, String positionId) {
        startCreate(context, positionId, "");
    }

    /**
     * Sets no mode extra, so the screen opens in MODE_CREATE with no scene id.
     */
    public static void startCreate(Context context, String positionId, String did) {
        Intent intent = new Intent(context, SceneEditActivity.class);
        intent.putExtra("positionId", positionId);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Adds the new scene as one block at order 0 to the current position's shortcut panel. Option
     * 1 is used when enabled and 2 otherwise. Success posts ShortcutChangedEvent, and errors are
     * only printed.
     */
    private void addSceneShortcut(String sceneId, boolean enable) {
        BlockSortRequestEntity requestEntity = new BlockSortRequestEntity();
        List<String> functions = new ArrayList<>();
        List<BlockSortRequestEntity.BlocksBean> blocks = new ArrayList<>();
        blocks.add(new BlockSortRequestEntity.BlocksBean(sceneId, 0));
        functions.add("scene");
        requestEntity.setPanelId(PositionManager.getDefault().getCurrentPositionValue());
        requestEntity.setViewId("shortcut");
        requestEntity.setOption(enable ? 1 : 2);
        requestEntity.setBlocks(blocks);
        requestEntity.setFunctions(functions);

        Disposable disposable = app.home.core.ifttt.data.dao.IftttRepository.getInstance(AppContext.get())
                .sortBlocks(requestEntity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    EventBus.getDefault().post(new ShortcutChangedEvent());
                }, Throwable::printStackTrace);

        disposables.add(disposable);
    }

}
