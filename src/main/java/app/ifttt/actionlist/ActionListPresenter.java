/*
 * Builds the list of actions a user can pick on this screen. initData reads the bundle arguments
 * and creates the fixed scene, alert, mobile push, automation and delay items. reloadActions and
 * loadMoreActions then fetch ActionEntity pages from IftttRepository into actionEntities. For
 * viewType 102 this goes through loadActionPage (Rx, 50 per request); other view types use
 * fetchActionsByRange (10 per request). After each accepted response, buildSubjectItems sorts the
 * entities into item lists, refreshDisplay rebuilds adapterItems and hands it to the view, and
 * buildFilterOptions derives filter labels. initData must run first, while the view is attached,
 * because the fixed items and labels read the view's host context; requestVersion and offset
 * checks drop responses that arrive late.
 */
package app.ifttt.actionlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.home.ui.PositionManager;
import app.device.common.DeviceResourceHelper;
import app.device.util2.AssetPathHelper;
import app.device.util2.MainThreadCallback;
import app.core.client.ifttt.IftttRepository;
import app.automation.listener.ActionCell;
import app.automation.listener.SceneCellItem;
import app.core.common.base.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;

import me.drakeet.multitype.Items;

/**
 * MVP list-page presenter for the IFTTT action selection screen.
 */
public class ActionListPresenter extends BasePresenter<ActionListContract.View> implements ActionListContract.Presenter {
    /**
     * Rebuilt from scratch by every refreshDisplay and passed to the view; only addItems locks on
     * it.
     */
    public final Items adapterItems = new Items();
    /**
     * Taken from the bundle; its first entry is sent as the device id in fetches, and membership
     * in it decides linked versus unlinked items.
     */
    public List<String> didList;
    /**
     * Overwritten by initData from the bundle, which leaves null if the key is absent; a null
     * never equals a subject id, so nothing is skipped then.
     */
    public String linkageGroupId = "";
    public String positionId;
    /**
     * filterLabels holds the same labels as the values of filterOptions at matching indexes;
     * buildFilterOptions always clears and refills both together.
     */
    public List<String> filterLabels = new ArrayList();
    public List<Pair<String, String>> filterOptions = new ArrayList();
    /**
     * 100, 101 and 102 select which fixed items refreshDisplay shows; 102 also switches loading to
     * loadActionPage.
     */
    public int viewType;
    public SceneCellItem scenesItem;
    public SceneCellItem automationItem;
    public SceneCellItem alertItem;
    public SceneCellItem mobilePushItem;
    public SceneCellItem delayItem;
    /**
     * Subject model to localized name; insertion order sets the order of the extra filter entries,
     * and a repeated model keeps its first position.
     */
    public LinkedHashMap<String, String> subjectLabels = new LinkedHashMap<>();
    public List<SceneCellItem> linkedItems = new ArrayList();
    public List<SceneCellItem> unlinkedItems = new ArrayList();
    public List<SceneCellItem> userAlertItems = new ArrayList();
    public List<SceneCellItem> sceneItems = new ArrayList();

    // Supports paging by request version
    public List<ActionEntity> actionEntities = new ArrayList();
    /**
     * Bumped on each reload; a callback whose captured version differs from this is
     * dropped.
     */
    public int requestVersion = 0;
    /**
     * Set to true on each reload and to false by an empty page; while false, loadMoreActions does
     * nothing.
     */
    public boolean hasMore = true;

    /**
     * Linear scan comparing each didList id with the entity's subject id; a null or empty didList
     * means no subject is linked.
     */
    private boolean isLinkedSubject(ActionEntity entity) {
        List<String> list = this.didList;
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (String itemId : this.didList) {
            if (itemId.equals(entity.getSubjectId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Start values of 0 or less, or at or past the end, append; otherwise the items are inserted
     * before that index, e.g. size 5 with start 3 inserts before element 3, start 5 appends.
     */
    public void addItems(int start, List<SceneCellItem> items) {
        synchronized (this.adapterItems) {
            if (start <= 0 || this.adapterItems.size() <= start) {
                this.adapterItems.addAll(items);
            } else {
                this.adapterItems.addAll(start, items);
            }
        }
    }

    @Override
    public void refreshDisplay(boolean noMoreData) {
        if (!isViewAttached()) {
            return;
        }
        // Computed from the previous list before it is cleared: with 8 old items and noMoreData
        // true, add is 7; an empty list or noMoreData false gives 0.
        int add = noMoreData && this.adapterItems.size() > 0 ? this.adapterItems.size() - 1 : 0;
        this.adapterItems.clear();
        this.adapterItems.add(new ActionCell(false, true));
        // 100 shows five fixed items, 101 shows automation, scene and delay, 102 shows only the
        // alert item; any other value adds none, and nulls are added if initData has not run.
        int i = this.viewType;
        if (i == 100) {
            this.adapterItems.add(this.automationItem);
            this.adapterItems.add(this.scenesItem);
            this.adapterItems.add(this.alertItem);
            this.adapterItems.add(this.mobilePushItem);
            this.adapterItems.add(this.delayItem);
        } else if (i == 101) {
            this.adapterItems.add(this.automationItem);
            this.adapterItems.add(this.scenesItem);
            this.adapterItems.add(this.delayItem);
        } else if (i == 102) {
            this.adapterItems.add(this.alertItem);
        }
        // Linked and unlinked sections each get an ActionCell(true, true) before them only when
        // non-empty; the list always ends with ActionCell(true, false).
        List<SceneCellItem> list = this.linkedItems;
        if (list != null && !list.isEmpty()) {
            this.adapterItems.add(new ActionCell(true, true));
            this.adapterItems.addAll(this.linkedItems);
        }
        if (!this.unlinkedItems.isEmpty()) {
            this.adapterItems.add(new ActionCell(true, true));
            this.adapterItems.addAll(this.unlinkedItems);
        }
        this.adapterItems.add(new ActionCell(true, false));
        // Safe to dereference here because attachment was checked at the top of the method.
        this.viewRef.get().showAdapter(this.adapterItems, add);
    }

    /**
     * Clears the built item lists and the subject labels.
     */
    private void resetItemLists() {
        this.userAlertItems.clear();
        this.linkedItems.clear();
        this.unlinkedItems.clear();
        this.sceneItems.clear();
        this.subjectLabels.clear();
    }

    /**
     * Empties every list and map including didList, actionEntities and adapterItems, then disposes
     * pending Rx subscriptions; requestVersion and hasMore are not changed.
     */
    public void clearAll() {
        List<String> list = this.didList;
        if (list != null) {
            list.clear();
        }
        List<SceneCellItem> list2 = this.linkedItems;
        if (list2 != null) {
            list2.clear();
        }
        List<SceneCellItem> list3 = this.unlinkedItems;
        if (list3 != null) {
            list3.clear();
        }
        List<SceneCellItem> list4 = this.userAlertItems;
        if (list4 != null) {
            list4.clear();
        }
        List<SceneCellItem> list5 = this.sceneItems;
        if (list5 != null) {
            list5.clear();
        }
        List<Pair<String, String>> list6 = this.filterOptions;
        if (list6 != null) {
            list6.clear();
        }
        List<String> list7 = this.filterLabels;
        if (list7 != null) {
            list7.clear();
        }
        List<ActionEntity> list8 = this.actionEntities;
        if (list8 != null) {
            list8.clear();
        }
        LinkedHashMap<String, String> linkedHashMap = this.subjectLabels;
        if (linkedHashMap != null) {
            linkedHashMap.clear();
        }
        this.adapterItems.clear();
        compositeDisposable.clear();
    }

    @Override
    public void selectRoom(HomeEntity home, RoomsEntity room) {
    }

    /**
     * Reloads actions: clears item lists then fetches fresh data.
     * Uses request version to discard stale callbacks.
     */
    @Override
    public void reloadActions(String positionId) {
        if (!isViewAttached()) {
            return;
        }
        // The item lists are reset before the fetch, so the old items stay gone until a response
        // is accepted.
        this.positionId = positionId;
        // Clear existing data before reloading
        resetItemLists();
        // Increment version so older callbacks are ignored
        int version = ++requestVersion;
        hasMore = true;
        String did = didList != null && didList.size() > 0 ? didList.get(0) : "";

        // viewType 102 uses the Rx page loader from offset 0; the version it captures is the one
        // just incremented.
        if (this.viewType == 102) {
            loadActionPage(0);
        } else {
            // The fourth argument is the offset, matching loadMoreActions, which passes
            // actionEntities.size() in the same position.
            IftttRepository.getInstance().fetchActionsByRange(this.positionId, did, 10, 0, 1, new MainThreadCallback<List<ActionEntity>>() {
                @Override
                public void onFailedMain(int errorCode, String error) {
                    // Runs without a version or attachment check, so even a stale failure empties
                    // the current item lists.
                    resetItemLists();
                    if (ActionListPresenter.this.isViewAttached()) {
                        ActionListPresenter.this.viewRef.get().onError2(errorCode, error);
                    }
                }

                @Override
                public void onSuccessMain(List<ActionEntity> entities) {
                    // hasMore is set only for a current response, after the version check. The
                    // fresh list decides it, even if a load-more that ran meanwhile cleared it.
                    if (!ActionListPresenter.this.isViewAttached() || version != requestVersion) {
                        return;
                    }
                    // A non-empty first page allows further load-more calls; an empty one stops
                    // them.
                    hasMore = entities.size() > 0;
                    // The first page replaces whatever was accumulated, unlike load-more, which
                    // appends.
                    actionEntities.clear();
                    actionEntities.addAll(entities);
                    // Order matters: refreshDisplay reads the lists built here, and
                    // buildFilterOptions reads subjectLabels filled here.
                    buildSubjectItems();
                    ActionListPresenter.this.refreshDisplay(false);
                    buildFilterOptions();
                }
            });
        }
    }

    /**
     * Fetches 50 entities from nextOffset; the version is captured at call time, so a reload
     * started afterwards makes this response stale.
     */
    public void loadActionPage(final int nextOffset) {
        final int version = requestVersion;
        compositeDisposable.add(IftttRepository.getInstance().fetchActionRange(positionId, nextOffset, 50)
                .toFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<List<ActionEntity>>) (data -> isViewAttached()))
                .subscribe(data -> {
                    // The earlier filter already drops emissions after detach; this check also
                    // drops responses from an older version.
                    if (!isViewAttached() || version != requestVersion) return;
                    // A later page must start exactly at the current count: if two load-mores both
                    // ask for offset 50, the first makes the size 100 and the second is dropped.
                    if (nextOffset != 0 && nextOffset != actionEntities.size()) return;
                    // A non-empty later page leaves hasMore as it was; only offset 0 resets it to
                    // true.
                    if (data.isEmpty()) hasMore = false;
                    else if (nextOffset == 0) hasMore = true;
                    if (nextOffset == 0) actionEntities.clear();
                    actionEntities.addAll(data);
                    // The Rx path always calls refreshDisplay(false), so the view gets added = 0
                    // even for a later page.
                    buildSubjectItems();
                    refreshDisplay(false);
                    buildFilterOptions();
                }, this::handleError)
        );
    }

    /**
     * Builds subject items, skipping the automation or alert whose id is the current linkageGroupId.
     */
    private void buildSubjectItems() {
        // Walks all accumulated entities, relying on resetItemLists having emptied the target
        // lists beforehand.
        if (actionEntities == null) return;
        for (ActionEntity entity : actionEntities) {
            if (entity.getSubjectId() == null) continue;
            switch (entity.getSubjectModel()) {
                case "app.ifttt.alert_user01":
                case "app.ifttt.v1":
                    // The entity whose subject id equals linkageGroupId is left out of the list.
                    if (entity.getSubjectId().equals(linkageGroupId)) continue;
                    String iconResId = "app.ifttt.alert_user01".equals(entity.getSubjectModel())
                            ? AssetPathHelper.getIconPath("aut_security")
                            : AssetPathHelper.getIconPath("aut_scenes");
                    SceneCellItem userAlertItem = new SceneCellItem(iconResId, entity.getSubjectName(), entity);
                    userAlertItems.add(userAlertItem);
                    break;
                case "app.scene.v1":
                    // Scenes are collected only for viewType 100, matching the scene filter that
                    // buildFilterOptions adds only for that type.
                    if (viewType == 100) {
                        // An empty icon id falls back to ctrl_scene_default before the on-state
                        // icon name and asset path are derived.
                        String sceneIconId = TextUtils.isEmpty(entity.getIconId()) ? "ctrl_scene_default" : entity.getIconId();
                        String sceneIconPath = AssetPathHelper.getIconPath(AssetPathHelper.getOnIconName(sceneIconId));
                        SceneCellItem sceneItem = new SceneCellItem(sceneIconPath, entity.getSubjectName(), entity);
                        sceneItems.add(sceneItem);
                    }
                    break;
                default:
                    // Any other model becomes a device-style item whose first SceneCellItem
                    // argument is the subject model itself.
                    SceneCellItem item = new SceneCellItem(entity.getSubjectModel(), entity.getSubjectName(), entity);
                    // Subjects listed in didList go to the linked list, others go to the unlinked list
                    if (isLinkedSubject(entity)) {
                        linkedItems.add(item);
                    } else {
                        unlinkedItems.add(item);
                    }
                    // Each model is stored once; later entities of the same model overwrite its
                    // label with the same lookup and keep its place.
                    subjectLabels.put(entity.getSubjectModel(),
                            DeviceResourceHelper.getDisplayName(viewRef.get().getHostContext(), entity.getSubjectModel()));
                    break;
            }
        }
    }

    /**
     * Builds a fixed item with model app.ifttt.alert_home, status 1 and the local aut_security
     * drawable, labelled from string resources.
     */
    private SceneCellItem createSecurityGuardItem() {
        ActionEntity entity = new ActionEntity();
        entity.setSubjectName(viewRef.get().getHostContext().getString(R.string.security_guard_title));
        entity.setSubjectModel("app.ifttt.alert_home");
        entity.setStatus(1);
        return new SceneCellItem(R.drawable.aut_security, entity.getSubjectName(), entity);
    }

    /**
     * Builds localized filter labels and keys.
     */
    private void buildFilterOptions() {
        // Both lists are emptied first, so a missing host context leaves them empty rather than
        // stale.
        filterOptions.clear();
        filterLabels.clear();
        if (viewRef.get().getHostContext() == null) return;
        String defaultAll = viewRef.get().getHostContext().getString(R.string.all);
        filterOptions.add(new Pair<>("all", defaultAll));
        filterLabels.add(defaultAll);

        // Order is "all", scene (viewType 100 only), automation, then subject models in first-seen
        // order; viewType 101 with models a and b gives all, automation, a, b.
        if (viewType == 100) {
            filterOptions.add(new Pair<>("app.scene.v1", viewRef.get().getHostContext().getString(R.string.scene)));
            filterLabels.add(viewRef.get().getHostContext().getString(R.string.scene));
        }
        filterOptions.add(new Pair<>("app.ifttt.v1", viewRef.get().getHostContext().getString(R.string.automation)));
        filterLabels.add(viewRef.get().getHostContext().getString(R.string.automation));

        for (Map.Entry<String, String> entry : subjectLabels.entrySet()) {
            filterOptions.add(new Pair<>(entry.getKey(), entry.getValue()));
            filterLabels.add(entry.getValue());
        }
    }

    @Override
    public void loadMoreActions() {
        if (!isViewAttached()) return;
        // Only hasMore gates this call; a request already in flight is not tracked here, so
        // overlapping calls rely on the offset check in the callback.
        if (!hasMore) return;

        // Clear existing data before loading more
        resetItemLists();
        // Load-more keeps the version, so a reload started later drops this page when it
        // returns.
        final int version = requestVersion;
        // Captured so the callback can tell whether another page was appended while this one was
        // in flight.
        final int offset = actionEntities.size();
        String did = (didList != null && didList.size() > 0) ? didList.get(0) : "";
        if (this.viewType == 102) {
            loadActionPage(actionEntities.size());
        }else{
            IftttRepository.getInstance().fetchActionsByRange(
                    positionId, did, 10, offset, 1,
                    new MainThreadCallback<List<ActionEntity>>() {
                        @Override
                        public void onFailedMain(int errorCode, String error) {
                            if (ActionListPresenter.this.isViewAttached()) {
                                ActionListPresenter.this.viewRef.get().onError2(errorCode, error);
                            }
                        }

                        @Override
                        public void onSuccessMain(List<ActionEntity> entities) {
                            // Dropped if a reload happened or the count moved, e.g. offset 10
                            // captured but another page already raised the size to 20.
                            if (!ActionListPresenter.this.isViewAttached() || version != requestVersion
                                    || offset != actionEntities.size()) {
                                return;
                            }
                            // Only an empty page changes hasMore; a non-empty page leaves it true.
                            if (entities.size() <= 0) {
                                hasMore = false;
                            }
                            actionEntities.addAll(entities);
                            buildSubjectItems();
                            // true makes refreshDisplay report the previous list size minus one as
                            // added.
                            ActionListPresenter.this.refreshDisplay(true);
                            buildFilterOptions();
                        }
                    }
            );
        }
    }

    @Override
    public void retryLoad() {
        // Reuses the current positionId, which initData may have filled from the PositionManager
        // default.
        reloadActions(positionId);
    }

    @Override
    public void initData(Bundle bundle) {
        // Bundle.getString returns null for a missing key and getInt returns 0, which
        // refreshDisplay treats as no fixed items.
        this.linkageGroupId = bundle.getString("linkageGroupId");
        this.positionId = bundle.getString("positionId");
        this.viewType = bundle.getInt("viewType");
        this.didList = bundle.getStringArrayList("didList");
        ActionEntity scenesEntity = new ActionEntity();
        scenesEntity.setSubjectName(viewRef.get().getHostContext().getString(R.string.scene));
        scenesEntity.setSubjectModel("app.scene.v1");
        scenesEntity.setStatus(1);
        this.scenesItem = new SceneCellItem(R.mipmap.aut_scenes, scenesEntity.getSubjectName(), scenesEntity);
        ActionEntity alertEntity = new ActionEntity();
        alertEntity.setSubjectModel("app.alert.v1");
        alertEntity.setSubjectName(viewRef.get().getHostContext().getString(R.string.push_alarm_message));
        alertEntity.setStatus(1);
        this.alertItem = new SceneCellItem(R.mipmap.control_alert, alertEntity.getSubjectName(), alertEntity);
        ActionEntity mobilePushEntity = new ActionEntity();
        mobilePushEntity.setSubjectModel("app.mobilepush.v1");
        mobilePushEntity.setActionDefinitionId("AD.app.mobilepush.message");
        mobilePushEntity.setActionName(viewRef.get().getHostContext().getString(R.string.push_normal_message));
        mobilePushEntity.setStatus(1);
        // The mobile push item is labelled by its action name, while the other fixed items use the
        // subject name.
        this.mobilePushItem = new SceneCellItem(DeviceResourceHelper.getIconRes(mobilePushEntity.getSubjectModel()), mobilePushEntity.getActionName(), mobilePushEntity);
        // An empty or missing positionId falls back to the current position from PositionManager
        // before any fetch uses it.
        if (TextUtils.isEmpty(this.positionId)) {
            this.positionId = PositionManager.getDefault().getCurrentPositionValue();
        }
        ActionEntity automationEntity = new ActionEntity();
        automationEntity.setSubjectName(viewRef.get().getHostContext().getString(R.string.automation));
        automationEntity.setSubjectModel("app.ifttt.v1");
        automationEntity.setStatus(1);
        this.automationItem = new SceneCellItem(R.mipmap.aut_automation, automationEntity.getSubjectName(), automationEntity);
        ActionEntity delayEntity = new ActionEntity();
        delayEntity.setSubjectModel("AD.delay");
        delayEntity.setSubjectName(viewRef.get().getHostContext().getString(R.string.delay));
        delayEntity.setStatus(1);
        // Unlike the other fixed items, the label is read from resources directly rather than from
        // the entity.
        this.delayItem = new SceneCellItem(DeviceResourceHelper.getIconRes("AD.delay"), viewRef.get().getHostContext().getString(R.string.delay), delayEntity);
    }
}
