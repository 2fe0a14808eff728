/*
 * Edits one automation by turning its stored conditions and actions into list rows, and turning
 * the edited rows back into an entity to save. initData reads the launch arguments and builds the
 * header and add-button rows. loadData or exitPage then fetches an AutomationEditEntity, and
 * bindLinkage converts it through bindTriggers, bindActions and insertDelayItems into triggerItems
 * and actionItems. rebuildItemList lays those out in items, and refreshRunnable hands them to the
 * view on the main handler. When saving, the view passes its current rows to handleEvent, which
 * validates them and builds pendingEntity; updateFlag and updateName later submit that entity, so
 * handleEvent must run first.
 */
package app.ifttt.automation.ui;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.ViewModelProviders;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.VerifyManageBean;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModel;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModelFactory;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEntityLinkagesActions;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEntityLinkagesConditions;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationOnceEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.home.ui.PositionManager;
import app.core.common.base.context.AppContext;
import app.core.common.base.mvp.BasePresenter;
import app.account.MainHandler;
import app.net.error.ApiException2;
import app.device.util2.FastClickHelper;
import app.device.util2.ResultCallback;
import app.device.util2.AssetPathHelper;
import app.device.util2.DateUtils3;
import app.net.scene.ApiResult;
import app.device.common.DeviceResourceHelper;
import app.ifttt.automation.ui.AutomationEditContract.AutomationEditView;
import app.ifttt.describe.AutomationTextBuilder;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.setting.state.AutomationItemState;
import app.ifttt.setting.state.SettingBean;
import app.automation.listener.ActionCell;
import app.automation.listener.IftttCellItem;
import app.automation.listener.ItemState;
import app.automation.listener.TitleItem;
import app.ifttt.actionbuild.ActionItemState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;

import me.drakeet.multitype.Items;

public class AutomationEditPresenter extends BasePresenter<AutomationEditView> implements AutomationEditContract.AutomationEditPresenter {

    /**
     * Relation codes for how triggers combine. They are stored both in ifHeader's payload and in
     * the condition relation that is saved.
     */
    public static final int RELATION_EVERY_ONE = 0;
    public static final int RELATION_ANY_ONE = 1;
    /**
     * Scoped to the hosting activity and created in onInit; updateFlag needs it, so onInit must
     * run before a save through that path.
     */
    public IFTTTViewModel viewModel;
    /**
     * Rows handed to the view. They are rebuilt from scratch by rebuildItemList, cleared on
     * detach, and emptied when a null automation is bound.
     */
    public Items items = new Items();


    /**
     * Group id that loadData fetches by and that updateName stamps onto the new automation;
     * updateName refuses to save while it is empty.
     */
    public String homeAlertGroupId = "";
    /**
     * Group id that exitPage uses to re-fetch the automation detail.
     */
    public String linkageGroupId = "";
    /**
     * triggerItems and actionItems hold the bound rows for each section. bindLinkage clears both
     * before refilling, so they always mirror only the last entity bound.
     */
    public List<IftttCellItem> triggerItems = new ArrayList<>();
    public List<IftttCellItem> actionItems = new ArrayList<>();
    /**
     * ifHeader's payload carries the current trigger relation, which handleEvent reads back when
     * building the saved conditions.
     */
    public TitleItem ifHeader, thenHeader;
    public ItemState addTriggerItem, addActionItem;
    public int greenColor, blueColor;
    /**
     * Execute-once switch row. initData creates it and addOnceEntity can replace it;
     * rebuildItemList syncs its switch to the loaded entity before adding it.
     */
    public AutomationOnceEntity onceEntity;

    /**
     * linkageEntity is the last automation loaded from the server, and pendingEntity is the one
     * handleEvent assembled from the edited rows for the later save calls.
     */
    public AutomationEditEntity linkageEntity, pendingEntity;

    public int viewType = AutomationEditPage.VIEW_TYPE_AUTOMATION;

    /**
     * When true, handleEvent submits the automation itself; when false it only tells the view
     * whether saving is allowed.
     */
    public boolean isUpdate = false;

    /**
     * Set by handleEvent when an action row of item type 102 is collected; saveLinkage forwards it
     * as the loading flag of its update event.
     */
    public boolean alarmEnabled;

    public String positionId = "";

    /**
     * A value of 1 lets handleEvent accept an automation with no triggers.
     */
    public int alertUpdateMode;

    /**
     * Set by every edit entry point and read through isEditMode, so the view can tell whether
     * there are unsaved changes.
     */
    public boolean dirty = false;

    /**
     * Posted by bindLinkage once items is rebuilt, so the list is shown and the dialog hidden on
     * the main thread.
     */
    public Runnable refreshRunnable = () -> {
        getView().hideDialog();
        getView().showMessage(items);
    };

    @Override
    public boolean isEditMode() {
        return dirty;
    }

    /**
     * Re-fetches the automation by linkageGroupId and rebinds it. A failure drops linkageEntity,
     * so getAutomationEntity and isValid then treat the automation as not loaded.
     */
    @Override
    public void exitPage() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        app.core.client.ifttt.IftttRepository.getInstance().fetchAutomationDetail(linkageGroupId, new ResultCallback<AutomationEditEntity>() {
            @Override
            public void onSuccess(AutomationEditEntity data) {
                AutomationEditPresenter.this.bindLinkage(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                linkageEntity = null;
                if (isViewAttached()) {
                    // The callback thread is not assumed to be the main one, so the view calls are
                    // posted to the main handler.
                    MainHandler.post2(() -> {
                        viewRef.get().showError(code, msg);
                        getView().hideLoading();
                    });
                }
            }
        });

    }


    /**
     * The factory wraps the repository for the view's application, and the model comes from the
     * activity's provider, so it is shared with other users of the same activity.
     */
    @Override
    public void onInit() {
        super.onInit();
        IFTTTViewModelFactory factory = new IFTTTViewModelFactory(
                IftttRepository.getInstance(viewRef.get().getApp()));
        viewModel = ViewModelProviders.of(viewRef.get().getActivity(), factory).get(IFTTTViewModel.class);
    }

    /**
     * Returns the trigger header row, whose payload holds the relation currently chosen.
     */
    @Override
    public TitleItem getAutomationSource() {
        return ifHeader;
    }


    /**
     * Whether the execute-once switch differs from the loaded automation.
     */
    @Override
    public boolean isValid() {
        // Example: if the loaded automation has execute-once false and the switch is on, the two
        // sides are false and true, so the result is true. With no loaded entity the loaded side
        // counts as false.
        return this.onceEntity != null &&
                ((this.linkageEntity != null && this.linkageEntity.isExecuteOnce()) != this.onceEntity.isSwitchOn());
    }

    /**
     * Rebuilds only from the presenter's own trigger and action lists, not from any rows the view
     * changed through addTrigger or addAction.
     */
    @Override
    public void saveAutomation() {
        rebuildItemList();
        viewRef.get().showMessage(items);
    }

    /**
     * Returns null until an automation is bound. Otherwise it returns a fresh summary carrying
     * only name, id, enable state and the push-to-local flag.
     */
    @Override
    public AutomationEntity getAutomationEntity() {
        if (linkageEntity == null) {
            return null;
        }
        AutomationEntity entity = new AutomationEntity();
        entity.setName(linkageEntity.getName());
        entity.setLinkageGroupId(linkageEntity.getLinkageId());
        entity.setEnable(linkageEntity.getEnable());
        entity.setIsPush2Local(linkageEntity.getIsPush2Local());
        return entity;
    }

    @Override
    public AutomationEditEntity getEditEntity() {
        return linkageEntity;
    }

    /**
     * Results are switched to the main thread and dropped when the view has detached. On success
     * bindLinkage takes over and hides the dialog through refreshRunnable.
     */
    @Override
    public void loadData() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        compositeDisposable.add(app.core.client.ifttt.IftttRepository.getInstance().fetchAutomationEdit(homeAlertGroupId).toObservable()
                .observeOn(AndroidSchedulers.mainThread()).filter((Predicate<AutomationEditEntity>) entity -> isViewAttached())
                .subscribe(this::bindLinkage, e -> {
                    // API errors keep their server code; any other error is reported with code -1.
                    // Loading is hidden on this path only, since success hides it through
                    // refreshRunnable.
                    if (e instanceof ApiException2) {
                        viewRef.get().showError(((ApiException2) e).getCode(), e.getMessage());
                    } else {
                        viewRef.get().showError(-1, e.getMessage());
                    }
                    getView().hideLoading();
                }));
    }

    /**
     * Inserts a delay item ahead of every action that has a delay set.
     */
    private void insertDelayItems() {
        // Collects the pairs first and inserts afterwards, so the loop index keeps pointing at the
        // original actions while it walks the list.
        List<Pair<Integer, IftttCellItem>> delayItems = new ArrayList<>();
        for (int i = 0; i < actionItems.size(); i++) {
            IftttCellItem iftttCellItem = actionItems.get(i);
            long delayTime = 0;
            String delayTimeUnit = "";
            String delayType = "";
            if (iftttCellItem.getActionEntity() != null) {
                // The action's delay time is a string and must hold a decimal integer, because
                // Long.parseLong throws on anything else.
                delayTime = Long.parseLong(iftttCellItem.getActionEntity().getDelayTime());
                delayTimeUnit = iftttCellItem.getActionEntity().getDelayTimeUnit();
                delayType = iftttCellItem.getActionEntity().getDelayType();
            } else if (iftttCellItem.getTriggerEntity() != null) {
                delayTime = iftttCellItem.getTriggerEntity().getDelayTime();
                delayTimeUnit = iftttCellItem.getTriggerEntity().getDelayTimeUnit() + "";
                delayType = iftttCellItem.getTriggerEntity().getDelayType() + "";
            } else if (iftttCellItem.getSceneAction() != null) {
                delayTime = iftttCellItem.getSceneAction().getDelayTime();
                delayTimeUnit = iftttCellItem.getSceneAction().getDelayTimeUnit() + "";
                delayType = iftttCellItem.getSceneAction().getDelayType() + "";
            } else {
                delayTimeUnit = "1";
                delayType = "1";
            }
            if (delayTime != 0) {
                ActionEntity delayedEntity = new ActionEntity();
                delayedEntity.setSubjectModel("AD.delay");
                delayedEntity.setDelayTime(String.valueOf(delayTime));
                delayedEntity.setDelayTimeUnit(delayTimeUnit);
                delayedEntity.setDelayType(delayType);
                // The stored delay is multiplied by 1000 before DateUtils3 formats it into the
                // hint text.
                delayedEntity.setActionName(viewRef.get().getApp().getString(R.string.delay_later_hint, DateUtils3.formatDuration(viewRef.get().getContext().getApplicationContext(), delayTime * 1000)));
                delayedEntity.setSubjectName(viewRef.get().getContext().getString(R.string.delay));
                IftttCellItem delayItem = new IftttCellItem();
                delayItem.setTitle(delayedEntity.getActionName());
                delayItem.setSubtitle(delayedEntity.getSubjectName());
                delayItem.setActionEntity(delayedEntity);
                delayItem.setColor(greenColor);
                bindItemByModel(delayItem, "AD.delay");
                // The target index adds the count of delay rows already queued, so each one lands
                // right before its action. Example: for actions A (delay 5), B (0) and C (3), the
                // pairs are (0, dA) and (3, dC); inserting in order gives dA, A, B, dC, C.
                delayItems.add(new Pair(i + delayItems.size(), delayItem));
            }
        }

        for (Pair<Integer, IftttCellItem> items : delayItems) {
            actionItems.add(items.first, items.second);
        }
    }

    /**
     * Lays out the rows in this order: if header, triggers, add-trigger row, spacer, then header,
     * actions, add-action row, spacer, and for automations the execute-once row with a divider.
     */
    private void rebuildItemList() {
        // Both headers are only created by initData, so nothing is laid out before it has run with
        // a bundle.
        if (ifHeader == null || thenHeader == null) {
            return;
        }

        items.clear();
        items.add(ifHeader);
        items.addAll(triggerItems);
        // The add rows and the execute-once row appear only once PositionManager reports a
        // position is ready.
        if (PositionManager.getDefault().isPositionReady()) {
            items.add(addTriggerItem);
        }

        // A spacer row of the px9 dimension in the light background colour separates the sections.
        items.add(ActionCell.builder()
                .height(getContext().getResources().getDimensionPixelOffset(R.dimen.px9))
                .bgColor(getContext().getResources().getColor(R.color.color_f8f8f8))
                .build());


        items.add(thenHeader);
        items.addAll(actionItems);
        if (PositionManager.getDefault().isPositionReady()) {
            items.add(addActionItem);
        }

        items.add(ActionCell.builder()
                .height(getContext().getResources().getDimensionPixelOffset(R.dimen.px9))
                .bgColor(getContext().getResources().getColor(R.color.color_f8f8f8))
                .build());

        if (viewType == AutomationEditPage.VIEW_TYPE_AUTOMATION && onceEntity != null && PositionManager.getDefault().isPositionReady()) {
            // Resets the switch to the loaded entity's value, so a rebuild discards any unsaved
            // toggle. With no loaded entity it is off.
            this.onceEntity.setSwitchOn(this.linkageEntity != null && this.linkageEntity.isExecuteOnce());
            items.add(onceEntity);
            items.add(ActionCell.builder()
                    .line(true)
                    .margins(new int[]{getContext().getResources().getDimensionPixelSize(R.dimen.px16), 0, 0, 0})
                    .build());
        }
    }

    /**
     * A null bundle leaves every field and both headers unset, which makes rebuildItemList a
     * no-op.
     */
    @Override
    public void initData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        homeAlertGroupId = bundle.getString("homeAlertLinkageGroupId");
        linkageGroupId = bundle.getString("linkageGroupId");
        isUpdate = bundle.getBoolean("isUpdate");
        positionId = bundle.getString("positionId");
        // Defaults to the automation view type when the key is absent.
        viewType = bundle.getInt("view_type_key", AutomationEditPage.VIEW_TYPE_AUTOMATION);
        alertUpdateMode = bundle.getInt("alertUpdateMode", 0);
        Resources resources = viewRef.get().getContext().getResources();
        greenColor = resources.getColor(R.color.green_4AC47E);
        blueColor = resources.getColor(R.color.color_7096E5);
        ifHeader = new TitleItem(resources.getString(R.string.if_str), blueColor);
        // Alerts start with the any-one relation and automations with every-one; handleEvent uses
        // the same defaults when the payload is missing.
        if (viewType == AutomationEditPage.VIEW_TYPE_ALERT) {
            ifHeader.setPayload(RELATION_ANY_ONE);
        } else {
            ifHeader.setPayload(RELATION_EVERY_ONE);
        }
        ifHeader.setVisible(true);
        addTriggerItem = new ItemState(resources.getString(R.string.add), blueColor);
        addTriggerItem.setExpanded(true);
        thenHeader = new TitleItem(resources.getString(R.string.then), greenColor);
        // The then header starts hidden and its add row collapsed, while the trigger add row
        // starts expanded.
        thenHeader.setVisible(false);
        addActionItem = new ItemState(resources.getString(R.string.add), greenColor);
        addActionItem.setExpanded(false);
        // A default execute-once row exists from the start, so rebuildItemList can show it before
        // addOnceEntity is called.
        onceEntity = new AutomationOnceEntity();
    }

    /**
     * Converts a fetched automation into rows and schedules the refresh. It does nothing once the
     * view has detached.
     */
    private void bindLinkage(AutomationEditEntity linkage) {
        if (!isViewAttached()) {
            return;
        }
        // A null automation leaves an empty list on screen and keeps the previous linkageEntity.
        if (linkage == null) {
            MainHandler.post2(() -> {
                items.clear();
                viewRef.get().showMessage(items);
            });
            return;
        }
        // Stored before binding the triggers, because bindTriggers reads the relation from
        // linkageEntity.
        this.linkageEntity = linkage;
        triggerItems.clear();
        actionItems.clear();
        AutomationEntityLinkagesConditions conditions = linkage.getConditions();
        if (conditions != null) {
            bindTriggers(conditions.getContent());
        }
        // Runs after bindTriggers and overwrites its subtitle, so one trigger also gets a relation
        // subtitle here. A non-empty trigger list implies conditions were present, so
        // getConditions is not null.
        if (triggerItems.size() > 0) {
            ifHeader.setSubtitle(AppContext.get().getString(linkageEntity.getConditions().getRelation() == RELATION_EVERY_ONE ?
                    R.string.trigger_relation_every_one : R.string.trigger_relation_any_one));
        } else {
            ifHeader.setSubtitle("");
        }

        AutomationEntityLinkagesActions actions = linkage.getActions();
        if (actions != null) {
            bindActions(actions.getContent());
            // Delay rows are derived from the bound actions, so they are inserted only after
            // bindActions has filled the list.
            if (!actionItems.isEmpty()) {
                insertDelayItems();
            }
        }

        rebuildItemList();

        // Posted rather than called directly, so the view is updated on the main handler whatever
        // thread delivered the data.
        MainHandler.post2(refreshRunnable);
    }

    /**
     * Action rows are left unselected; handleEvent relies on that flag to tell actions from
     * triggers.
     */
    private void bindActions(List<ActionEntity> actions) {
        for (int i = 0; i < actions.size(); i++) {
            ActionEntity actionEntity = actions.get(i);
            final IftttCellItem item = new IftttCellItem();
            item.setTitle(actionEntity.getSubjectName());
            // The text builder may replace the title set just above with its own description of
            // the action.
            AutomationTextBuilder.describeAction(viewRef.get().getContext(), actionEntity, item);
            item.setActionEntity(actionEntity);
            item.setColor(greenColor);
            item.setSelected(false);
            bindItemByModel(item, actionEntity.getSubjectModel());
            actionItems.add(item);
        }
    }

    /**
     * Returns early on a null or empty list, leaving the header payload and subtitle untouched.
     */
    private void bindTriggers(List<TriggerEntity> triggers) {
        if (triggers == null || triggers.isEmpty()) {
            return;
        }
        for (int i = 0; i < triggers.size(); i++) {
            IftttCellItem item = buildTriggerItem(triggers.get(i));
            triggerItems.add(item);
        }
        // Starts from the header's payload, or every-one when it is unset, and is then overridden
        // by the loaded conditions when present.
        int relation = ifHeader.getPayload() == null ? RELATION_EVERY_ONE : (int) ifHeader.getPayload();
        if (linkageEntity.getConditions() != null) {
            relation = linkageEntity.getConditions().getRelation();
        }
        // Only two or more triggers get a relation subtitle here; the payload is updated either
        // way.
        if (triggerItems.size() > 1) {
            int relationRes = relation == RELATION_EVERY_ONE ? R.string.trigger_relation_every_one : R.string.trigger_relation_any_one;
            ifHeader.setSubtitle(viewRef.get().getContext().getString(relationRes));
        }
        ifHeader.setPayload(relation);
    }

    /**
     * Builds the row as bindTriggers would and hands it to the view only; triggerItems and items
     * are not changed.
     */
    @Override
    public void addTrigger(TriggerEntity triggerEntity) {
        dirty = true;
        IftttCellItem item = buildTriggerItem(triggerEntity);
        if (isViewAttached()) {
            viewRef.get().showTrigger(item);
        }
    }

    /**
     * Uses pendingEntity, so handleEvent must have built it first.
     */
    @Override
    public void updateFlag(String name, boolean needExit) {
        // More than 128 actions are rejected before any request is sent, the same limit
        // handleEvent applies.
        if (pendingEntity.getActions().getContent().size() > 128) {
            viewRef.get().showSaveTip(false, viewRef.get().getApp().getString(R.string.automation_action_num_limit_tip));
            return;
        }
        pendingEntity.setName(name);
        compositeDisposable.add(viewModel.saveAutomation(pendingEntity).toObservable()
                .observeOn(AndroidSchedulers.mainThread()).filter((Predicate<ApiResult<AutomationEntity>>) aVoid -> isViewAttached())
                .subscribe(apiResult -> {
                    // Result type 1 broadcasts the saved automation as an add event and reports
                    // success. Type 2 shows the server message, and any other type changes nothing
                    // on screen.
                    if (apiResult.getType() == 1) {
                        AutomationItemState itemState = new AutomationItemState(AutomationItemState.TYPE_ADD);
                        itemState.setEntity(apiResult.getData());
                        EventBus.getDefault().post(itemState);
                        viewRef.get().showResult(true, needExit, viewRef.get().getContext().getResources().getString(R.string.save_success));
                    } else if (apiResult.getType() == 2) {
                        viewRef.get().showSaveTip(false, apiResult.getMessage());
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        viewRef.get().showSaveTip(false, throwable.getMessage());
                    }
                }));
    }

    /**
     * Rows are built like bindActions builds them, except that alert and scene models get their
     * own titles; only the view receives the row.
     */
    @Override
    public void addAction(ActionEntity actionEntity) {
        dirty = true;
        final IftttCellItem item = new IftttCellItem();
        item.setColor(greenColor);
        item.setSelected(false);
        item.setActionEntity(actionEntity);
        // The alert model skips bindItemByModel, so the title there is not rebuilt from the
        // params; the type and icon are set directly instead.
        if ("app.alert.v1".equals(actionEntity.getSubjectModel())) {
            item.setTitle(actionEntity.getActionName());
            item.setStyledSubtitle(new SpannableStringBuilder(actionEntity.getSubjectName()));
            item.setSortOrder(R.drawable.ic_ifttt_push_alarm);
            item.setItemType(102);
        } else {
            bindItemByModel(item, actionEntity.getSubjectModel());
            // Scenes show the subject name with the scene's icon id, while other actions use the
            // action name over the subject name.
            if ("app.scene.v1".equals(actionEntity.getSubjectModel())) {
                item.setTitle(actionEntity.getSubjectName());
                item.setIconUrl(actionEntity.getIconId());
            } else {
                item.setTitle(actionEntity.getActionName());
                item.setSubtitle(actionEntity.getSubjectName());
            }
            AutomationTextBuilder.describeAction(getContext(), actionEntity, item);
        }
        if (isViewAttached()) {
            viewRef.get().showAction(item);
        }
    }

    /**
     * Despite its name this sets the unsaved-changes flag read by isEditMode.
     */
    @Override
    public void setLoading(boolean isEdited) {
        this.dirty = isEdited;
    }

    /**
     * Changes the loaded entity in place and needs an automation to have been bound first.
     */
    @Override
    public void updateValue(String name, int state) {
        linkageEntity.setName(name);
        linkageEntity.setEnable(state);
    }

    /**
     * Creates an automation under homeAlertGroupId from pendingEntity, after the same action limit
     * check as updateFlag.
     */
    @Override
    public void updateName(String name, boolean needExit) {
        if (pendingEntity.getActions().getContent().size() > 128) {
            viewRef.get().showSaveTip(false, viewRef.get().getApp().getString(R.string.automation_action_num_limit_tip));
            return;
        }
        // Without a group id there is nothing to attach the automation to, so a fixed message is
        // shown and no request is sent.
        if (TextUtils.isEmpty(homeAlertGroupId)) {
            if (isViewAttached()) {
                viewRef.get().showSaveTip(false, "数据异常请重新添加");
            }
            return;
        }
        // The id, then the name, are written into pendingEntity itself, so a retry resends the
        // same object.
        pendingEntity.setLinkageGroupId(homeAlertGroupId);
        pendingEntity.setName(name);
        compositeDisposable.add(app.core.client.ifttt.IftttRepository.getInstance().createAutomation(pendingEntity).toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<String>) aVoid -> isViewAttached())
                .subscribe(s -> {
                    EventBus.getDefault().post(new SettingBean());
                    viewRef.get().showSaveTip(true, viewRef.get().getContext().getResources().getString(R.string.save_success));
                }, throwable -> {
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showSaveTip(false, throwable.getMessage());
                    } else {
                        viewRef.get().showError(-1, throwable.getMessage());
                    }
                }));
    }

    /**
     * Stores the saved automation locally and notifies listeners.
     */
    private void saveLinkage(boolean needExit) {
        // Called after checkAutomation succeeds, so pendingEntity holds the entity that
        // handleEvent assembled.
        AutomationItemState itemState = new AutomationItemState(AutomationItemState.TYPE_UPDATE);
        AutomationEntity entity = new AutomationEntity();
        entity.setLinkageGroupId(pendingEntity.getLinkageId());
        // The model string is chosen from the alarm flag that handleEvent set when it collected an
        // item type 102 action.
        entity.setModel(pendingEntity.isAlarm() ? "app.ifttt.alert_user01" : "app.ifttt.v1");
        entity.setNotifyMethod(pendingEntity.getNotifyMethod());
        entity.setEnable(1);
        entity.setName(pendingEntity.getName());
        entity.setPositionId(pendingEntity.getPositionId());
        entity.setCreateTime(System.currentTimeMillis());
        // Marks the automation enabled and stores its summary in the local repository before
        // listeners are told.
        IftttRepository.getInstance(viewRef.get().getApp()).updateAutomationEnable(pendingEntity.getLinkageId(), true);
        IftttRepository.getInstance(viewRef.get().getApp()).updateAutomationGroup(entity);
        itemState.setEntity(entity);
        // Carries alarmEnabled from the last handleEvent run in the event's loading flag.
        itemState.setLoading(alarmEnabled);
        EventBus.getDefault().post(itemState);
        // Posted to the main handler because this can run in a repository callback.
        MainHandler.post2(() -> viewRef.get().showResult(true, needExit, viewRef.get().getContext().getResources().getString(R.string.save_success)));
    }

    /**
     * Builds the automation from the list items, validates it and saves it.
     */
    @Override
    public void handleEvent(Items value) {
        // Starts from a fresh entity, copying only id, name and enable from the loaded one; state
        // is always set to 1.
        final AutomationEditEntity linkage = new AutomationEditEntity();
        if (linkageEntity != null) {
            linkage.setLinkageId(linkageEntity.getLinkageId());
            linkage.setName(linkageEntity.getName());
            linkage.setEnable(linkageEntity.getEnable());
        }
        linkage.setState(1);
        // Without a position from the bundle, the current position is normalised and also kept in
        // positionId for later calls.
        if (!TextUtils.isEmpty(this.positionId)) {
            linkage.setPositionId(this.positionId);
        } else {
            this.positionId = FastClickHelper.normalizePositionId(PositionManager.getDefault().getCurrentPositionValue());
            linkage.setPositionId(this.positionId);
        }
        final AutomationEntityLinkagesConditions conditions = new AutomationEntityLinkagesConditions();
        final AutomationEntityLinkagesActions actions = new AutomationEntityLinkagesActions();
        linkage.setActions(actions);
        linkage.setConditions(conditions);
        final List<TriggerEntity> contentConditions = conditions.getContent();
        final List<ActionEntity> contentActions = actions.getContent();

        // The header payload is the relation chosen in updateStatus or bindTriggers; the fallback
        // matches initData's defaults.
        if (ifHeader.getPayload() != null) {
            conditions.setRelation((int) ifHeader.getPayload());
        } else {
            conditions.setRelation(viewType == AutomationEditPage.VIEW_TYPE_ALERT ? 1 : 0);
        }
        // The alarm flags are reset on every call, so they reflect only the rows passed this time.
        linkage.setAlarm(false);
        alarmEnabled = false;
        int index1 = 0;
        int index2 = 0;
        boolean time = false;
        // Rows are read in list order, so the serial numbers follow what is on screen and a delay
        // row affects the row right after it.
        for (int i = 0; i < value.size(); i++) {
            Object object = value.get(i);
            if (object instanceof IftttCellItem) {
                IftttCellItem iftttCellItem = (IftttCellItem) object;
                // Selected rows are triggers, since buildTriggerItem marks them selected and
                // action rows are built unselected.
                if (iftttCellItem.isSelected()) {
                    TriggerEntity triggerEntity = new TriggerEntity();
                    triggerEntity.update(iftttCellItem.getTriggerEntity());
                    triggerEntity.setSerialNum(index1);
                    contentConditions.add(triggerEntity);
                    // A row counts as time-based when it is a timer row (type 100) or has both a
                    // begin and an end time band.
                    if (iftttCellItem.getItemType() == 100) {
                        time = true;
                    } else if (!TextUtils.isEmpty(iftttCellItem.getTriggerEntity().getBeginTimeBand()) && !TextUtils.isEmpty(iftttCellItem.getTriggerEntity().getEndTimeBand())) {
                        time = true;
                    }
                    index1++;
                } else {
                    // Every unselected cell row must carry an action entity with a params list.
                    // Clearing the enums changes the entity that the row shares with the list.
                    List<ActionParams> params = iftttCellItem.getActionEntity().getParams();
                    for (ActionParams params1 : params) {
                        params1.setParamEnum((HashMap) null);
                    }
                    // Delay rows (type 101) are only checked here and are never added as actions;
                    // their values move onto the action after them.
                    if (iftttCellItem.getItemType() == 101) {
                        // A delay that is the last row, or is followed by an ItemState such as an
                        // add row, gets the last-one tip. A delay followed by another delay gets
                        // the sequence tip; both stop the save.
                        if (i != value.size() - 1 && !(value.get(i + 1) instanceof ItemState)) {
                            if (value.get(i + 1) instanceof IftttCellItem) {
                                IftttCellItem delayItem = (IftttCellItem) value.get(i + 1);
                                if (delayItem.getItemType() == 101) {
                                    viewRef.get().showSaveTip(false, viewRef.get().getContext().getString(R.string.delay_hint_for_sequence));
                                    return;
                                }
                            } else if (value.get(i + 1) instanceof ItemState) {
                                viewRef.get().showSaveTip(false, viewRef.get().getContext().getString(R.string.delay_hint_for_last_one));
                                return;
                            }
                        } else {
                            viewRef.get().showSaveTip(false, viewRef.get().getContext().getString(R.string.delay_hint_for_last_one));
                            return;
                        }
                    } else if (iftttCellItem.getItemType() == 102 || iftttCellItem.getItemType() == 200 || iftttCellItem.getItemType() == 204 || iftttCellItem.getItemType() == 203 || iftttCellItem.getItemType() == 205) {
                        ActionEntity actionEntity = iftttCellItem.getActionEntity();
                        if (actionEntity != null) {
                            actionEntity.setDelayType("0");
                            actionEntity.setDelayTime("0");
                            actionEntity.setDelayTimeUnit("0");
                            // Example: for rows dA (delay 5), A, B, only A gets delay 5, because
                            // B's previous row is A and not a delay.
                            if (i > 0 && value.get(i - 1) instanceof IftttCellItem) {
                                IftttCellItem iftttCellItem_last = (IftttCellItem) value.get(i - 1);
                                if (iftttCellItem_last.getItemType() == 101) {
                                    ActionEntity delayItem_last = iftttCellItem_last.getActionEntity();
                                    actionEntity.setDelayTime(delayItem_last.getDelayTime());
                                    actionEntity.setDelayTimeUnit(delayItem_last.getDelayTimeUnit());
                                    actionEntity.setDelayType(delayItem_last.getDelayType());

                                }
                            }
                            // Actions are numbered from 0 in the order they are collected, and
                            // triggers use index1 the same way.
                            actionEntity.setSerialNum(index2);
                            contentActions.add(actionEntity);
                            index2++;
                            // An alert action (type 102) marks the automation as an alarm for the
                            // model choice in saveLinkage.
                            if (iftttCellItem.getItemType() == 102) {
                                alarmEnabled = true;
                                linkage.setAlarm(true);
                            }
                        }
                    } else if (iftttCellItem.getItemType() == 202) {
                        ActionEntity actionEntity = iftttCellItem.getActionEntity();
                        if (actionEntity != null) {
                            actionEntity.setDelayType("0");
                            actionEntity.setDelayTime("0");
                            actionEntity.setDelayTimeUnit("0");
                            if (i > 0 && value.get(i - 1) instanceof IftttCellItem) {
                                IftttCellItem iftttCellItem_last = (IftttCellItem) value.get(i - 1);
                                if (iftttCellItem_last.getItemType() == 101) {
                                    ActionEntity delayItem_last = iftttCellItem_last.getActionEntity();
                                    actionEntity.setDelayTime(delayItem_last.getDelayTime());
                                    actionEntity.setDelayTimeUnit(delayItem_last.getDelayTimeUnit());
                                    actionEntity.setDelayType(delayItem_last.getDelayType());

                                }
                            }
                            actionEntity.setSerialNum(index2);
                            contentActions.add(actionEntity);
                            index2++;
                        }
                    }
                }
            } else if (object instanceof AutomationOnceEntity) {
                linkage.setExecuteOnce(((AutomationOnceEntity) object).isSwitchOn());
            }
        }
        // Triggers are required unless alertUpdateMode is 1; actions are required except in the
        // alert view.
        if (index1 == 0 && alertUpdateMode != 1) {
            viewRef.get().showSaveTip(false, viewRef.get().getContext().getString(R.string.error_hint_add_triggers));
            return;
        }
        if (index2 == 0 && viewType != AutomationEditPage.VIEW_TYPE_ALERT) {
            viewRef.get().showSaveTip(false, viewRef.get().getContext().getString(R.string.error_hint_add_actions));
            return;
        }

        // Example: 129 collected actions exceed the limit of 128 and show the limit tip, and
        // pendingEntity is not replaced.
        if (index2 > 128) {
            viewRef.get().showSaveTip(false, viewRef.get().getApp().getString(R.string.automation_action_num_limit_tip));
            return;
        }

        // Stored only after every check passes, so updateFlag and updateName never see a
        // half-built entity.
        this.pendingEntity = linkage;

        final boolean hasTimeTrigger = time;
        // For a new automation this only reports whether a time trigger exists, and the view calls
        // a save method afterwards.
        if (!isUpdate) {
            viewRef.get().setSaveEnabled(time);
        } else {
            viewRef.get().showEmpty();
            // Automations are checked on the server first and stored through saveLinkage; the time
            // flag is passed as its needExit argument.
            if (this.viewType == AutomationEditPage.VIEW_TYPE_AUTOMATION) {
                app.core.client.ifttt.IftttRepository.getInstance().checkAutomation(linkage, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (isViewAttached()) {
                            AutomationEditPresenter.this.saveLinkage(hasTimeTrigger);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (isViewAttached()) {
                            MainHandler.post2(() -> viewRef.get().showSaveTip(false, msg));
                        }
                    }
                });
            } else if (this.viewType == AutomationEditPage.VIEW_TYPE_ALERT) {
                // Alerts are saved directly, and success broadcasts a SettingBean so listeners
                // reload.
                compositeDisposable.add(app.core.client.ifttt.IftttRepository.getInstance().saveAutomation(linkage).toObservable()
                        .observeOn(AndroidSchedulers.mainThread()).filter((Predicate<String>) s -> isViewAttached()).subscribe(s -> {
                    viewRef.get().showResult(true, hasTimeTrigger, viewRef.get().getContext().getResources().getString(R.string.save_success));
                    EventBus.getDefault().post(new SettingBean());
                }, throwable -> viewRef.get().showSaveTip(false, throwable.getMessage())));
            }
        }

    }

    /**
     * Trigger rows are selected and blue. The model binding runs after the default text and may
     * override the title, as it does for timers.
     */
    private IftttCellItem buildTriggerItem(TriggerEntity triggerEntity) {
        IftttCellItem item = new IftttCellItem();
        item.setTriggerEntity(triggerEntity);
        item.setColor(blueColor);
        item.setSelected(true);
        AutomationTextBuilder.describeTriggerDefault(getContext(), triggerEntity, item);
        bindItemByModel(item, triggerEntity.getSubjectModel());
        return item;
    }


    /**
     * Stores the relation in the header payload; when showAnyOne is false the subtitle is cleared
     * but the relation is still kept.
     */
    @Override
    public void updateStatus(boolean showAnyOne, int relation) {
        dirty = true;
        ifHeader.setPayload(relation);
        if (!showAnyOne) {
            ifHeader.setSubtitle("");
        } else {
            ifHeader.setSubtitle(viewRef.get().getContext().getString(relation == RELATION_EVERY_ONE ? R.string.trigger_relation_every_one : R.string.trigger_relation_any_one));
        }
        viewRef.get().showAutomation(ifHeader);
    }

    /**
     * A checked state copies only the time bands and shows the status header text. Otherwise the
     * whole trigger is taken from the state, with the text built before the entity is updated.
     */
    @Override
    public void bindTrigger(TriggerState v, IftttCellItem item) {
        dirty = true;
        if (v.isChecked()) {
            item.getTriggerEntity().setEndTimeBand(v.getTrigger().getEndTimeBand());
            item.getTriggerEntity().setBeginTimeBand(v.getTrigger().getBeginTimeBand());
            AutomationTextBuilder.describeTriggerStatusHeader(getContext(), item.getTriggerEntity(), item);
        } else {
            AutomationTextBuilder.describeTriggerDefault(getContext(), v.getTrigger(), item);
            item.getTriggerEntity().update(v.getTrigger());
        }
    }

    /**
     * Mirrors bindTrigger for actions. When not selected, the state field is copied first and the
     * text is built from the incoming entity before the entity is updated.
     */
    @Override
    public void bindAction(ActionItemState v, IftttCellItem item) {
        dirty = true;
        if (v.isSelected()) {
            item.getActionEntity().setBeginTimeBand(v.getEntity().getBeginTimeBand());
            item.getActionEntity().setEndTimeBand(v.getEntity().getEndTimeBand());
            AutomationTextBuilder.describeActionStatusHeader(getContext(), item.getActionEntity(), item);
        } else {
            item.getActionEntity().state = v.getEntity().state;
            AutomationTextBuilder.describeAction(getContext(), v.getEntity(), item);
            item.getActionEntity().update(v.getEntity());
        }
    }

    /**
     * Replaces the execute-once row used by the next rebuildItemList.
     */
    @Override
    public void addOnceEntity(AutomationOnceEntity onceEntity) {
        this.onceEntity = onceEntity;
    }


    /**
     * Sets icon, item type and sometimes title by model. handleEvent depends on these item types
     * to validate delays and collect actions. The model must not be null.
     */
    private void bindItemByModel(IftttCellItem item, String model) {
        // Any model containing this prefix is treated as weather before the exact matches are
        // tried.
        if (model.contains("app.weather")) {
            item.setSortOrder(R.drawable.ic_ifttt_cloud);
            item.setItemType(206);
            return;
        }
        switch (model) {
            case "app.timer.v1":
                String timer = "";
                if (!item.getTriggerEntity().getParams().isEmpty()) {
                    timer = item.getTriggerEntity().getParams().get(0).getValue();
                }
                // The timer value's last space-separated field gives the repeat text. The part
                // before the first "*" gives the time text. When there are no params the value is
                // empty, and the title is left unset, as it is for a value without a space or "*".
                if (timer.contains(" ") && timer.contains("*")) {
                    item.setTitle(String.format("%s %s",
                            FastClickHelper.formatWeekdays(getContext().getApplicationContext(),
                                    timer.substring(timer.lastIndexOf(" ")).trim()), FastClickHelper.formatCronTime(timer.substring(0,
                                    timer.indexOf("*")))));
                }
                item.setSortOrder(R.drawable.ic_ifttt_timer);
                item.setItemType(100);
                break;
            case "app.position.v1":
                item.setIconUrl(AssetPathHelper.getOnIconName(DeviceResourceHelper.getIftttDefaultName(model)));
                item.setItemType(200);
                break;
            case "app.mobilepush.v1":
                item.setSortOrder(R.drawable.ic_ifttt_push);
                item.setItemType(204);
                break;
            case "app.scene.v1":
                item.setItemType(202);
                // Scene rows read the action entity, so this case needs one; an empty icon id
                // falls back to the default scene icon.
                String icon_url = item.getActionEntity().getIconId();
                icon_url = TextUtils.isEmpty(icon_url) ? "ctrl_scene_default" : icon_url;
                item.setIconUrl(icon_url);
                break;
            case "app.event.v1":
                item.setSortOrder(R.drawable.ic_ifttt_trigger_list);
                item.setItemType(207);
                break;
            case "AD.delay":
                item.setSortOrder(R.drawable.ic_ifttt_delay);
                item.setItemType(101);
                break;
            // The alert title starts as the push message and gains SMS, phone or email labels
            // according to the first parameter.
            case "app.alert.v1":
                item.setSortOrder(R.drawable.ic_ifttt_push_alarm);
                item.setItemType(102);
                String title = "";
                String message = viewRef.get().getContext().getString(R.string.push_alarm_message);
                title = message;
                List<ActionParams> params = item.getActionEntity().getParams();
                Context context = viewRef.get().getContext();
                if (params != null && params.size() > 0) {
                    String paramValue = params.get(0).getValue();
                    // Values "0" to "4" choose the labels; any other value keeps the plain
                    // message. The first parameter's value must not be null, since it is switched
                    // on.
                    switch (paramValue) {
                        case "0":
                            title = message;
                            break;
                        case "1":
                            title = String.format("%s+%s", message, context.getString(R.string.sms));
                            break;
                        case "2":
                            title = String.format("%s+%s", message, context.getString(R.string.phone));
                            break;
                        case "3":
                            title = String.format("%s+%s+%s", message, context.getString(R.string.sms), context.getString(R.string.phone));
                            break;
                        case "4":
                            title = String.format("%s+%s", message, context.getString(R.string.user_center_email));
                            break;
                        default:
                            break;
                    }
                }
                item.setTitle(title);
                // Written back to the action name so the saved action carries the same title the
                // row shows.
                item.getActionEntity().setActionName(title);
                break;
            case "app.ifttt.position_sys_alert":
            case "app.ifttt.alert_user01":
                item.setIconUrl("automation_alert_nor");
                item.setItemType(205);
                break;
            // Sets only title and icon and leaves the item type unchanged.
            case "app.ifttt.service_alert":
                if (item.getActionEntity() != null) {
                    item.setTitle(item.getActionEntity().getActionName());
                    item.setSortOrder(R.drawable.ic_ifttt_home_alarm);
                }
                break;
            case "app.ifttt.v1":
                item.setIconUrl("automation_default_nor");
                item.setItemType(203);
                break;
            case "app.ifttt.position_user_alert":
                item.setSortOrder(R.drawable.ic_ifttt_security_guard);
                item.setItemType(205);
                break;
            // Unknown models become type 200 rows whose icon name is the model string itself.
            default:
                item.setItemType(200);
                item.setIconUrl(model);
                break;
        }
    }

    /**
     * Empties the shared lists before the base class detaches the view.
     */
    @Override
    public void onDetach() {
        if (this.triggerItems != null) {
            this.triggerItems.clear();
        }
        if (this.actionItems != null) {
            this.actionItems.clear();
        }
        if (lockVerifyGroups != null) {
            lockVerifyGroups.clear();
        }
        if (this.items != null) {
            this.items.clear();
        }
        super.onDetach();
    }

    /**
     * Pairs of a label and its verify entries, handed to the view as one list and cleared on
     * detach.
     */
    public List<Pair<String, List<VerifyManageBean>>> lockVerifyGroups = new ArrayList<>();

    /**
     * Passes the current groups as they stand to the view.
     */
    private void showLockVerify() {
        viewRef.get().showVerifyList(lockVerifyGroups);
    }
}
